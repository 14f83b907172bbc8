/*
 * Forwards the content URI captured at construction, with impl.mFragment, to
 * impl.mCallback.onPictureTaken when run.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.net.Uri;

class PictureTakenRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    final Uri contentUri;

    PictureTakenRunnable(RclCameraFragmentImpl impl, Uri contentUri) {
        this.impl = impl;
        this.contentUri = contentUri;
    }

    @Override
    public void run() {
        impl.mCallback.onPictureTaken(impl.mFragment, contentUri);
    }
}
