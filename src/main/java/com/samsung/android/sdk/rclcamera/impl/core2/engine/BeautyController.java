package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.util.Log;

import com.samsung.android.camera.core2.MakerPrivateKey;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;

/**
 * Beauty function (retouch) controller class.
 *
 * @see CommonEngine
 */
class BeautyController implements CameraSettings.CameraSettingChangedListener {
    private static final String TAG = "RCL/2.1.53BeautyController";

    private CommonEngine mEngine;
    private CameraSettings mCameraSettings;

    /**
     * Beauty controller class constructor.
     *
     * @param engine The engine class.
     */
    BeautyController(CommonEngine engine) {
        mEngine = engine;
        // The settings object is fetched once here, so start() and stop() must be called on the
        // same instance to pair the register and unregister calls.
        mCameraSettings = mEngine.getCameraContext().getCameraSettings();
    }

    /**
     * Start of this controller.
     */
    void start() {
        // Registration is keyed to the skin tone level only; calling start twice depends on the
        // settings object's handling of duplicate listeners.
        registerCameraSettingChangedListener();
    }

    /**
     * Stop of this controller.
     */
    void stop() {
        unregisterCameraSettingChangedListener();
    }

    /**
     * Bridge interface method from CameraSettingChangedListener.<br>
     * It is notified when the beautify related setting has been changed.
     *
     * @param key key of setting changed
     * @param value new value
     */
    @Override
    public void onCameraSettingChanged(CameraSettingsBase.Key key, int value) {
        // Changes that arrive outside PREVIEWING are dropped, not queued; a level set before
        // preview starts is not applied by this listener.
        if (!mEngine.isCurrentState(Engine.State.PREVIEWING)) {
            return;
        }
        Log.d(TAG, "onCameraSettingChanged : key=" + key.name() + ", value=" + value);
        // Only SELFIE_SKIN_TONE_LEVEL is registered, so the default branch is reached only if
        // other keys are registered later.
        switch (key) {
            case SELFIE_SKIN_TONE_LEVEL:
                setSkinToneLevel(value);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the level through unchanged as the retouch private setting; no range check is done
     * here, and it bypasses the PREVIEWING check.
     */
    void setSkinToneLevel(int skinToneLevel) {
        Log.d(TAG, "setSkinToneLevel : skinToneLevel=" + skinToneLevel);

        mEngine.setPrivateSetting(MakerPrivateKey.BEAUTY_FACE_RETOUCH_LEVEL, skinToneLevel);
    }

    /**
     * Register the listener for skin tone level setting change.
     */
    private void registerCameraSettingChangedListener() {
        mCameraSettings.registerCameraSettingChangedListener(CameraSettingsBase.Key.SELFIE_SKIN_TONE_LEVEL, this);
    }

    /**
     * Unregister the listener for skin tone level setting change.
     */
    private void unregisterCameraSettingChangedListener() {
        mCameraSettings.unregisterCameraSettingChangedListener(CameraSettingsBase.Key.SELFIE_SKIN_TONE_LEVEL, this);
    }
}
