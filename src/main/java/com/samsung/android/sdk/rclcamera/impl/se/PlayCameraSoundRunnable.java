package com.samsung.android.sdk.rclcamera.impl.se;

class PlayCameraSoundRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	PlayCameraSoundRunnable(RclCameraFragmentImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {

		// The sound index selects an entry of the pool id array, so it must be within range; the
		// same volume goes to both channels, at normal rate.
		impl.mCameraSoundPool.play(impl.mCameraSoundPoolId[impl.mCameraSoundIdToPlay],
				impl.mCameraStreamVolume, impl.mCameraStreamVolume,
				0, impl.mCameraSoundLoop, 1.0f);
	}
}
