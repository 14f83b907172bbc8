/*
 * Resumes a paused recording: it restarts the maker's repeating request, using the record stream
 * for a VideoMakerBase maker and the preview stream for any other, then resumes the MediaRecorder.
 * When torch flash is enabled, the torch settings are written before the repeating request
 * restarts. Listeners hear of the resume only when both steps succeed; each failure discards the
 * request and returns early.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.maker.VideoMakerBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

class ResumeVideoRecordingRequest extends Request {

    ResumeVideoRecordingRequest(MakerHolder makerHolder, InternalEngine engine, RequestId
            requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
        CameraContext cameraContext = mEngine.getCameraContext();
        MediaRecorder mediaRecorder = mEngine.getMediaRecorder();
        int requestId = -1;

        // Sets AE mode on and flash mode torch in the shared public settings, ahead of the
        // repeating start.
        if (mEngine.isTorchFlashEnabled()) {
            startTorchFlash();
        }

        try {
            if (maker instanceof VideoMakerBase) {
                // Either call returns the id of the new repeating request, which is later passed
                // to onResumeVideoRecordingRequested; the initial -1 is never reported, because
                // each failure returns first.
                requestId = maker.startRecordRepeating();
            } else {
                requestId = maker.startPreviewRepeating();
            }
            mediaRecorder.resume();
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request", "CamAccessException : " + e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();

            return;
        } catch (IllegalStateException e) {
            Log.e("RCL/2.1.53/Request", "Could not resume media recorder : " + e.getMessage());
            mEngine.getRecordingEventListener().onRecordingFailed(-11);
            discard();

            return;
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request", "InvalidOperationException : " + e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();

            return;
        }

        Util.disableAlertSound(cameraContext.getContext());

        mEngine.getRequestEventListener().onResumeVideoRecordingRequested(requestId);
        mEngine.getRecordingEventListener().onRecordingResumed();
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        // Valid only while previewing with a recording under way, in the foreground or the
        // background.
        return state == Engine.CaptureState.RECORDING || state == Engine.CaptureState.BACKGROUND_RECORDING;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    private void startTorchFlash() {
        MakerPublicSettings settings = mMakerHolder.getMakerPublicSettings();

        settings.set(MakerPublicKey.REQUEST_CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        settings.set(MakerPublicKey.REQUEST_FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
    }
}
