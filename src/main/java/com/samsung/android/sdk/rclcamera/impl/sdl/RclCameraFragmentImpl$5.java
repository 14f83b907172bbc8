/*
 * Runnable that tells the owner's callback the record button was clicked, passing the owner's
 * fragment.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$5
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$5(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onRecordButtonClicked(this.impl.mFragment);
    }
}
