/*
 * Handles a captured JPEG: it cancels auto focus, crops the image to the visible preview area when
 * either visible ratio is partial, saves and registers it, reports the stored Uri or an error to
 * the provider, and posts TAKE_PICTURE_COMPLETE so EngineHandler can move out of CAPTURING and
 * complete the command.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.net.Uri;
import android.os.Trace;
import android.util.Log;

import com.sec.android.seccamera.SecCamera;

class PictureCallbackImpl implements SecCamera.PictureCallback {
    final CameraEngine this$0;

    PictureCallbackImpl(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    /**
     * Runs once per captured JPEG and always ends by posting TAKE_PICTURE_COMPLETE, including when
     * data is null.
     */
    public void onPictureTaken(byte[] data, SecCamera camera) {
        this.this$0.mCamera.cancelAutoFocus();
        // On null data this sends TAKE_PICTURE_COMPLETE and returns without storing an image.
        if (data == null) {
            Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + "data is null!");
            this.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.TAKE_PICTURE_COMPLETE);
            return;
        }
        Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", mCameraInfo.facing : " + this.this$0.mCameraInfo.facing + ", width : " + this.this$0.mCameraSetting.getCameraResolution().width() + ", height : " + this.this$0.mCameraSetting.getCameraResolution().height() + ", legnth : " + data.length + ", Start [" + System.currentTimeMillis() + "]");
        // The trace section opens only after the null-data return, so that early exit needs no
        // endSection.
        Trace.beginSection(Thread.currentThread().getStackTrace()[2].getMethodName());
        Log.d(CameraEngine.TAG, "Visible area, width= " + (((Float) this.this$0.mProvider.getVisibleAreaRatio().first).floatValue() * 100.0f) + "% " + "height= " + (((Float) this.this$0.mProvider.getVisibleAreaRatio().second).floatValue() * 100.0f) + "%");
        byte[] mJpegData = data;
        // The cropped size is reset to -1 on each capture before any crop decides it.
        this.this$0.mCroppedHeight = -1;
        this.this$0.mCroppedWidth = -1;
        // A ratio of 0, or of 1 and above, means no crop on that axis; cropping runs when either
        // axis is strictly between 0 and 1, e.g. (1.0, 0.75) crops while (1.0, 1.0) and (0.0, 1.0)
        // do not.
        if ((((Float) this.this$0.mProvider.getVisibleAreaRatio().first).floatValue() != 0.0d && ((Float) this.this$0.mProvider.getVisibleAreaRatio().first).floatValue() < 1.0f) || (((Float) this.this$0.mProvider.getVisibleAreaRatio().second).floatValue() != 0.0d && ((Float) this.this$0.mProvider.getVisibleAreaRatio().second).floatValue() < 1.0f)) {
            mJpegData = this.this$0.cropJpegData(data, this.this$0.mProvider.getVisibleAreaRatio());
        }
        // Audio focus is abandoned before saving, whether or not the save succeeds.
        this.this$0.mProvider.abandonAudioFocus();
        Uri uri = this.this$0.saveAndRegisterImage(mJpegData);
        // A null Uri from saving is reported as error code 4; the completion below is posted in
        // both cases.
        if (uri != null) {
            this.this$0.mProvider.onImageStoringComplete(uri);
        } else {
            this.this$0.mProvider.onErrorOccurred(4);
        }
        this.this$0.mEngineHandler.sendMessage(CameraEngine$ENGINE_MESSAGE.TAKE_PICTURE_COMPLETE);
        Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", " + "End [" + System.currentTimeMillis() + "]");
        Trace.endSection();
    }
}
