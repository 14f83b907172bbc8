/*
 * Starts the camera preview and reports the outcome through EngineHandler. If the preview surface
 * state is 0, the camera has errored, or starting throws, it posts START_PREVIEW_CANCELED, which
 * returns PREVIEW_STARTING to INITIALIZED. Otherwise completion arrives later from the first frame
 * through PreviewFrameCallback.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.os.Trace;
import android.util.Log;

class StartPreviewRunnable implements Runnable {
    final CameraEngine this$0;

    StartPreviewRunnable(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        Log.d(CameraEngine.TAG, "Starting preview...");
        Trace.beginSection("StartPreviewThread");
        try {
            if (this.this$0.mPreviewSurfaceState == 0) {
                Log.d(CameraEngine.TAG, "return. TextureView is destroyed.");
                if (this.this$0.mEngineHandler != null) {
                    this.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_CANCELED);
                }
                // With no finally block, each exit path closes the trace section itself.
                Trace.endSection();
                return;
            }
            if (this.this$0.isCameraErrorHappened()) {
                Log.d(CameraEngine.TAG, "camera in error state.");
                if (this.this$0.mEngineHandler != null) {
                    this.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_CANCELED);
                }
                Trace.endSection();
                return;
            }
            // The one-shot callback is set before startPreview so the first frame triggers the
            // completion event.
            this.this$0.mCamera.setOneShotPreviewCallback(new PreviewFrameCallback(this));
            this.this$0.mCamera.startPreview();
            Trace.endSection();
        } catch (Exception e) {
            Log.e(CameraEngine.TAG, "start preview fail.", e);
            // A failure also reports error code 1 to the provider before the cancel event is
            // posted.
            this.this$0.mProvider.onErrorOccurred(1);
            if (this.this$0.mEngineHandler != null) {
                this.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_CANCELED);
            }
            Trace.endSection();
        }
    }
}
