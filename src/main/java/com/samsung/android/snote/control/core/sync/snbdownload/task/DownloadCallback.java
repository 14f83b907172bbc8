/*
 * Receives the code-and-bundle Messages that CloudDownloadController.send passes on.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.task;

import android.os.Message;

public interface DownloadCallback {
	public void handleMessage(Message msg);
}
