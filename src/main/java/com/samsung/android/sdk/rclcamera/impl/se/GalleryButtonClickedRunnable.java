/*
 * Defers a gallery button click as a Runnable that reports impl.mFragment to
 * impl.mCallback.onGalleryButtonClicked.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class GalleryButtonClickedRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    GalleryButtonClickedRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        impl.mCallback.onGalleryButtonClicked(impl.mFragment);
    }
}
