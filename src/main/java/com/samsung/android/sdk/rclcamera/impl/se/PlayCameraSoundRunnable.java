package com.samsung.android.sdk.rclcamera.impl.se;

class PlayCameraSoundRunnable implements Runnable {

	final RclCameraFragmentImpl impl;
	final int sound;
	final int loop;
	final float volume;

	PlayCameraSoundRunnable(RclCameraFragmentImpl impl) {
		this.impl = impl;
		// Copies taken when queued, so a later request does not change the sound this one plays.
		this.sound = impl.mCameraSoundIdToPlay;
		this.loop = impl.mCameraSoundLoop;
		this.volume = impl.mCameraStreamVolume;
	}

	@Override
	public void run() {

		// The sound index selects an entry of the pool id array, so it must be within range; the
		// same volume goes to both channels, at normal rate.
		impl.mCameraSoundPool.play(impl.mCameraSoundPoolId[sound],
				volume, volume,
				0, loop, 1.0f);
	}
}
