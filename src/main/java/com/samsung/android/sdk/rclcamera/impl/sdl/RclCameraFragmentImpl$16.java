/*
 * Runnable that forwards the surface-texture-available event to the owner's callback. Unlike the
 * other callback runnables, it passes no fragment.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$16
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$16(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onSurfaceTextureAvailable();
    }
}
