/*
 * Starts the prepared media recorder. On success it sets mIsCameraLocked, enters RECORDING and
 * reports START_RECORDING_COMPLETE. On failure it tears the recording down and completes the
 * command itself.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.CameraRecordingUI;

class StartRecordingRunnable implements Runnable {

    final CameraEngine engine;

    StartRecordingRunnable(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        try {
            engine.mMediaRecorder.start();
            engine.mIsCameraLocked = true;
            // RECORDING is set before the message is sent, because the handler completes the
            // command only in that state.
            engine.setCameraState(CameraEngine$CAMERA_STATE.RECORDING);
        } catch (RuntimeException e) {
            Log.e(CameraEngine.TAG, "Recording start fail.", e);
            try {
                engine.releaseMediaRecorder();
                engine.cleanupRecordingFile();
            } catch (Exception ex) {
                // ignore
            }

            engine.mProvider.onErrorOccurred(2);
            engine.mProvider.handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_CANCEL);
            // Completed directly here, since no START_RECORDING_COMPLETE follows a failed start.
            engine.mCommandQueue.completeCommand();
            return;
        }
        // Only a recorder that really started is reported; the failure path above reports the
        // error and the cancel instead.
        engine.mProvider.notifyRecordingStarted();
        if (engine.mEngineHandler != null) {
            engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_RECORDING_COMPLETE);
        }
    }
}
