/*
 * Shows a short toast with the recording-disabled string, using impl.mContext as its context.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.widget.Toast;

class ShowRecordingDisabledToastRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	ShowRecordingDisabledToastRunnable(RclCameraFragmentImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		Toast.makeText(impl.mContext, R.string.__cp__recording_disabled_by_mutliwindow, Toast.LENGTH_SHORT).show();
	}
}
