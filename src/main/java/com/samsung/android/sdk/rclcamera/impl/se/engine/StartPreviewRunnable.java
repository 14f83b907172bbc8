/*
 * Starts the camera preview and reports the outcome to the engine handler. It cancels without
 * touching the camera when the preview surface state is 0 or a camera error has been recorded.
 * Otherwise the first delivered frame sends START_PREVIEW_COMPLETED, which moves PREVIEW_STARTING
 * to PREVIEWING. Any exception reports provider code 1 and cancels.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.os.Trace;
import android.util.Log;

import com.samsung.android.camera.core.SemCamera;

class StartPreviewRunnable implements Runnable {

    final CameraEngine engine;

    StartPreviewRunnable(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        Log.d(CameraEngine.TAG, "Starting preview...");
        Trace.beginSection("StartPreviewThread");
        try {
            if (engine.mPreviewSurfaceState == 0) {
                Log.d(CameraEngine.TAG, "return. TextureView is destroyed.");
                // Each send checks the handler for null, so with no handler the outcome is not
                // reported and the command is not completed.
                if (engine.mEngineHandler != null) {
                    engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_CANCELED);
                }
                return;
            }

            if (engine.isCameraErrorHappened()) {
                Log.d(CameraEngine.TAG, "camera in error state.");
                if (engine.mEngineHandler != null) {
                    engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_CANCELED);
                }
                return;
            }

            // The one-shot callback is set before startPreview so the first frame is caught. It is
            // delivered once only.
            engine.mCamera.setOneShotPreviewCallback(new SemCamera.PreviewCallback() {

                @Override
                public void onPreviewFrame(byte[] bytes, SemCamera camera) {
                    if (engine.mEngineHandler != null) {
                        engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_COMPLETED);
                    }
                    Log.d(CameraEngine.TAG, "Preview completed...");
                }
            });

            engine.mCamera.startPreview();
        } catch (Exception e) {
            Log.e(CameraEngine.TAG, "start preview fail.", e);
            engine.mProvider.onErrorOccurred(1);
            if (engine.mEngineHandler != null) {
                engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_CANCELED);
            }
        } finally {
            // Runs on every path, including the early returns.
            Trace.endSection();
        }
    }
}
