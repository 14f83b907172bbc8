/*
 * A postable task that asks the provider to refresh its UI after a camera change.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

class UiUpdateRunnable implements Runnable {

    final CameraEngine engine;

    UiUpdateRunnable(CameraEngine engine) {
        this.engine = engine;
    }

    public void run() {
        engine.mProvider.updateUIforCameraChange();
    }
}
