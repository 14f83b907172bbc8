/*
 * Registered as a one-shot preview callback by StartPreviewRunnable, so the first frame after
 * startPreview posts START_PREVIEW_COMPLETED, moving the engine from PREVIEW_STARTING to
 * PREVIEWING; the frame data is never read.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.util.Log;

import com.sec.android.seccamera.SecCamera;

class PreviewFrameCallback implements SecCamera.PreviewCallback {
    final StartPreviewRunnable startPreviewRunnable_;

    PreviewFrameCallback(StartPreviewRunnable startPreviewRunnable) {
        this.startPreviewRunnable_ = startPreviewRunnable;
    }

    public void onPreviewFrame(byte[] data, SecCamera camera) {
        if (this.startPreviewRunnable_.this$0.mEngineHandler != null) {
            this.startPreviewRunnable_.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.START_PREVIEW_COMPLETED);
        }
        Log.d(CameraEngine.TAG, "Preview completed...");
    }
}
