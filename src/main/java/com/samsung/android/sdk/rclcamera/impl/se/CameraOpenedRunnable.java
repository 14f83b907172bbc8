/*
 * Wraps the camera-opened notification as a Runnable that passes impl.mFragment to
 * impl.mCallback.onCameraOpened when run.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class CameraOpenedRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    CameraOpenedRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        impl.mCallback.onCameraOpened(impl.mFragment);
    }
}
