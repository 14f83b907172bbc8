/*
 * When run, asks the provider to refresh its UI for a camera change.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

class UpdateUiRunnable2 implements Runnable {
    final CameraEngine this$0;

    UpdateUiRunnable2(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.mProvider.updateUIforCameraChange();
    }
}
