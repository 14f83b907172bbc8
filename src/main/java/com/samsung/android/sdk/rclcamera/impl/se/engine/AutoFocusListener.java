/*
 * Receives auto-focus results and schedules the engine handler's RESET_AUTO_FOCUS_COMPLETE
 * message, which puts focus back into a continuous mode.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.util.Log;

import com.samsung.android.camera.core.SemCamera;

class AutoFocusListener implements SemCamera.AutoFocusCallback {

    final CameraEngine engine;

    AutoFocusListener(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onAutoFocus(int msg, SemCamera camera) {
        Log.d(CameraEngine.TAG, "AutoFocusCallback.onAutoFocus : msg[" + msg + "]");

        // Any pending reset is dropped first, so each callback restarts the 3000 ms wait. With two
        // callbacks one second apart, the reset fires once, 3 s after the second.
        if (engine.mEngineHandler.hasMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE)) {
            engine.mEngineHandler.removeMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE);
        }
        engine.mEngineHandler.sendEmptyMessageDelayed(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE,
                3000);
    }
}
