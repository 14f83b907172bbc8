/*
 * Stand-in for the device maker's camera of its older platform (com.sec.android.seccamera.SecCamera),
 * which no registry serves: it hands each call on to the platform's android.hardware.Camera; the
 * maker's extras (shooting mode, beauty level, flash-auto and extra-info callbacks, recording
 * pause) have no platform counterpart and do nothing. What it shares with the newer platform's
 * SemCamera stands in MakerCamera.
 */
package com.sec.android.seccamera;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class SecCamera extends MakerCamera<SecCamera> {

    private SecCamera(Camera camera) {
        super(camera);
    }

    public static SecCamera open(int cameraId) {
        return new SecCamera(Camera.open(cameraId));
    }

    /** The platform camera behind this one, for the maker's recorder. */
    public Camera getPlatformCamera() {
        return mCamera;
    }

    public void setShutterSoundEnable(boolean enabled) {
        mCamera.enableShutterSound(enabled);
    }

    public void enableFlashAutoCallback(boolean enabled) {
    }

    public interface AutoFocusCallback extends MakerCamera.AutoFocusCallback<SecCamera> {
    }

    public interface PictureCallback extends MakerCamera.PictureCallback<SecCamera> {
    }

    public interface PreviewCallback extends MakerCamera.PreviewCallback<SecCamera> {
    }

    public interface ErrorCallback extends MakerCamera.ErrorCallback<SecCamera> {
    }

    public interface ExtraInfoListener extends MakerCamera.ExtraInfoListener<SecCamera> {
    }
}
