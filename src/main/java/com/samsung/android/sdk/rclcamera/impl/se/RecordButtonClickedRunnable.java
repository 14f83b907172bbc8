/*
 * Defers a record button click as a Runnable that reports impl.mFragment to
 * impl.mCallback.onRecordButtonClicked.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

class RecordButtonClickedRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    RecordButtonClickedRunnable(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        impl.mCallback.onRecordButtonClicked(impl.mFragment);
    }
}
