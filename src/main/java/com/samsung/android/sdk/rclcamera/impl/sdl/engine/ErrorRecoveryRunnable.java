/*
 * Recovers from a camera error on the UI thread. If recording, it cancels the recording, hides the
 * recording UI and shows the camera UI; then it clears queued commands, sets IDLE and closes the
 * camera unless the error is 2. Every exception is logged and swallowed, and the finally block
 * sets IDLE again so the engine ends idle even when a step throws.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.util.Log;

class ErrorRecoveryRunnable implements Runnable {
    final ErrorCallbackImpl errorCallbackImpl;
    final int error;

    ErrorRecoveryRunnable(ErrorCallbackImpl errorCallbackImpl, int i) {
        this.errorCallbackImpl = errorCallbackImpl;
        this.error = i;
    }

    public void run() {
        try {
            if (this.errorCallbackImpl.this$0.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                try {
                    // A failed cancel is only logged, so the recording UI is still cancelled and
                    // hidden.
                    this.errorCallbackImpl.this$0.doCancelVideoRecording();
                } catch (Exception e) {
                    Log.e(CameraEngine.TAG, "Ignore. Camera already in error state.", e);
                }
                this.errorCallbackImpl.this$0.mProvider.getRecordingUI().doCancel();
                this.errorCallbackImpl.this$0.mProvider.getRecordingUI().hide();
                this.errorCallbackImpl.this$0.mProvider.getCameraUI().show();
            }
            this.errorCallbackImpl.this$0.mCommandQueue.clearRequests();
            this.errorCallbackImpl.this$0.setCameraState(CameraEngine$CAMERA_STATE.IDLE);
            if (this.error != 2) {
                this.errorCallbackImpl.this$0.doCloseCamera();
            }
        } catch (Exception e2) {
            Log.e(CameraEngine.TAG, "Ignore. Camera already in error state.", e2);
        } finally {
            this.errorCallbackImpl.this$0.setCameraState(CameraEngine$CAMERA_STATE.IDLE);
        }
    }
}
