package com.samsung.android.snote.control.ui.object.photonote;

import com.cylazo.trajectory.DioTrajectory;

/**
 * Keeps the engine's progress rate on the service and reports it to the client (message 3).
 */
final class ProgressListenerAdapter implements DioTrajectory.OnProgressListener {
	final GetStrokeService service;

	ProgressListenerAdapter(GetStrokeService service) {
		this.service = service;
	}

	@Override
	public void onProgress(float rate) {
		this.service.progressRate = rate;
		this.service.handler.sendEmptyMessage(3);
	}
}
