/*
 * Reacts to each auto-focus result by re-arming one delayed RESET_AUTO_FOCUS_COMPLETE message,
 * which EngineHandler uses to switch back to continuous focus.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.util.Log;

import com.sec.android.seccamera.SecCamera;

class EngineAutoFocusCallback implements SecCamera.AutoFocusCallback {
    final CameraEngine this$0;

    EngineAutoFocusCallback(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    public void onAutoFocus(int msg, SecCamera camera) {
        Log.d(CameraEngine.TAG, "AutoFocusCallback.onAutoFocus : msg[" + msg + "]");
        // Removing any pending reset first keeps at most one reset queued, so a second result at 2
        // s moves the reset from 3 s to 5 s; the msg value is only logged.
        if (this.this$0.mEngineHandler.hasMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE)) {
            this.this$0.mEngineHandler.removeMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE);
        }
        // Go back to continuous focus a while after the last auto focus
        this.this$0.mEngineHandler.sendEmptyMessageDelayed(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE, 3000);
    }
}
