/*
 * Runnable that tells the owner's callback the shutter button was clicked. It passes the fragment
 * read from the owner when run executes.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$11
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$11(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onShutterButtonClicked(this.impl.mFragment);
    }
}
