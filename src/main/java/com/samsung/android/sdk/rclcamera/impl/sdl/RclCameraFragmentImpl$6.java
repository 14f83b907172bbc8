/*
 * Runnable that tells the owner's callback that recording finished, passing the owner's fragment.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$6
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$6(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onRecordingFinished(this.impl.mFragment);
    }
}
