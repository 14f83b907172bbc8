/*
 * Runs on the given looper and turns engine messages into state changes and command-queue
 * completions. Background tasks and camera callbacks post a message when their work ends.
 * handleMessage checks that the engine is still in the state that work belongs to before it
 * changes the state or calls completeCommand, so a late message leaves the queue alone. The typed
 * helpers at the end send each constant's ordinal as the message code.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class CameraEngine$EngineHandler extends Handler {

    final CameraEngine engine;

    CameraEngine$EngineHandler(CameraEngine engine, Looper looper) {
        super(looper);
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reverses the helpers below: a what of 5 becomes RESET_AUTO_FOCUS_COMPLETE, and a what
        // outside 0..5 throws ArrayIndexOutOfBoundsException.
        CameraEngine$ENGINE_MESSAGE engineMsg = CameraEngine$ENGINE_MESSAGE.values()[msg.what];
        Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": msg=" + engineMsg.name());

        switch(engineMsg) {
            case START_PREVIEW_COMPLETED:
                // The black overlay is hidden on the first preview frame whenever it was
                // requested, even if the state check below then drops the message. Clearing the
                // flag makes this happen once.
                if (engine.mNeedHideBlackRectVI) {
                    engine.mProvider.showBlackOverlayWithAnimation(false);
                    engine.mProvider.waitForAspectVI();
                    engine.mNeedHideBlackRectVI = false;
                }

                if (!engine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING)) {
                    break;
                }
                engine.setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
                engine.mCommandQueue.completeCommand();
                break;
            case START_PREVIEW_CANCELED:
                if (!engine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING)) {
                    break;
                }
                if (!engine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)) {
                    engine.setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
                }
                engine.mCommandQueue.completeCommand();
                break;
            case PREPARE_RECORDING_COMPLETE:
                if (engine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
                    engine.mCommandQueue.completeCommand();
                }
                break;
            // Preparation and recording start only complete the pending command here. The
            // RECORDING state itself is set by the task that started the recorder, before that
            // task sends START_RECORDING_COMPLETE.
            case START_RECORDING_COMPLETE:
                if (engine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                    engine.mCommandQueue.completeCommand();
                }
                break;
            case TAKE_PICTURE_COMPLETE:
                // A finished capture returns the engine to INITIALIZED, not to PREVIEWING.
                if (engine.isCurrentState(CameraEngine$CAMERA_STATE.CAPTURING)) {
                    engine.setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
                    engine.mCommandQueue.completeCommand();
                }
                break;
            case RESET_AUTO_FOCUS_COMPLETE:
                Log.d(CameraEngine.TAG, "Change to CAF from AutoFocus");
                // Skipped once the engine is stopped or a camera error has been recorded, because
                // this branch drives the camera directly.
                if (engine.isEngineStarted() && !engine.isCameraErrorHappened()) {
                    // Focus areas are cleared and the one-shot focus is cancelled. Then
                    // continuous-picture is chosen when not recording, or continuous-video when
                    // recording, each only if supported. All changes reach the camera in the
                    // single setParameters call.
                    engine.mCameraParameter.setFocusAreas(null);
                    Log.d(CameraEngine.TAG, "cancel autoFocus before setting CAF");
                    engine.mCamera.cancelAutoFocus();

                    if (!engine.isRecording()) {
                        if (engine.isFocusAvailable("continuous-picture")) {
                            engine.doChangeParameter("camera_focus_key",
                                    "continuous-picture");
                        }
                    } else {
                        if (engine.isFocusAvailable("continuous-video")) {
                            engine.doChangeParameter("camera_focus_key",
                                    "continuous-video");
                        }
                    }

                    engine.setParameters(engine.mCameraParameter);
                }
                break;
            default:
                String errorMessage = "Unknown message for engine : "
                        + engine.getCameraState().name();
                Log.e(CameraEngine.TAG, errorMessage);
                throw new RuntimeException("Unknown message for engine.");
        }

    }

    public boolean hasMessages(CameraEngine$ENGINE_MESSAGE msg) {
        return this.hasMessages(msg.ordinal());
    }

    public void removeMessages(CameraEngine$ENGINE_MESSAGE msg) {
        this.removeMessages(msg.ordinal());
    }

    public void sendEmptyMessageDelayed(CameraEngine$ENGINE_MESSAGE msg, int delayMiliseconds) {
        this.sendEmptyMessageDelayed(msg.ordinal(), delayMiliseconds);
    }

    public void sendMessage(CameraEngine$ENGINE_MESSAGE msg) {
        this.sendEmptyMessage(msg.ordinal());
    }
}
