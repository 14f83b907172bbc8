/*
 * Runnable that plays one camera sound through the owner's SoundPool. The sound index, volume and
 * loop count are read from the owner when run executes, not when the runnable is created.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$14
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$14(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        // Uses the same volume for both channels, priority 0 and rate 1.0. mCameraSoundIdToPlay
        // must be a valid index into mCameraSoundPoolId.
        this.impl.mCameraSoundPool.play(this.impl.mCameraSoundPoolId[this.impl.mCameraSoundIdToPlay], this.impl.mCameraStreamVolume, this.impl.mCameraStreamVolume, 0, this.impl.mCameraSoundLoop, 1.0f);
    }
}
