package com.samsung.android.snote.control.ui.object.photonote;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the requests of a client, and the worker's own result and progress, to the service.
 */
final class StrokeHandler extends Handler {
	final GetStrokeService service;

	StrokeHandler(GetStrokeService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		this.service.processMessage(msg);
	}
}
