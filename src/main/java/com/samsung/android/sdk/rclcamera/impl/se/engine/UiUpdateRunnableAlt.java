/*
 * Same as UiUpdateRunnable: a postable task that has the provider refresh its UI for a camera
 * change.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

class UiUpdateRunnableAlt implements Runnable {

    final CameraEngine engine;

    UiUpdateRunnableAlt(CameraEngine engine) {
        this.engine = engine;
    }

    public void run() {
        engine.mProvider.updateUIforCameraChange();
    }
}
