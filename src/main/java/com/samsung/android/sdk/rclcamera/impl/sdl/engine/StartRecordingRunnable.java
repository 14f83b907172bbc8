/*
 * Starts the media recorder and, on success, marks the camera locked, sets RECORDING, notifies the
 * provider and posts START_RECORDING_COMPLETE. On a RuntimeException it releases the recorder and
 * cleans up the file, ignoring cleanup errors, reports error code 2, sends a recording-cancel
 * command and completes the pending command itself, since no completion event is posted then.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.CameraRecordingUI;

class StartRecordingRunnable implements Runnable {
    final CameraEngine this$0;

    StartRecordingRunnable(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        try {
            this.this$0.mMediaRecorder.start();
            this.this$0.mIsCameraLocked = true;
            // RECORDING is set before the event is posted because EngineHandler completes the
            // command only in that state.
            this.this$0.setCameraState(CameraEngine$CAMERA_STATE.RECORDING);
        } catch (RuntimeException e) {
            Log.e(CameraEngine.TAG, "Recording start fail.", e);
            try {
                this.this$0.releaseMediaRecorder();
                this.this$0.cleanupRecordingFile();
            } catch (Exception e2) {
            }
            this.this$0.mProvider.onErrorOccurred(2);
            this.this$0.mProvider.handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_CANCEL);
            this.this$0.mCommandQueue.completeCommand();
            return;
        }
        // Reached only when the recorder started; a failed start reports the error and cancel.
        this.this$0.mProvider.notifyRecordingStarted();
        if (this.this$0.mEngineHandler != null) {
            this.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_RECORDING_COMPLETE);
        }
    }
}
