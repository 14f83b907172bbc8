/*
 * Applies impl.mExtraMargin to the shutter group of both the recording UI and the camera UI,
 * reading the margin when run, not when built.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class SetExtraMarginRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	SetExtraMarginRunnable(RclCameraFragmentImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		impl.mRecordingUI.setExtraMarginToShutterGroup(impl.mExtraMargin);
		impl.mCameraUI.setExtraMarginToShutterGroup(impl.mExtraMargin);
	}
}
