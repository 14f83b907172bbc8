/*
 * Runnable that tells the owner's callback that recording started, passing the owner's fragment.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$7
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$7(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onRecordingStarted(this.impl.mFragment);
    }
}
