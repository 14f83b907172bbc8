/*
 * Defers a shutter button click as a Runnable that reports impl.mFragment to
 * impl.mCallback.onShutterButtonClicked.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class ShutterButtonClickedRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    ShutterButtonClickedRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        impl.mCallback.onShutterButtonClicked(impl.mFragment);
    }
}
