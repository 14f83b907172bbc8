package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import java.util.Locale;

/**
 * Holds setting keys, their value constants, and getters and setters shared by all camera
 * settings.
 */
public interface CameraSettingsBase {
    /**
     * Shared marker for a setting that has not been given a value.
     */
    int UNSET_VALUE = -1;

    String PREF_KEY_LOCATION_TAG = "location_tag";
    int LOCATION_TAG_OFF = 0;
    int LOCATION_TAG_ON = 1;

    String PREF_KEY_STORAGE = "storage";
    int STORAGE_PHONE = 0;
    int STORAGE_MMC = 1;

    String PREF_KEY_SHUTTER_SOUND = "shutter_sound";
    int SHUTTER_SOUND_OFF = 0;
    int SHUTTER_SOUND_ON = 1;

    String PREF_KEY_SAVE_AS_FLIPPED = "save_as_flipped";
    int SAVE_AS_FLIPPED_OFF = 0;
    int SAVE_AS_FLIPPED_ON = 1;

    /**
     * Each resolution has a plain key and a spinner key; the plain keys match the lowercased Key
     * names.
     */
    String PREF_KEY_FRONT_CAMERA_RESOLUTION = "front_camera_resolution";
    String PREF_KEY_FRONT_CAMERA_RESOLUTION_SPINNER = "front_camera_resolution_spinner";
    String PREF_KEY_BACK_CAMERA_RESOLUTION = "back_camera_resolution";
    String PREF_KEY_BACK_CAMERA_RESOLUTION_SPINNER = "back_camera_resolution_spinner";
    String PREF_KEY_FRONT_CAMCORDER_RESOLUTION = "front_camcorder_resolution";
    String PREF_KEY_FRONT_CAMCORDER_RESOLUTION_SPINNER = "front_camcorder_resolution_spinner";
    String PREF_KEY_BACK_CAMCORDER_RESOLUTION = "back_camcorder_resolution";
    String PREF_KEY_BACK_CAMCORDER_RESOLUTION_SPINNER = "back_camcorder_resolution_spinner";

    /**
     * Facing values differ from the Android lens facing constants, so convert them before
     * comparing with getLensFacing.
     */
    int CAMERA_FACING_FRONT = 0;
    int CAMERA_FACING_BACK = 1;

    /**
     * FOCUS_MODE_UNSET has the same value as UNSET_VALUE.
     */
    int FOCUS_MODE_UNSET = -1;
    int FOCUS_MODE_OFF = 0;
    int FOCUS_MODE_AUTO = 1;
    int FOCUS_MODE_MACRO = 2;
    int FOCUS_MODE_CONTINUOUS_VIDEO = 3;
    int FOCUS_MODE_CONTINUOUS_PICTURE = 4;
    int FOCUS_MODE_EDOF = 5;
    int FOCUS_MODE_OBJECT_TRACKING_PICTURE = 6;
    int FOCUS_MODE_OBJECT_TRACKING_VIDEO = 7;

    int FLASH_OFF = 0;
    int FLASH_AUTO = 1;
    int FLASH_ON = 2;
    int FLASH_TORCH = 3;

    int EXPOSURE_METERING_CENTER = 0;
    int EXPOSURE_METERING_MATRIX = 1;
    int EXPOSURE_METERING_SPOT = 2;

    /**
     * Skin tone levels run from 0 to 9 inclusive.
     */
    int SELFIE_SKIN_TONE = 4;
    int SKIN_TONE_LEVEL_MIN = 0;
    int SKIN_TONE_LEVEL_MAX = 9;

    int PICTURE_FORMAT_JPEG = 0;
    int PICTURE_FORMAT_RAW = 1;

    int COVER_CAMERA_OFF = 0;
    int COVER_CAMERA_ON = 1;

    int KEYBOARD_COVER_CAMERA_OFF = 0;
    int KEYBOARD_COVER_CAMERA_ON = 1;

    int SECURE_CAMERA_OFF = 0;
    int SECURE_CAMERA_ON = 1;

    /**
     * Shooting mode indexes are contiguous from MIN to MAX, 0 to 2, so a valid mode satisfies MIN
     * <= mode <= MAX.
     */
    int SHOOTING_MODE_AUTO = 0;
    int SHOOTING_MODE_RECORDING = 1;
    int SHOOTING_MODE_SELFIE = 2;
    int SHOOTING_MODE_INDEX_MIN = 0;
    int SHOOTING_MODE_INDEX_MAX = 2;

    int MANUAL_SETTING_OFF = 0;
    int MANUAL_SETTING_ON = 1;

    int MULTI_WINDOW_MODE_OFF = 0;
    int MULTI_WINDOW_MODE_FREEFORM = 1;
    /**
     * SPLIT is the last mode named in the javadocs below, but DEX_MAXIMIZE and SNAP_WINDOW are
     * also defined.
     */
    int MULTI_WINDOW_MODE_SPLIT = 2;
    int MULTI_WINDOW_MODE_DEX_MAXIMIZE = 3;
    int MULTI_WINDOW_MODE_SNAP_WINDOW = 4;

    int CALL_STATUS_OFF = 0;
    int CALL_STATUS_ON = 1;

    int PICTURE_ASPECT_RATIO_RECORDING_OFF = 0;
    int PICTURE_ASPECT_RATIO_RECORDING_ON = 1;

    int DEFAULT_MIN_ZOOM_RATIO = 1;

    int CAMERA_SETTINGS_NOTIFICATION = 10;

    /**
     * The flag says whether the setting is persisted under a preference key.
     */
    enum Key {
        /**
         * Keys constructed with false return null from getPreferenceKey.
         */
        COVER_CAMERA(false),
        KEYBOARD_COVER_CAMERA(false),
        SECURE_CAMERA(false),
        MULTI_WINDOW_MODE(false),
        CALL_STATUS(false),
        ZOOM_VALUE(false),
        FOCUS_MODE(false),
        MANUAL_SETTING(false),
        PICTURE_ASPECT_RATIO_RECORDING(false),
        CAMERA_ID(true),
        CAMERA_FACING(true),
        BACK_FLASH(true),
        FRONT_FLASH(true),
        PICTURE_FORMAT(true),
        SELFIE_SKIN_TONE_LEVEL(true),
        EXPOSURE_METERING(true),
        EXPOSURE_VALUE(true),
        FOCUS_LENGTH(true),
        LOCATION_TAG(true),
        STORAGE(true),
        SAVE_AS_FLIPPED(true),
        BACK_CAMERA_RESOLUTION(true),
        FRONT_CAMERA_RESOLUTION(true),
        BACK_CAMCORDER_RESOLUTION(true),
        FRONT_CAMCORDER_RESOLUTION(true),
        SHUTTER_SOUND(true),
        ;

        private String mPrefKey = null;

        Key(boolean hasPrefKey) {
            if (hasPrefKey) {
                // The key is the lowercase enum name, so BACK_FLASH maps to "back_flash".
                // Locale.US keeps the lowercasing independent of the device locale, so a key such
                // as "location_tag" is the same on every device. Renaming an entry changes its
                // stored key.
                mPrefKey = name().toLowerCase(Locale.US);
            } else {
                mPrefKey = null;
            }
        }

        /**
         * Returns null for keys that are not persisted.
         */
        public String getPreferenceKey() {
            return mPrefKey;
        }
    }

    /**
     * Gets the default value for specific key
     * @param key The key for the camera setting
     * @return The default value for the key
     */
    int getDefaultValue(Key key);

    /**
     * Set a camera cover on status whether it is on or off
     * @param coveredCamera Set on if it is set to true
     */
    void setCoverCamera(boolean coveredCamera);

    /**
     * Checks a camera is worked with cover or not
     * @return The camera is covered or not
     */
    boolean isCoverCamera();

    /**
     * Set a keyboard cover camera on status whether it is on or off
     * @param coveredCamera Set on if it is set to true
     */
    void setKeyboardCoverCamera(boolean coveredCamera);

    /**
     * Checks a camera is worked with keyboard on or off
     * @return If true, keyboard camera is on otherwise off
     */
    boolean isKeyboardCoverCamera();

    /**
     * Set a multi window mode status as {@link #MULTI_WINDOW_MODE_OFF}, {@link #MULTI_WINDOW_MODE_FREEFORM}, {@link #MULTI_WINDOW_MODE_SPLIT}
     * @param multiWindowMode The value to set as a multi window mode status
     */
    void setMultiWindowMode(int multiWindowMode);

    /**
     * Get a multi window mode currently set as {@link #MULTI_WINDOW_MODE_OFF}, {@link #MULTI_WINDOW_MODE_FREEFORM}, {@link #MULTI_WINDOW_MODE_SPLIT}
     * @return One of the multi window mode
     */
    int getMultiWindowMode();

    /**
     * Set a calling status {@link #CALL_STATUS_OFF}, {@link #CALL_STATUS_ON}
     * @param callStatus The value to set as a call status
     */
    void setCallStatus(int callStatus);

    /**
     * Get a call status currently set as {@link #CALL_STATUS_OFF}, {@link #CALL_STATUS_ON}
     * @return One of the call status
     */
    int getCallStatus();

    /**
     * Get a zoom value representing the zoom level.
     * @return The zoom value
     */
    int getZoomValue();

    /**
     * Set the zoom value
     * @param zoomValue The value to mapped zoom value
     */
    void setZoomValue(int zoomValue);

    /**
     * Set the Camera ID of the selected camera between {@link #CAMERA_FACING_FRONT} and {@link #CAMERA_FACING_BACK}.
     * @param cameraId The value to be set as a camera facing status
     */
    void setCameraId(int cameraId);

    /**
     * Get the Camera ID of the selected camera which is the value between {@link #CAMERA_FACING_FRONT} and {@link #CAMERA_FACING_BACK}.
     * @return The value of the camera facing status which is the selected camera id
     */
    int getCameraId();

    /**
     * Get the camera facing between {@link #CAMERA_FACING_FRONT} and {@link #CAMERA_FACING_BACK}.
     * @return The value of the camera facing
     */
    int getCameraFacing();

    /**
     * Flash is kept separately for each facing and uses the FLASH_* values.
     */
    void setFrontFlash(int frontFlash);

    int getFrontFlash();

    void setBackFlash(int backFlash);

    int getBackFlash();

    void setSelfieSkinTone(int skinToneLevel);

    int getSelfieSkinTone();

    void setShutterSound(int shutterSound);

    int getShutterSound();

    int getFocusMode();

    void setFocusMode(int focusMode);

    int getExposureMetering();

    void setExposureMetering(int exposureMetering);

    int getPictureFormat();

    void setPictureFormat(int pictureFormat);

    int getStorage();

    void setStorage(int storage);

    int getFrontCameraResolution();

    void setFrontCameraResolution(int resolution);

    int getBackCameraResolution();

    void setBackCameraResolution(int resolution);

    int getFrontCamcorderResolution();

    void setFrontCamcorderResolution(int resolution);

    int getBackCamcorderResolution();

    void setBackCamcorderResolution(int resolution);

    void setEngine(Engine engine);

    void setSaveAsFlipped(int value);

    int getSaveAsFlipped();

    boolean isSimpleMode();
}
