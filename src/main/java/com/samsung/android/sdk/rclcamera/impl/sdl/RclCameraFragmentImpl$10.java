/*
 * Runnable that reports a finished picture. It passes the fragment and the Uri captured at
 * construction to the owner's callback.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.net.Uri;

class RclCameraFragmentImpl$10
implements Runnable {
    final RclCameraFragmentImpl impl;
    final Uri contentUri;

    RclCameraFragmentImpl$10(RclCameraFragmentImpl rclCameraFragmentImpl, Uri uri) {
        this.impl = rclCameraFragmentImpl;
        this.contentUri = uri;
    }

    @Override
    public void run() {
        this.impl.mCallback.onPictureTaken(this.impl.mFragment, this.contentUri);
    }
}
