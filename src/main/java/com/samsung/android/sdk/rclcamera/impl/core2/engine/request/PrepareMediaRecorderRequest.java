/*
 * Creates a MediaRecorder, lets the recording listener configure it, prepares it and stores it on
 * the engine. Unless the effect processor is active, its input surface is attached to the maker
 * connection info. It is allowed while CONNECTING or PREVIEWING with an IDLE capture state.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.media.MediaRecorder;
import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

import java.io.IOException;

class PrepareMediaRecorderRequest extends Request {

    PrepareMediaRecorderRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return (state == Engine.State.CONNECTING) || (state == Engine.State.PREVIEWING);
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    @Override
    void execute() {
        // A new recorder is made on each run; the engine receives it only after prepare succeeds.
        MediaRecorder mediaRecorder = new MediaRecorder();

        // Let the user configure the media recorder in onPrepareMediaRecorder()
        mEngine.getRecordingEventListener().onPrepareMediaRecorder(mediaRecorder);

        try {
            // Under the MediaRecorder contract this throws IllegalStateException or IOException,
            // and both are handled below.
            mediaRecorder.prepare();

            // No recorder surface is set while the effect processor is activated
            if (!mEngine.isEffectProcessorActivated()) {
                MakerConnectionInfo connectionInfo = mMakerHolder.getConnectionInfo();
                // MediaRecorder.getSurface is only valid after prepare, so this must follow the
                // prepare call.
                connectionInfo.setRecorderSurface(mediaRecorder.getSurface());
            }

            mEngine.setMediaRecorder(mediaRecorder);
        } catch (IllegalStateException | IOException e) {
            Log.e("RCL/2.1.53/Request", "Could not prepare media recorder : " + e.getMessage());
            // Call user callback
            mEngine.getRecordingEventListener().onRecordingFailed(-11);

            // Released here because it was never handed to the engine.
            mediaRecorder.release();
            setNextState(Engine.State.SHUTDOWN);
            discard();
        }
    }
}
