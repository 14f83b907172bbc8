/*
 * Forwards the video content URI captured at construction, with impl.mFragment, to
 * impl.mCallback.onVideoTaken when run.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.net.Uri;

class VideoTakenRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    final Uri contentUri;

    VideoTakenRunnable(RclCameraFragmentImpl impl, Uri contentUri) {
        this.impl = impl;
        this.contentUri = contentUri;
    }

    @Override
    public void run() {
        impl.mCallback.onVideoTaken(impl.mFragment, contentUri);
    }
}
