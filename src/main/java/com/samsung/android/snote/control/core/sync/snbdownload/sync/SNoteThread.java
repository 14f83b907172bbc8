/*
 * Runs the download on its own thread with a Looper. run constructs DownloadSNote, which registers
 * itself as the static instance, then asks for an access token unless already cancelled. Results
 * come back through sendMessage, which calls the listener directly on whichever thread sends them.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.builder.SNoteBuilder;

public class SNoteThread extends Thread {
	Context mContext;
	DownloadSNote mDownload;
	private volatile boolean mCancelRequested = false;
	private DownloadResponseThreadListener downResponseThreadListener = null;
	public static final int DOWNLOAD_COMPLETE = 200;
	public static final int GETLIST_COMPLETE = 201;

	public SNoteThread (Context context) {
		mContext = context;
	}

	@Override
	public void run() {
		// Looper.prepare must come before loop; loop then blocks this thread until its looper
		// quits.
		Looper.prepare();
		mDownload = new DownloadSNote(mContext, this);
		if (mCancelRequested) {
			mDownload.cancelDownload();
		}
		if(!isCancelDownload()) {
			mDownload.getAccessToken(null);
		}
		Looper.loop();
	}

	public void setListener(DownloadResponseThreadListener listener) {
		this.downResponseThreadListener = listener;
	}

	/**
	 * onResponse runs on the caller's thread rather than through a Handler. Messages are dropped
	 * after a cancel or when no listener is set.
	 */
	public void sendMessage(int what, Bundle data) {
		if(!isCancelDownload()) {
			Message msg = new Message();
			msg.what = what;
			msg.setData(data);
			if (downResponseThreadListener != null) {
				downResponseThreadListener.onResponse(msg);
			}
		}
	}

    /**
     * A cancel made before run has constructed DownloadSNote is applied once run constructs it.
     */
    public void cancelDowload() {
        mCancelRequested = true;
        DownloadSNote instance = DownloadSNote.getInstance();
        if (instance != null) {
            instance.cancelDownload();
        }
    }
    private boolean isCancelDownload() {
        return DownloadSNote.getInstance().isCancelDownload();
    }

    public SNoteBuilder getBuilder() {
    	return this.mDownload.getBuilder();
    }

}
