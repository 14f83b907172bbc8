/*
 * Runnable that swaps from recording controls back to camera controls. It hides the recording UI
 * first, then shows the camera UI.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$21
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$21(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mRecordingUI.hide();
        this.impl.mCameraUI.show();
    }
}
