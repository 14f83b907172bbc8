package com.samsung.android.snote.control.core.sync.snbdownload.loader;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloadController;
import com.samsung.android.snote.control.core.sync.snbdownload.task.DownloadCallback;

/**
 * Starts loading the cloud listing: a CloudDownloadController thread asks for a token, and its
 * result messages go to the listener.
 */
public final class ListLoader {
	final Context context;
	public DownloadCallback listener = null;
	public CloudDownloadController controller = null;

	public ListLoader(Context context) {
		this.context = context;
	}

	public void start() {
		controller = new CloudDownloadController(context);
		controller.callback = listener;
		controller.start();
	}
}
