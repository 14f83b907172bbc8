/*
 * Defers a switch button click as a Runnable that reports impl.mFragment to
 * impl.mCallback.onSwitchButtonClicked.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class SwitchButtonClickedRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    SwitchButtonClickedRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        impl.mCallback.onSwitchButtonClicked(impl.mFragment);
    }
}
