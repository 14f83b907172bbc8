/*
 * Pauses an active recording while the engine is previewing, then restarts the repeating preview
 * request on the current maker. If torch flash is enabled, flash-off values are first written into
 * the maker public settings. Camera access and invalid-operation errors shut the engine down. A
 * recorder that cannot be paused reports failure code -11 to the recording listener and sets no
 * next state. The alert sound is re-enabled on every exit from the try, and onRecordingPaused
 * fires only after both the pause and the preview restart succeed.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.media.MediaRecorder;
import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.util.MakerParameter;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

class PauseVideoRecordingRequest extends Request {

    PauseVideoRecordingRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return (captureState == Engine.CaptureState.RECORDING) || (captureState == Engine.CaptureState.BACKGROUND_RECORDING);
    }

    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
        CameraContext cameraContext = mEngine.getCameraContext();
        MediaRecorder mediaRecorder = mEngine.getMediaRecorder();

        if (mEngine.isTorchFlashEnabled()) {
            stopTorchFlash();
        }

        try {
            mediaRecorder.pause();

            // Runs only after pause succeeds; an IllegalStateException from pause skips it.
            maker.startPreviewRepeating();

        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request", "CamAccessException : " + e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request", "InvalidOperationException : " + e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } catch (IllegalStateException e) {
            Log.e("RCL/2.1.53/Request", "Could not pause media recorder. " + e.getMessage());
            // Unlike the two cases above, no next state is set here; the request is only discarded
            // after the listener is told.
            mEngine.getRecordingEventListener().onRecordingFailed(-11);
            discard();
            return;
        } finally {
            // Runs on the early returns above as well as on success.
            Util.enableAlertSound(cameraContext.getContext());
        }

        // Call user callback
        mEngine.getRecordingEventListener().onRecordingPaused();
    }

    /**
     * Writes flash-off values into the shared maker public settings: the AE mode that the current
     * flash setting maps to when called with false, and flash mode 0.
     */
    private void stopTorchFlash() {
        MakerPublicSettings makerPublicSettings = mMakerHolder.getMakerPublicSettings();

        // Update flash mode to off
        int aeMode = MakerParameter.getAeModeByFlashSetting(mEngine.getCameraContext().getCameraSettings().getFlash(),
                                                            false);
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AE_MODE, aeMode);
        makerPublicSettings.set(MakerPublicKey.REQUEST_FLASH_MODE, 0);
    }
}
