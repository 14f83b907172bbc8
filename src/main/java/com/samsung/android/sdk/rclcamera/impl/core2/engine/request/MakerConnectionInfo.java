/*
 * Collects what a maker connect needs: preview and recorder surfaces, picture size and device
 * parameters. The Engine.ConnectionInfo overrides set the picture size, the effect processor mode
 * and the parameter flags. The surfaces are set only through package-private setters.
 * ConnectMakerRequest reads these values into a DeviceConfiguration.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Size;
import android.view.Surface;

import com.samsung.android.camera.core2.container.DeviceConfiguration;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;

/**
 * Defines maker connection information
 */
class MakerConnectionInfo implements Engine.ConnectionInfo {

    private Surface mPreviewSurface;
    private Surface mRecorderSurface;
    private Size mPictureSize;
    private DeviceConfiguration.Parameters mParameters;

    // for EffectProcessor
    private int mEffectProcessorMode;

    MakerConnectionInfo() {
        mPreviewSurface = null;
        mRecorderSurface = null;
        mPictureSize = null;
        // Parameters start non-null, built from four null arguments, so the enable and fps setters
        // can write into them at once and getParameters never returns null.
        mParameters = new DeviceConfiguration.Parameters(null, null, null, null);
        mEffectProcessorMode = 0;
    }

    @Override
    public void enableSwVdis(boolean enable) {
        mParameters.setSwVdis(enable);
    }

    @Override
    public void enableVideoBeautyFace(boolean enable) {
        mParameters.setVideoBeautyFace(enable);
    }

    @Override
    public void setVideoMaxFps(int videoMaxFps) {
        mParameters.setMaxFps(videoMaxFps);
    }

    int getEffectProcessorMode() {
        return mEffectProcessorMode;
    }

    @Override
    public void setEffectProcessorMode(int effectProcessorMode) {
        mEffectProcessorMode = effectProcessorMode;
    }

    /**
     * Returns the same Parameters object the setters change, so changes made after this call still
     * reach the caller's reference.
     */
    DeviceConfiguration.Parameters getParameters() {
        return mParameters;
    }

    Size getPictureSize() {
        return mPictureSize;
    }

    @Override
    public void setPictureSize(Size pictureSize) {
        mPictureSize = pictureSize;
    }

    Surface getPreviewSurface() {
        return mPreviewSurface;
    }

    void setPreviewSurface(Surface previewSurface) {
        mPreviewSurface = previewSurface;
    }

    Surface getRecorderSurface() {
        return mRecorderSurface;
    }

    void setRecorderSurface(Surface recorderSurface) {
        mRecorderSurface = recorderSurface;
    }
}
