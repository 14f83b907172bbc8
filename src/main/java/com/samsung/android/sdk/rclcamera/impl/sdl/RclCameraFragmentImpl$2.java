/*
 * Runnable that tells the owner's callback the gallery button was clicked. It passes the fragment
 * read when run executes.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

class RclCameraFragmentImpl$2
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$2(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        this.impl.mCallback.onGalleryButtonClicked(this.impl.mFragment);
    }
}
