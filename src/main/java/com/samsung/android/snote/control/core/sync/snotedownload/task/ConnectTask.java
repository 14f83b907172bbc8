package com.samsung.android.snote.control.core.sync.snotedownload.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.builder.SNoteBuilder;
import com.samsung.android.snote.control.core.sync.snotedownload.task.cache.DownloadCache;

/**
 * Connects to the cloud on the app's download thread (SNoteThread: access token, user info, key
 * list) and hands its answers on to the listener: GETLIST_COMPLETE with the fetched list in a
 * DownloadCache as obj, DOWNLOAD_COMPLETE when an import ends.
 */
public final class ConnectTask extends SNoteThread implements DownloadResponseThreadListener {
    public DownloadMessageListener listener;
    public final DownloadCache cache = new DownloadCache();
    final boolean importSnb;

    public ConnectTask(Context context, boolean importSnb) {
        super(context.getApplicationContext());
        this.importSnb = importSnb;
        DownloadSettings settings = DownloadSettings.getInstance();
        settings.importSnb = importSnb;
        settings.cancelled = false;
        settings.syncController.context = context.getApplicationContext();
        setListener(this);
    }

    @Override
    public void onResponse(Message msg) {
        if (msg.what == GETLIST_COMPLETE) {
            Bundle data = msg.getData();
            SNoteBuilder builder = getBuilder();
            if (data != null && data.getBoolean("is_ok") && builder != null) {
                this.cache.filePaths.putAll(builder.getSNBFilePathDownloadList());
                this.cache.modifiedTimes.putAll(builder.getSNBFileTimeStampList());
            }
            msg.obj = this.cache;
        }
        if (this.listener != null) {
            this.listener.postMessage(msg);
        }
    }

    /** Stops the download of this connect, once the download thread has set it up. */
    public void cancel() {
        DownloadSettings.getInstance().cancelled = true;
        if (DownloadSNote.getInstance() != null) {
            cancelDowload();
        }
    }
}
