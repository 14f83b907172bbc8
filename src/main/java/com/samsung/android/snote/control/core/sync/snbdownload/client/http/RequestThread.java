/*
 * Worker thread that executes one HTTP request and reports back once through the callback: arg1 1
 * on success, 2 on interruption or cancellation, 3 on a protocol or I/O error. The caller reads
 * response, cancelled and lock directly, and blocks on lock until the report arrives.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.http;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class RequestThread extends Thread {
	
	private ResponseCallback callback = null;
	private HttpUriRequest request = null;
	private HttpClient client = null;
	String requestId = null;
	HttpResponse response = null;
	boolean cancelled = false;
	/**
	 * The monitor that the caller waits on and that the callback notifies.
	 */
	final Object lock = new Object();

	public RequestThread(HttpUriRequest request2, HttpClient client,
			ResponseCallback callback, String id) {
		this.callback = callback;
		this.request = request2;
		this.client = client;
		requestId = id;
	}

	@Override
	public final void run() {
		// With no request or no client, the thread ends without reporting.
		if (request == null || client == null)
			return;

		try {
			response = client.execute(request);
			// An interrupt during this 10 ms pause after the response aborts the request and
			// reports 2 instead of 1.
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				request.abort();
				sendResult(2);
				return;
			}

			// cancelled is set by cancelAll; a cancelled worker reports 2 even though it holds a
			// response.
			if (!cancelled) {
				if (callback != null) {
					Message msg = Message.obtain();
					msg.arg1 = 1;
					msg.obj = this;
					callback.onRequestDone(msg);
				}
			} else {
				sendResult(2);
			}
		} catch (ClientProtocolException ex) {
			request.abort();
			sendResult(3);
		} catch (IOException ex) {
			request.abort();
			sendResult(3);
		}
	}
	
	private void sendResult(int resultType) {
		if (callback != null) {
			Message message = Message.obtain();
			message.arg1 = resultType;
			message.obj = this;
			callback.onRequestDone(message);
		}
	}
}
