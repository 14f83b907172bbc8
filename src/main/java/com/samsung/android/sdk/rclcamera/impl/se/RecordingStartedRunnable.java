/*
 * Wraps the recording-started notification as a Runnable passing impl.mFragment to
 * impl.mCallback.onRecordingStarted.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class RecordingStartedRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    RecordingStartedRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        impl.mCallback.onRecordingStarted(impl.mFragment);
    }
}
