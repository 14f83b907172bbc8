/*
 * Carries an error code fixed at construction and hands it, with impl.mFragment, to
 * impl.mCallback.onError when run.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class ErrorCallbackRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    final int error;

    ErrorCallbackRunnable(RclCameraFragmentImpl impl, int error) {
        this.impl = impl;
        this.error = error;
    }

    @Override
    public void run() {
        impl.mCallback.onError(impl.mFragment, error);
    }
}
