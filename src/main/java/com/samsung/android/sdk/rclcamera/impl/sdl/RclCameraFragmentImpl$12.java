/*
 * Runnable that tells the owner's callback the switch button was clicked. It passes the fragment
 * read from the owner when run executes.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$12
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$12(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onSwitchButtonClicked(this.impl.mFragment);
    }
}
