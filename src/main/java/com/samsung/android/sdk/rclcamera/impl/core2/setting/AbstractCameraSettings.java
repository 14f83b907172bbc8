/*
 * Base for camera settings that holds each value in one of two places. Some live in shared
 * preferences, keyed by Key.getPreferenceKey(), with a device default taken from
 * CameraDeviceConfig or system settings. Others live only in fields: facing, id, call status,
 * focus mode, zoom and the cover flags. Each setter compares the new value with its getter and
 * returns when they are equal; otherwise it goes through handleSettingChanged, which saves the
 * value when the key has a preference key and then posts a message to the notification handler.
 * Preference-backed setters keep no field, so their getters see a change only through the saved
 * preference. setEngine must run before setCameraId, which asks the engine for the camera's
 * facing.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.setting;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CameraResolution;
import com.samsung.android.sdk.rclcamera.impl.core2.util.SharedPreferencesHelper;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

abstract class AbstractCameraSettings implements CameraSettingsBase {
    /**
     * Names of Settings.System integers read for the default back flash mode and the default
     * storage; a missing setting yields 0.
     */
    private static final String CSC_KEY_CAMERA_FLASH = "csc_pref_camera_flash_key";
    private static final String CSC_KEY_SETUP_STORAGE = "csc_pref_setup_storage_key";
    private static final String TAG = ("RCL/2.1.53/" + AbstractCameraSettings.class.getSimpleName());
    protected CameraContext mCameraContext;
    /**
     * Only 0 or 1, as setCameraFacing enforces; the starting value 1 also makes
     * getDefaultFlashMode read the system setting.
     */
    private int mCameraFacing = 1;
    /**
     * Stays -1 until setCameraId accepts a non-negative id.
     */
    private int mCameraId = -1;
    private int mCallStatus = 0;
    private boolean mCoverCamera = false;
    protected Engine mEngine;
    /**
     * Starts at the same value getDefaultValue gives for FOCUS_MODE: 4 when continuous focus is
     * the device default, else 1. getFocusMode reads this field, not preferences.
     */
    private int mFocusMode = CameraDeviceConfig.CONTINUOUS_FOCUS_DEFAULT ? 4 : 1;
    private boolean mKeyboardCoverCamera = false;
    /**
     * Must be non-null, since every accepted change posts a message to it.
     */
    private Handler mNotificationHandler = null;
    private int mPictureAspectRatioRecording = 0;
    private boolean mSecureCamera = false;
    private int mZoomValue = 0;

    AbstractCameraSettings(CameraContext context, Handler notificationHandler) {
        this.mCameraContext = context;
        this.mNotificationHandler = notificationHandler;
    }

    public int getBackCamcorderResolution() {
        // The default is computed on every read, so it applies until a value has been saved for
        // this key.
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.BACK_CAMCORDER_RESOLUTION.getPreferenceKey(), getDefaultBackCamcorderResolution());
    }

    public void setBackCamcorderResolution(int nValue) {
        if (getBackCamcorderResolution() != nValue) {
            Log.v(TAG, "setBackCamcorderResolution " + nValue);
            handleSettingChanged(Key.BACK_CAMCORDER_RESOLUTION, nValue);
        }
    }

    public int getBackCameraResolution() {
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.BACK_CAMERA_RESOLUTION.getPreferenceKey(), getDefaultBackCameraResolution());
    }

    public void setBackCameraResolution(int nValue) {
        if (getBackCameraResolution() != nValue) {
            Log.v(TAG, "setBackCameraResolution " + nValue);
            handleSettingChanged(Key.BACK_CAMERA_RESOLUTION, nValue);
        }
    }

    public int getBackFlash() {
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.BACK_FLASH.getPreferenceKey(), getDefaultFlashMode());
    }

    public void setBackFlash(int nValue) {
        if (getBackFlash() != nValue) {
            Log.v(TAG, "setBackFlash " + nValue);
            handleSettingChanged(Key.BACK_FLASH, nValue);
        }
    }

    public int getCallStatus() {
        return this.mCallStatus;
    }

    public void setCallStatus(int callStatus) {
        // The field is what the getter reads; handleSettingChanged may also save the value if
        // CALL_STATUS has a preference key.
        if (getCallStatus() != callStatus) {
            this.mCallStatus = callStatus;
            handleSettingChanged(Key.CALL_STATUS, callStatus);
        }
    }

    public int getCameraFacing() {
        return this.mCameraFacing;
    }

    /**
     * Values other than 0 and 1 are logged and ignored. force re-sends CAMERA_FACING even when
     * nothing changed, for example setCameraFacing(1, true) while facing is already 1 still
     * notifies.
     */
    void setCameraFacing(int facing, boolean force) {
        if (facing == 1 || facing == 0) {
            if (this.mCameraFacing != facing || force) {
                Log.v(TAG, "setCameraFacing : " + facing);
                this.mCameraFacing = facing;
                handleSettingChanged(Key.CAMERA_FACING, facing);
                return;
            }
            return;
        }
        Log.e(TAG, "setCameraFacing - wrong camera facing : " + facing);
    }

    public int getCameraId() {
        return this.mCameraId;
    }

    public void setCameraId(int cameraId) {
        if (cameraId < 0) {
            Log.e(TAG, "wrong camera id, so return setCameraId");
            return;
        }
        if (this.mCameraId != cameraId) {
            Log.v(TAG, "setCameraId : " + cameraId);
            this.mCameraId = cameraId;
            handleSettingChanged(Key.CAMERA_ID, cameraId);
        }
        // Runs even when the id is unchanged, so every valid call resyncs facing from the engine;
        // a facing notification goes out only if the facing differs. Needs mEngine from setEngine.
        setCameraFacing(this.mEngine.getCameraFacing(cameraId), false);
    }

    /**
     * Keys without a special default fall through to 0; a key not named in any case is logged and
     * throws UnsupportedOperationException.
     */
    public int getDefaultValue(Key key) {
        int dValue = 0;
        switch (key) {
            case CAMERA_FACING:
                dValue = 1;
                break;
            case CAMERA_ID:
            case CALL_STATUS:
            case PICTURE_ASPECT_RATIO_RECORDING:
            case COVER_CAMERA:
            case EXPOSURE_METERING:
            case KEYBOARD_COVER_CAMERA:
            case LOCATION_TAG:
            case MANUAL_SETTING:
            case MULTI_WINDOW_MODE:
            case PICTURE_FORMAT:
            case SECURE_CAMERA:
            case ZOOM_VALUE:
                break;
            case BACK_FLASH:
            case FRONT_FLASH:
                // Both flash keys share one default, so FRONT_FLASH also gets the system setting
                // while facing is 1.
                dValue = getDefaultFlashMode();
                break;
            case BACK_CAMERA_RESOLUTION:
                dValue = getDefaultBackCameraResolution();
                break;
            case BACK_CAMCORDER_RESOLUTION:
                dValue = getDefaultBackCamcorderResolution();
                break;
            case FRONT_CAMERA_RESOLUTION:
                dValue = getDefaultFrontCameraResolution();
                break;
            case FRONT_CAMCORDER_RESOLUTION:
                dValue = getDefaultFrontCamcorderResolution();
                break;
            case SELFIE_SKIN_TONE_LEVEL:
                dValue = 2;
                break;
            case FOCUS_LENGTH:
                dValue = -1;
                break;
            case FOCUS_MODE:
                dValue = CameraDeviceConfig.CONTINUOUS_FOCUS_DEFAULT ? 4 : 1;
                break;
            case SAVE_AS_FLIPPED:
                dValue = getDefaultSaveAsFlipped();
                break;
            case SHUTTER_SOUND:
                dValue = 1;
                break;
            case STORAGE:
                dValue = getDefaultStorage();
                break;
            default:
                Log.e(TAG, "getDefaultValue : " + key.name() + " is invalid!");
                throw new UnsupportedOperationException();
        }
        return dValue;
    }

    public int getExposureMetering() {
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.EXPOSURE_METERING.getPreferenceKey(), getDefaultValue(Key.EXPOSURE_METERING));
    }

    public void setExposureMetering(int nValue) {
        if (getExposureMetering() != nValue) {
            Log.v(TAG, "setExposureMetering " + nValue);
            handleSettingChanged(Key.EXPOSURE_METERING, nValue);
        }
    }

    public int getFocusMode() {
        return this.mFocusMode;
    }

    public void setFocusMode(int focusModeValue) {
        if (getFocusMode() != focusModeValue) {
            Log.v(TAG, "setFocusMode " + focusModeValue);
            this.mFocusMode = focusModeValue;
            handleSettingChanged(Key.FOCUS_MODE, focusModeValue);
        }
    }

    public int getFrontCamcorderResolution() {
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.FRONT_CAMCORDER_RESOLUTION.getPreferenceKey(), getDefaultFrontCamcorderResolution());
    }

    public void setFrontCamcorderResolution(int nValue) {
        if (getFrontCamcorderResolution() != nValue) {
            Log.v(TAG, "setFrontCamcorderResolution " + nValue);
            handleSettingChanged(Key.FRONT_CAMCORDER_RESOLUTION, nValue);
        }
    }

    public int getFrontCameraResolution() {
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.FRONT_CAMERA_RESOLUTION.getPreferenceKey(), getDefaultFrontCameraResolution());
    }

    public void setFrontCameraResolution(int nValue) {
        if (getFrontCameraResolution() != nValue) {
            Log.v(TAG, "setFrontCameraResolution " + nValue);
            handleSettingChanged(Key.FRONT_CAMERA_RESOLUTION, nValue);
        }
    }

    /**
     * Always 0, so setFrontFlash(0) does nothing, while any other value is saved and notified but
     * never read back here.
     */
    public int getFrontFlash() {
        return 0;
    }

    public void setFrontFlash(int nValue) {
        if (getFrontFlash() != nValue) {
            Log.v(TAG, "setFrontFlash " + nValue);
            handleSettingChanged(Key.FRONT_FLASH, nValue);
        }
    }

    public int getMultiWindowMode() {
        // Fixed at 0; setMultiWindowMode changes nothing and sends no notification.
        return 0;
    }

    public void setMultiWindowMode(int multiWindowMode) {
        Log.v(TAG, "setMultiWindowMode : ignore this case");
    }

    public int getPictureFormat() {
        // Stored as a boolean preference: the int default is turned into a boolean for the lookup,
        // and the result back into an int, with the Util helpers.
        return Util.changeBooleanToInt(SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.PICTURE_FORMAT.getPreferenceKey(), Util.changeIntToBoolean(getDefaultValue(Key.PICTURE_FORMAT))));
    }

    public void setPictureFormat(int nValue) {
        if (getPictureFormat() != nValue) {
            Log.v(TAG, "setPictureFormat " + nValue);
            // Goes through the boolean overload, which saves a boolean and notifies with the value
            // turned back into an int.
            handleSettingChanged(Key.PICTURE_FORMAT, Util.changeIntToBoolean(nValue));
        }
    }

    public int getSaveAsFlipped() {
        return Util.changeBooleanToInt(SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.SAVE_AS_FLIPPED.getPreferenceKey(), Util.changeIntToBoolean(getDefaultValue(Key.SAVE_AS_FLIPPED))));
    }

    public void setSaveAsFlipped(int nValue) {
        if (getSaveAsFlipped() != nValue) {
            Log.v(TAG, "setSaveAsFlipped " + nValue);
            handleSettingChanged(Key.SAVE_AS_FLIPPED, Util.changeIntToBoolean(nValue));
        }
    }

    public int getSelfieSkinTone() {
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.SELFIE_SKIN_TONE_LEVEL.getPreferenceKey(), getDefaultValue(Key.SELFIE_SKIN_TONE_LEVEL));
    }

    public void setSelfieSkinTone(int level) {
        if (getSelfieSkinTone() != level) {
            Log.v(TAG, "setSelfieSkinTone : " + level);
            handleSettingChanged(Key.SELFIE_SKIN_TONE_LEVEL, level);
        }
    }

    public int getShutterSound() {
        return Util.changeBooleanToInt(SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.SHUTTER_SOUND.getPreferenceKey(), Util.changeIntToBoolean(getDefaultValue(Key.SHUTTER_SOUND))));
    }

    public void setShutterSound(int soundType) {
        if (getShutterSound() != soundType) {
            Log.v(TAG, "setShutterSound " + soundType);
            handleSettingChanged(Key.SHUTTER_SOUND, Util.changeIntToBoolean(soundType));
        }
    }

    public int getStorage() {
        return SharedPreferencesHelper.loadPreferences(this.mCameraContext.getContext(), Key.STORAGE.getPreferenceKey(), getDefaultValue(Key.STORAGE));
    }

    public void setStorage(int value) {
        if (getStorage() != value) {
            Log.v(TAG, "setStorage : " + value);
            handleSettingChanged(Key.STORAGE, value);
        }
    }

    public int getZoomValue() {
        // With facing 0 the zoom always reads as the default 0, whatever is stored; for example
        // setZoomValue(5) there stores 5 and notifies, yet getZoomValue still returns 0 until
        // facing becomes 1.
        if (getCameraFacing() == 0) {
            return getDefaultValue(Key.ZOOM_VALUE);
        }
        return this.mZoomValue;
    }

    public void setZoomValue(int value) {
        if (getZoomValue() != value) {
            Log.v(TAG, "setZoomValue " + value);
            this.mZoomValue = value;
            handleSettingChanged(Key.ZOOM_VALUE, value);
        }
    }

    public boolean isCoverCamera() {
        return this.mCoverCamera;
    }

    public void setCoverCamera(boolean isCoverCamera) {
        // Ignored unless the device config supports a cover camera, so isCoverCamera then stays
        // false.
        if (CameraDeviceConfig.SUPPORT_COVER_CAMERA && this.mCoverCamera != isCoverCamera) {
            this.mCoverCamera = isCoverCamera;
            Log.v(TAG, "setCoverCamera " + isCoverCamera);
            handleSettingChanged(Key.COVER_CAMERA, isCoverCamera);
        }
    }

    public boolean isKeyboardCoverCamera() {
        return this.mKeyboardCoverCamera;
    }

    public void setKeyboardCoverCamera(boolean keyboardCoverCamera) {
        if (this.mKeyboardCoverCamera != keyboardCoverCamera) {
            this.mKeyboardCoverCamera = keyboardCoverCamera;
            Log.v(TAG, "setKeyboardCoverCamera " + keyboardCoverCamera);
            handleSettingChanged(Key.KEYBOARD_COVER_CAMERA, keyboardCoverCamera);
        }
    }

    public boolean isSimpleMode() {
        return false;
    }

    public void setEngine(Engine engine) {
        this.mEngine = engine;
    }

    protected void clear() {
        Log.v(TAG, "clear");
    }

    void notifyCameraSettingChanged(Key key, int value) {
        // The message has what 10, arg1 set to the key's ordinal and arg2 set to the value; it is
        // queued and handled later on the handler's looper, so reordering the Key constants
        // changes what arg1 refers to.
        this.mNotificationHandler.sendMessage(Message.obtain(this.mNotificationHandler, 10, key.ordinal(), value));
    }

    private int getDefaultBackCamcorderResolution() {
        // Resolution defaults are IDs that CameraResolution derives from the configured device
        // resolutions.
        return CameraResolution.getResolutionID(CameraDeviceConfig.BACK_CAMCORDER_RESOLUTION);
    }

    private int getDefaultBackCameraResolution() {
        return CameraResolution.getResolutionID(CameraDeviceConfig.BACK_CAMERA_RESOLUTION);
    }

    private int getDefaultFlashMode() {
        int defaultFlashMode = 0;
        if (this.mCameraFacing == 1) {
            defaultFlashMode = Settings.System.getInt(this.mCameraContext.getContext().getContentResolver(), CSC_KEY_CAMERA_FLASH, 0);
        }
        Log.v(TAG, "getDefaultFlash: " + defaultFlashMode);
        return defaultFlashMode;
    }

    private int getDefaultFrontCamcorderResolution() {
        return CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_CAMCORDER_RESOLUTION);
    }

    private int getDefaultFrontCameraResolution() {
        return CameraResolution.getResolutionID(CameraDeviceConfig.FRONT_CAMERA_RESOLUTION);
    }

    private int getDefaultSaveAsFlipped() {
        return CameraDeviceConfig.SAVE_AS_FLIPPED_DEFAULT ? 1 : 0;
    }

    private int getDefaultStorage() {
        // Read fresh on every call, so getStorage follows a changed system setting until a storage
        // value has been saved.
        int defaultStorage = Settings.System.getInt(this.mCameraContext.getContext().getContentResolver(), CSC_KEY_SETUP_STORAGE, 0);
        Log.v(TAG, "getDefaultStorage: " + defaultStorage);
        return defaultStorage;
    }

    private void handleSettingChanged(Key key, boolean value) {
        // Keys without a preference key are not saved but are still notified.
        if (key.getPreferenceKey() != null) {
            SharedPreferencesHelper.savePreferences(this.mCameraContext.getContext(), key.getPreferenceKey(), value);
        }
        // Sent as an int because Message arguments are ints.
        notifyCameraSettingChanged(key, Util.changeBooleanToInt(value));
    }

    private void handleSettingChanged(Key key, int value) {
        if (key.getPreferenceKey() != null) {
            SharedPreferencesHelper.savePreferences(this.mCameraContext.getContext(), key.getPreferenceKey(), value);
        }
        notifyCameraSettingChanged(key, value);
    }
}
