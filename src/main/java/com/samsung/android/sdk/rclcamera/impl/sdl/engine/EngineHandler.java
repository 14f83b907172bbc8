/*
 * Runs on the looper given at construction and turns completion events from runnables and camera
 * callbacks into engine state changes. Each completion event first checks that the engine is still
 * in the state its command expected, and only then advances the state and calls
 * mCommandQueue.completeCommand(), so a late event after an error reset leaves both alone. The
 * typed overloads send and query messages by enum ordinal, which handleMessage maps back through
 * values(). RESET_AUTO_FOCUS_COMPLETE instead clears focus areas, cancels auto focus and picks a
 * continuous focus mode.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class EngineHandler extends Handler {
    final CameraEngine this$0;

    EngineHandler(CameraEngine this$0, Looper looper) {
        super(looper);
        this.this$0 = this$0;
    }

    public void handleMessage(Message msg) {
        // msg.what must be an ordinal of CameraEngine$ENGINE_MESSAGE, since values() is indexed
        // directly; any other code throws ArrayIndexOutOfBoundsException, and the overloads below
        // send only ordinals.
        CameraEngine$ENGINE_MESSAGE message = CameraEngine$ENGINE_MESSAGE.values()[msg.what];
        Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + "msg=" + message.name());
        switch (message) {
            case START_PREVIEW_COMPLETED:
                // The overlay and aspect wait run on a preview completion while the flag is set,
                // even if the state check below fails; clearing the flag makes them happen once.
                if (this.this$0.mNeedHideBlackRectVI) {
                    this.this$0.mProvider.showBlackOverlayWithAnimation(false);
                    this.this$0.mProvider.waitForAspectVI();
                    this.this$0.mNeedHideBlackRectVI = false;
                }
                // Only a preview start in progress is finished; if an error already set IDLE, the
                // state and the command queue are left unchanged.
                if (this.this$0.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING)) {
                    this.this$0.setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
                    this.this$0.mCommandQueue.completeCommand();
                    return;
                }
                return;
            case START_PREVIEW_CANCELED:
                // A cancelled start returns the engine to INITIALIZED and completes the pending
                // preview command.
                if (this.this$0.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING)) {
                    if (!this.this$0.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)) {
                        this.this$0.setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
                    }
                    this.this$0.mCommandQueue.completeCommand();
                    return;
                }
                return;
            case PREPARE_RECORDING_COMPLETE:
                // Preparing to record changes no state; the command completes only if the engine
                // is still previewing.
                if (this.this$0.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
                    this.this$0.mCommandQueue.completeCommand();
                    return;
                }
                return;
            case START_RECORDING_COMPLETE:
                // StartRecordingRunnable sets RECORDING before posting this event, so the check
                // passes unless error recovery reset the state in between.
                if (this.this$0.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                    this.this$0.mCommandQueue.completeCommand();
                    return;
                }
                return;
            case TAKE_PICTURE_COMPLETE:
                if (this.this$0.isCurrentState(CameraEngine$CAMERA_STATE.CAPTURING)) {
                    // After a capture the state drops to INITIALIZED, not PREVIEWING.
                    this.this$0.setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
                    this.this$0.mCommandQueue.completeCommand();
                    return;
                }
                return;
            case RESET_AUTO_FOCUS_COMPLETE:
                Log.d(CameraEngine.TAG, "Change to CAF from AutoFocus");
                // Skipped when the engine is not started or the error callback has flagged an
                // error, so no camera calls are made then.
                if (this.this$0.isEngineStarted() && !this.this$0.isCameraErrorHappened()) {
                    // Focus areas are cleared and the tap focus cancelled before the continuous
                    // mode is chosen, and setParameters below applies the whole parameter set
                    // once.
                    this.this$0.mCameraParameter.setFocusAreas(null);
                    Log.d(CameraEngine.TAG, "Cancel AutoFocus before setting CAF");
                    this.this$0.mCamera.cancelAutoFocus();
                    // Recording uses continuous-video, otherwise continuous-picture, each only if
                    // the device lists it; if the mode is missing the focus mode stays as it was,
                    // but the cleared focus areas are still applied.
                    if (this.this$0.isRecording()) {
                        if (this.this$0.isFocusAvailable("continuous-video")) {
                            this.this$0.doChangeParameter("camera_focus_key", "continuous-video");
                        }
                    } else if (this.this$0.isFocusAvailable("continuous-picture")) {
                        this.this$0.doChangeParameter("camera_focus_key", "continuous-picture");
                    }
                    this.this$0.setParameters(this.this$0.mCameraParameter);
                    return;
                }
                return;
            default:
                Log.e(CameraEngine.TAG, "Unknown message for engine : " + this.this$0.getCameraState().name());
                throw new RuntimeException("Unknown message for engine.");
        }
    }

    /**
     * These overloads turn the enum into its ordinal so handleMessage can decode it; the int and
     * long delay variants both reach Handler's version that takes a long delay.
     */
    public boolean hasMessages(CameraEngine$ENGINE_MESSAGE engineMsg) {
        return hasMessages(engineMsg.ordinal());
    }

    public void removeMessages(CameraEngine$ENGINE_MESSAGE engineMsg) {
        removeMessages(engineMsg.ordinal());
    }

    public void sendEmptyMessageDelayed(CameraEngine$ENGINE_MESSAGE engineMsg, int delayMillis) {
        sendEmptyMessageDelayed(engineMsg.ordinal(), delayMillis);
    }

    public void sendEmptyMessageDelayed(CameraEngine$ENGINE_MESSAGE engineMsg, long delayMillis) {
        sendEmptyMessageDelayed(engineMsg.ordinal(), delayMillis);
    }

    public void sendMessage(CameraEngine$ENGINE_MESSAGE engineMsg) {
        sendEmptyMessage(engineMsg.ordinal());
    }
}
