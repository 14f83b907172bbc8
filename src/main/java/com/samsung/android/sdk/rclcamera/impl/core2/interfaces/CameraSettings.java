package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.util.Size;

import java.util.List;

/**
 * Adds shooting mode, video, audio and listener handling to the base settings.
 */
public interface CameraSettings extends CameraSettingsBase {
    /**
     * Marks a value that no caller requested, in line with
     * RequestedMediaRecorderProfile.NOT_REQUESTED.
     */
    int NOT_REQUESTED = -1;
    int CAMERA_SETTINGS_NORMAL = 0;

    /**
     * Listeners may be registered for one Key or, through
     * registerAllCameraSettingsChangedListener, for every key.
     */
    interface CameraSettingChangedListener {
        /**
         * Callback method is called when camera setting is changed.
         *
         * @param key   The key for the camera setting.
         * @param value The new value of the camera setting.
         */
        void onCameraSettingChanged(Key key, int value);
    }

    interface ShootingModeChangedListener {
        /**
         * Callback method is called when the shooting mode is changed.
         *
         * @param beforeMode The shooting mode before the change.
         * @param afterMode  The shooting mode after the change.
         */
        void onShootingModeChanged(int beforeMode, int afterMode);
    }

    /**
     * When backup is true the current mode is kept so it can be restored later.
     */
    void setShootingMode(int shootingMode, boolean backup);

    /**
     * Overrides the stored focus mode until resetOverriddenFocusMode is called.
     */
    void overrideFocusMode(int focusMode);

    void resetOverriddenFocusMode();

    int getSettingValue(Key key);

    void setMaxVideoFileSize(long maxVideoFileSize);

    void setFlash(int flash);

    void setSettingMode(int settingMode);

    long getMaxVideoFileSize();

    int getSettingMode();

    @Override
    void setEngine(Engine engine);

    void setVideoFrameRate(int fps);

    void setSelfFlip(int isFlip);

    void updateCameraFacing();

    void setVideoMaxDuration(int videoMaxDuration);

    void registerCameraSettingChangedListener(Key key, CameraSettingChangedListener listener);

    void unregisterCameraSettingChangedListener(Key key, CameraSettingChangedListener listener);

    void registerAllCameraSettingsChangedListener(CameraSettingChangedListener listener);

    void unregisterAllCameraSettingsChangedListener(CameraSettingChangedListener listener);

    void registerShootingModeChangedListener(ShootingModeChangedListener listener);

    void unregisterShootingModeChangedListener(ShootingModeChangedListener listener);

    /**
     * The argument is the fallback when no default mode applies.
     */
    int getDefaultShootingMode(int defaultShootingMode);

    /**
     * Stores the mode that is restored after a camera switch; call it before the switch.
     */
    void updatePreviousShootingModeForSwitchCamera();

    int getPreviousShootingModeForSwitchCamera();

    int getPreviousShootingModeForRecording();

    Size getResolutionSizeByCameraResolution();

    void setVideoOutputFormat(int videoOutputFormat);

    int getVideoOutputFormat();

    int getCameraResolution();

    int getCamcorderResolution();

    int getFlash();

    int getSelfFlip();

    List<String> getSupportedFocus();

    int getVideoFrameRate();

    int getVideoMaxDuration();

    int getVideoEncoder();

    int getVideoBitrate();

    int getAudioBitrate();

    int getAudioSamplingRate();

    int getAudioChannels();

    int getAudioEncoder();
}
