/*
 * Prepares video recording as a runnable task. It takes audio focus, sets shutter sound mode 0,
 * plays the start sound and initializes the recorder. It then sends PREPARE_RECORDING_COMPLETE,
 * which completes the command only while the engine is PREVIEWING.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.util.Log;

class PrepareRecordingRunnable implements Runnable {

    final CameraEngine engine;

    PrepareRecordingRunnable(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        Log.d(CameraEngine.TAG, "Preparing record...");

        engine.mProvider.requestAudioFocus();
        engine.mCamera.setShutterSoundMode(0);
        engine.mProvider.playCameraSound(0, 0);
        Log.d(CameraEngine.TAG, "PLAY RECORDING SOUND START");
        engine.initializeRecord();
        if (engine.mEngineHandler != null) {
            engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.PREPARE_RECORDING_COMPLETE);
        }

        Log.d(CameraEngine.TAG, "Preparing record completed...");
    }
}
