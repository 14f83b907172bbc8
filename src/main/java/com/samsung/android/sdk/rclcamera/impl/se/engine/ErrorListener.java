/*
 * Handles a camera error. It marks the engine as errored, shows a message and reports a provider
 * error code. Then, on the UI thread, it stops any recording, drops queued commands and leaves the
 * engine IDLE.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.util.Log;

import com.samsung.android.camera.core.SemCamera;
import com.samsung.android.sdk.rclcamera.impl.se.MSG_TYPE;

class ErrorListener implements SemCamera.ErrorCallback {

    final CameraEngine engine;

    ErrorListener(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onError(int error, SemCamera camera) {
        Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": error=" + error);

        engine.mOnError = true;
        engine.mProvider.showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);

        // Camera error 2 is reported as provider code 7, 100 as 3, and any other value as 4.
        switch (error) {
            case 2:
                engine.mProvider.onErrorOccurred(7);
                break;
            case 100:
                engine.mProvider.onErrorOccurred(3);
                break;
            default:
                engine.mProvider.onErrorOccurred(4);
                break;
        }

        // A pending focus reset is removed so the handler does not reconfigure the camera after
        // the error.
        engine.mEngineHandler.removeMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE);
        engine.mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (engine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                        // A failure to cancel the recording is only logged, so the recording UI is
                        // still reset and the camera UI shown.
                        try {
                            engine.doCancelVideoRecording();
                        } catch (Exception ex) {
                            Log.e(CameraEngine.TAG, "Ignore. Camera already in error state.", ex);
                        }

                        engine.mProvider.getRecordingUI().doCancel();
                        engine.mProvider.getRecordingUI().hide();
                        engine.mProvider.getCameraUI().show();
                    }

                    engine.mCommandQueue.clearRequests();

                    engine.setCameraState(CameraEngine$CAMERA_STATE.IDLE);

                    // For error 2 the camera is not closed; every other code closes it.
                    if (error == 2) {
                        // Discard release command
                    } else {
                        engine.doCloseCamera();
                    }
                } catch (Exception e) {
                    Log.e(CameraEngine.TAG, "Ignore. Camera already in error state.", e);
                } finally {
                    // Set again here so the engine ends IDLE even when clearing the queue or
                    // closing the camera throws.
                    engine.setCameraState(CameraEngine$CAMERA_STATE.IDLE);
                }
            }
        });
    }
}
