/*
 * Runnable that tells the owner's callback the camera was opened, passing the owner's fragment.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$8
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$8(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onCameraOpened(this.impl.mFragment);
    }
}
