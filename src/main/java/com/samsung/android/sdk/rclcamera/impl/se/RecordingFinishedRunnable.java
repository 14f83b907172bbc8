/*
 * Wraps the recording-finished notification as a Runnable that passes impl.mFragment to
 * impl.mCallback.onRecordingFinished.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class RecordingFinishedRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    RecordingFinishedRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {

        impl.mCallback.onRecordingFinished(impl.mFragment);
    }
}
