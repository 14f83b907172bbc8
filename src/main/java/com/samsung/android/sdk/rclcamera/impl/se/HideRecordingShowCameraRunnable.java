/*
 * Swaps the visible controls, hiding the recording UI first and then showing the camera UI.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class HideRecordingShowCameraRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	HideRecordingShowCameraRunnable(RclCameraFragmentImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		impl.mRecordingUI.hide();
		impl.mCameraUI.show();
	}
}
