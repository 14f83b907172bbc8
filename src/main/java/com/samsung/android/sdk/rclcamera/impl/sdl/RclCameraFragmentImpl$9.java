/*
 * Runnable that reports an error to the owner's callback. It passes the fragment and the int error
 * code captured at construction, unchanged.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$9
implements Runnable {
    final RclCameraFragmentImpl impl;
    final int error;

    RclCameraFragmentImpl$9(RclCameraFragmentImpl rclCameraFragmentImpl, int error) {
        this.impl = rclCameraFragmentImpl;
        this.error = error;
    }

    @Override
    public void run() {
        this.impl.mCallback.onError(this.impl.mFragment, this.error);
    }
}
