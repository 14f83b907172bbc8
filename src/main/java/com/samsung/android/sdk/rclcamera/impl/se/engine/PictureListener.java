/*
 * Handles a captured JPEG. It crops the image to the visible area when needed, then saves and
 * registers it and reports the resulting Uri or an error. Finally it sends TAKE_PICTURE_COMPLETE,
 * so the handler moves the engine from CAPTURING back to INITIALIZED and completes the command.
 * Auto-focus is cancelled first on every call.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.net.Uri;
import android.os.Trace;
import android.util.Log;

import com.samsung.android.camera.core.SemCamera;

class PictureListener implements SemCamera.PictureCallback {

    final CameraEngine engine;

    PictureListener(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onPictureTaken(byte[] data, SemCamera camera) {
        engine.mCamera.cancelAutoFocus();

        // With null data nothing is saved, but TAKE_PICTURE_COMPLETE is still sent so the state
        // leaves CAPTURING.
        if (data == null) {
            Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": data is null!");
            engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.TAKE_PICTURE_COMPLETE);
        } else {
            Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", mCameraInfo.facing : "
                    + engine.mCameraInfo.facing + ", width : "
                    + engine.mCameraSetting.getCameraResolution().width() + ", height : "
                    + engine.mCameraSetting.getCameraResolution().height() + ", legnth : "
                    + data.length + ", Start ["
                    + System.currentTimeMillis() + "]");
            // The trace section opened here is closed only on this non-null path.
            Trace.beginSection(Thread.currentThread().getStackTrace()[2].getMethodName());
            byte[] storedData = data;

            Log.d(CameraEngine.TAG, "Visible area, width= "
                    + (engine.mProvider.getVisibleAreaRatio().first * 100.0F) + "% height= "
                    + (engine.mProvider.getVisibleAreaRatio().second * 100.0F) + "%");
            // Reset to -1 before any crop so values from an earlier shot do not remain.
            engine.mCroppedHeight = engine.mCroppedWidth = -1;

            // Cropping happens only when one ratio is non-zero and below 1. For example, (1.0,
            // 0.75) crops, while (1.0, 1.0) or (0, 0) keeps the full image.
            if ((engine.mProvider.getVisibleAreaRatio().first != 0 && engine.mProvider.getVisibleAreaRatio().first < 1) ||
                    (engine.mProvider.getVisibleAreaRatio().second != 0 && engine.mProvider.getVisibleAreaRatio().second < 1)) {
                storedData = engine.cropJpegData(storedData,
                        engine.mProvider.getVisibleAreaRatio());
            }

            engine.mProvider.abandonAudioFocus();

            // A null Uri means saving failed and is reported as provider code 4. The completion
            // message below is sent either way.
            Uri uri = engine.saveAndRegisterImage(storedData);
            if (uri != null) {
                engine.mProvider.onImageStoringComplete(uri);
            } else {
                engine.mProvider.onErrorOccurred(4);
            }

            engine.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.TAKE_PICTURE_COMPLETE);

            Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", End ["
                    + System.currentTimeMillis() + "]");

            Trace.endSection();
        }
    }
}
