/*
 * Runnable that reports a finished video. It passes the fragment and the Uri captured at
 * construction to the owner's callback.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.net.Uri;

class RclCameraFragmentImpl$13
implements Runnable {
    final RclCameraFragmentImpl impl;
    final Uri contentUri;

    RclCameraFragmentImpl$13(RclCameraFragmentImpl rclCameraFragmentImpl, Uri uri) {
        this.impl = rclCameraFragmentImpl;
        this.contentUri = uri;
    }

    @Override
    public void run() {
        this.impl.mCallback.onVideoTaken(this.impl.mFragment, this.contentUri);
    }
}
