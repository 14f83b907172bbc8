package com.samsung.android.sdk.rclcamera.impl.se.engine;

import com.samsung.android.camera.core.SemCamera;

class ShutterListener implements SemCamera.ShutterCallback {

    final CameraEngine engine;

    ShutterListener(CameraEngine engine) {
        this.engine = engine;
    }

    public void onShutter() {
        // Starts the shutter animation when the camera reports the shutter moment, before the
        // picture data arrives.
        engine.mProvider.startShutterAnimation();
    }
}
