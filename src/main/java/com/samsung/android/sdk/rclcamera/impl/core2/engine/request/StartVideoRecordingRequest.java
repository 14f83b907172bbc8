/*
 * Starts video recording while the engine is PREVIEWING and no capture is active, with the capture
 * state beginning at STARTING. The maker's repeating request is started first, then the engine's
 * MediaRecorder is started with an orientation hint. System key events are requested before this
 * work and released in the finally block on every path. On success the request listener gets the
 * sequence number, the recording listener hears started or restarted, and the capture state
 * becomes RECORDING. On failure the capture state returns to IDLE and the request is discarded.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.media.MediaRecorder;
import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.maker.VideoMakerBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class StartVideoRecordingRequest extends Request {
    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
        MediaRecorder mediaRecorder = mEngine.getMediaRecorder();

        // The whole code is surrounded with the requestSystemKeyEvents(true), requestSystemKeyEvents(false) statement.
        mEngine.getCameraContext().requestSystemKeyEvents(true);

        // Torch settings are written before the repeating request below is started, not after.
        if (mEngine.isTorchFlashRequired()) {
            mEngine.enableTorchFlash(true);
            startTorchFlash();
        }

        int seqNumber = 0;
        try {
            // Only a VideoMakerBase maker gets the record request; any other maker is given the
            // preview request instead.
            if (maker instanceof VideoMakerBase) {
                seqNumber = maker.startRecordRepeating();
            } else {
                seqNumber = maker.startPreviewRepeating();
            }
            mediaRecorder.setOrientationHint(mEngine.calculateOrientationForPicture());
            // start recording
            mediaRecorder.start();
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request","CamAccessException : " +  e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextCaptureState(Engine.CaptureState.IDLE);
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } catch (IllegalStateException e) {
            Log.e("RCL/2.1.53/Request","Could not start media recorder. " + e.getMessage());
            setNextCaptureState(Engine.CaptureState.IDLE);
            mEngine.getRecordingEventListener().onRecordingFailed(-12);
            discard();
            return;
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request","InvalidOperationException : " +  e.getMessage());
            setNextCaptureState(Engine.CaptureState.IDLE);
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } finally {
            mEngine.getCameraContext().requestSystemKeyEvents(false);
        }
        mEngine.getRequestEventListener().onStartVideoRecordingRequested(seqNumber);

        // One start path serves both a fresh start and a restart; the engine's flag picks which
        // listener callback fires.
        boolean recordingRestarting = mEngine.isRecordingRestarting();
        if (recordingRestarting) {
            mEngine.getRecordingEventListener().onRecordingRestarted();
        } else {
            mEngine.getRecordingEventListener().onRecordingStarted();
        }
        setNextCaptureState(Engine.CaptureState.RECORDING);
    }

    @Override
    Engine.CaptureState getInitialCaptureState() {
        return Engine.CaptureState.STARTING;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.IDLE;
    }

    /**
     * Writes fixed values to the AE mode and flash mode keys in the holder's maker settings; it
     * sends no request by itself.
     */
    private void startTorchFlash() {
        MakerPublicSettings setting = mMakerHolder.getMakerPublicSettings();
        setting.set(MakerPublicKey.REQUEST_CONTROL_AE_MODE, 1);
        setting.set(MakerPublicKey.REQUEST_FLASH_MODE, 2);
    }

    StartVideoRecordingRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
