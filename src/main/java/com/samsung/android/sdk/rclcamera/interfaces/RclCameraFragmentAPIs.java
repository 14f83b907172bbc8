/*
 * Declares the calls that drive the camera fragment: camera and size queries, setup, window and
 * cover state notices, button enabling, preview, capture and recording commands, and audio, video
 * and picture settings. RclCameraFragmentAbstractImpl implements it and adds lifecycle hooks, so
 * the fragment and each platform implementation answer the same calls.
 */
package com.samsung.android.sdk.rclcamera.interfaces;

import android.util.Size;

import java.util.List;

/**
 * The camera fragment's public calls, which the fragment and each platform implementation share.
 */
public interface RclCameraFragmentAPIs {

    /**
     * Takes a boxed Boolean, unlike the other flags, so null can be passed, and an implementation
     * that unboxes it throws NullPointerException.
     */
    void setNeedToStartPreview(Boolean needed);

    void requestNavigationBarState(boolean shown);

    int getCameraId();

    List<Integer> getSupportedFacing();

    List<Size> getSupportedPictureSizes(int cameraId);

    List<Size> getSupportedVideoSizes(int cameraId);

    void initialize(boolean simplified, int facing, int features);

    void forceSwitchCamera(int cameraId);

    void notifyMultiWindowStateChanged(boolean multiWindowState);

    void notifyDexModeState(boolean dexModeEnable);

    void notifyCoverStateChanged(boolean coverOpened);

    void requestEnableCapture(boolean enable);

    void requestEnableSwitchButton(boolean enable);

    void requestEnableRecord(boolean enable);

    void requestStartPreview();

    void requestStopPreview();

    void requestStopRecording();

    void setAudioBitrate(int bitrate);

    void setAudioChannels(int channels);

    void setAudioEncoder(int encoder);

    void setAudioSamplingRate(int samplingRate);

    void setMaxContainerSize(Size size);

    void setMaxVideoFileSize(long size);

    /**
     * Keyed by camera id, whereas setVideoSize is keyed by facing, so the first arguments of the
     * two are different kinds of value.
     */
    void setPictureSize(int cameraId, int width, int height);

    void setShutterBoxExtraMargin(int margin);

    void setVideoBitrate(int bitrate);

    void setVideoEncoder(int videoEncoder);

    void setVideoFrameRate(int frameRate);

    void setVideoMaxDuration(int maxDuration);

    void setMultiwindowState(boolean state);

    void setVideoOutputFormat(int outputFormat);

    void setVideoSize(int facing, int width, int height);

    void takePicture();

    void startRecord();

    void pauseRecord();

    void stopRecord();

    void setFlashState(String flashState);
}
