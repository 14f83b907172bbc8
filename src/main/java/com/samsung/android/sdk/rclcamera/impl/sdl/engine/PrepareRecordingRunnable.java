/*
 * Prepares video recording: requests audio focus, turns off the camera shutter sound and plays the
 * provider's sound, initialises recording, then posts PREPARE_RECORDING_COMPLETE, which
 * EngineHandler turns into command completion only while previewing.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.util.Log;

class PrepareRecordingRunnable implements Runnable {
    final CameraEngine this$0;

    PrepareRecordingRunnable(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        Log.d(CameraEngine.TAG, "Preparing record...");
        this.this$0.mProvider.requestAudioFocus();
        this.this$0.mCamera.setShutterSoundEnable(false);
        this.this$0.mProvider.playCameraSound(0, 0);
        Log.d(CameraEngine.TAG, "PLAY RECORDING SOUND START");
        this.this$0.initializeRecord();
        // Without a handler no completion is posted, but preparation itself has already run.
        if (this.this$0.mEngineHandler != null) {
            this.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.PREPARE_RECORDING_COMPLETE);
        }
        Log.d(CameraEngine.TAG, "Preparing record completed...");
    }
}
