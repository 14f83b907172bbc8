/*
 * Runs the cloud download on its own looper thread. run creates the CloudDownloader, which
 * registers itself as the shared instance, asks for an access token unless that instance's stopped
 * flag is set, then loops on the thread's message queue. send wraps a code and bundle in a Message
 * for the callback. stopAll sets stopped, cancels and drops both clients, and deletes the
 * temporary import folder.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.client.listing.DownloadListing;

public final class CloudDownloadController extends Thread {
	CloudDownloader downloader;
	Context context;
	public DownloadCallback callback = null;

	public CloudDownloadController (Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// prepare must precede loop, which blocks processing this thread's queue until the looper
		// quits.
		Looper.prepare();

		downloader = new CloudDownloader(context, this);
		// getInstance already returns the downloader built just above, because its constructor
		// stores itself as the instance.
		if(!CloudDownloader.getInstance().stopped)
			downloader.requestAccessToken((String)null);

		Looper.loop();
	}

	public void send(int what, Bundle data){
		// Once stopped, results are dropped here, as they are when no callback is set.
		if(!CloudDownloader.getInstance().stopped){
			Message message = new Message();
			message.what = what;
			message.setData(data);

			if(callback != null)
				callback.handleMessage(message);
		}
	}

	public static void stopAll(){
		CloudDownloader instance = CloudDownloader.getInstance();

		instance.stopped = true;

		if (instance.fileTransferClient != null) {
			instance.fileTransferClient.task.cancelAll();
			instance.fileTransferClient = null;
		}

		if (instance.syncRequestClient != null) {
			instance.syncRequestClient.task.cancelAll();
			instance.syncRequestClient = null;
		}

		String tmpSnbPath = instance.context.getFilesDir().toString() + "/importSnb/";
		instance.deleteRecursive(tmpSnbPath);
	}

	public DownloadListing getDownloadListing() {
		return downloader.downloadListing;
	}
}
