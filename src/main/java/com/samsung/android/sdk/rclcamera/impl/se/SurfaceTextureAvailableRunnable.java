/*
 * Wraps the surface-texture-available notification; unlike the other callbacks here,
 * onSurfaceTextureAvailable gets no fragment argument.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class SurfaceTextureAvailableRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    SurfaceTextureAvailableRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        impl.mCallback.onSurfaceTextureAvailable();
    }
}
