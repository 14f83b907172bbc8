package com.samsung.android.snote.control.ui.setupwizard;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloader;
import com.samsung.android.snote.control.core.sync.snbdownload.util.ErrorCodeException;

import java.util.ArrayList;

/**
 * Runs the blocking download off the UI thread. A failure is posted as what 200 with is_ok false;
 * success is expected to report through the callback.
 */
final class DownloadThread extends Thread
{
	final ImportFragment owner;
	final ArrayList items;
	
	DownloadThread(final ImportFragment owner, final ArrayList items)
	{
		this.owner = owner;
		this.items = items;
	}
	
	public final void run()
	{
		// Gives this thread a looper for the handlers made during the download. The download
		// reports its result before it returns, so the looper is not run and the thread ends then.
		Looper.prepare();
		
		try
        {
			CloudDownloader.getInstance().downloadItems(items);
        } catch(ErrorCodeException e)
        {
        	e.printStackTrace();
        	Bundle bundle = new Bundle();
        	bundle.putBoolean("is_ok", false);
        	Message msg = new Message();
        	msg.what = 200;
        	msg.setData(bundle);
        	owner.sendToHandler(100, msg);
        }
	}
}
