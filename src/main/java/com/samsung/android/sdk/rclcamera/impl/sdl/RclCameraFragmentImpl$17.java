/*
 * Runnable that applies the owner's mExtraMargin to the shutter groups of both the recording UI
 * and the camera UI. The margin is read when run executes.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$17
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$17(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mRecordingUI.setExtraMarginToShutterGroup(this.impl.mExtraMargin);
        this.impl.mCameraUI.setExtraMarginToShutterGroup(this.impl.mExtraMargin);
    }
}
