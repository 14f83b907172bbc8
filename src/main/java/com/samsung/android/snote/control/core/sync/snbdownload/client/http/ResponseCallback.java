/*
 * Receives a worker's single completion message, with the worker as obj and a result code in arg1.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.http;

import android.os.Message;

public interface ResponseCallback {
	void onRequestDone(Message message);
}
