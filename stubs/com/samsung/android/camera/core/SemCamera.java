/*
 * Stand-in for the device maker's camera of its newer platform
 * (com.samsung.android.camera.core.SemCamera), which no registry serves; the camera library in
 * the tree reads the sizes it reports. Only its size type is called by built code; the rest hands
 * each call on to the platform's android.hardware.Camera, and the maker's extras (shooting mode,
 * beauty level, flash-auto and extra-info callbacks, recording pause) do nothing. What it shares
 * with the older platform's SecCamera stands in com.sec.android.seccamera.MakerCamera.
 */
package com.samsung.android.camera.core;

import android.hardware.Camera;

import com.sec.android.seccamera.MakerCamera;

@SuppressWarnings("deprecation")
public class SemCamera extends MakerCamera<SemCamera> {

    private SemCamera(Camera camera) {
        super(camera);
    }

    public static SemCamera open(int cameraId) {
        return new SemCamera(Camera.open(cameraId));
    }

    /** Mode 0 turns the shutter sound off; any other mode plays it. */
    public void setShutterSoundMode(int mode) {
        mCamera.enableShutterSound(mode != 0);
    }

    public void setFlashAutoCallbackEnabled(boolean enabled) {
    }

    public interface AutoFocusCallback extends MakerCamera.AutoFocusCallback<SemCamera> {
    }

    public interface PictureCallback extends MakerCamera.PictureCallback<SemCamera> {
    }

    public interface PreviewCallback extends MakerCamera.PreviewCallback<SemCamera> {
    }

    public interface ErrorCallback extends MakerCamera.ErrorCallback<SemCamera> {
    }

    public interface ExtraInfoListener extends MakerCamera.ExtraInfoListener<SemCamera> {
    }
}
