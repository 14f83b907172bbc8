/*
 * Runs the selfie shooting mode by reacting to activation, key and preview events, driving the
 * Engine and, on a record key press, asking the camera context to switch to recording. onActivate
 * must come first, because it stores the engine that shutter handling, listener registration and
 * the skin tone step all use. onInactivate later unregisters the preview listener. The skin tone
 * level is pushed to the engine on activation and again each time preview start completes, taken
 * from the settings' default value for SELFIE_SKIN_TONE_LEVEL. Setting change callbacks are only
 * logged.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingMode;

/**
 * Selfie shooting mode.
 */
class Selfie implements CameraSettings.CameraSettingChangedListener,
        Engine.PreviewEventListener,
        ShootingMode {
    private static final String TAG = "RCL/2.1.53/Selfie";

    private CameraContext mCameraContext = null;
    private CameraSettings mCameraSettings = null;
    /**
     * Assigned only in onActivate and null before it, so a shutter release or preview callback
     * arriving before activation would throw NullPointerException.
     */
    private Engine mEngine = null;

    Selfie(CameraContext context, CameraSettings cameraSettings) {
        mCameraContext = context;
        mCameraSettings = cameraSettings;
    }

    @Override
    public boolean isZoomDisabled() {
        return false;
    }

    @Override
    public void onActivate(Engine engine) {
        Log.v(TAG, "onActivate");
        mEngine = engine;
        enableEngineCallbacks(true);
        setBeautyLevel();
    }

    @Override
    public boolean onActivityTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onCameraSettingChanged(CameraSettingsBase.Key settingKey, int settingValue) {
        Log.v(TAG, "onCameraSettingsChanged settingKey=" + settingKey + " settingValue=" + settingValue);
    }

    @Override
    public void onConnectMakerPrepared(Engine.ConnectionInfo connectionInfo) {
        connectionInfo.setEffectProcessorMode(0);
    }

    @Override
    public void onInactivate() {
        Log.v(TAG, "onInactivate");
        enableEngineCallbacks(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPictureSaved() {
    }

    @Override
    public boolean onRecordKeyCanceled() {
        return false;
    }

    @Override
    public boolean onRecordKeyPressed() {
        // Returns true so the press counts as handled here once control has been handed to
        // recording mode.
        mCameraContext.switchToRecordingMode();
        return true;
    }

    @Override
    public boolean onRecordKeyReleased() {
        return false;
    }

    @Override
    public boolean onShutterKeyCanceled() {
        return false;
    }

    @Override
    public boolean onShutterKeyLongPressed() {
        return false;
    }

    @Override
    public boolean onShutterKeyPressed() {
        return false;
    }

    @Override
    public boolean onShutterKeyReleased(CameraContext.CaptureMethod method) {
        // Only the release starts a capture; press, long press and cancel all return false and are
        // left unhandled by this mode.
        mEngine.handleSingleShutterReleased(method);
        return true;
    }

    @Override
    public void onSingleCaptureEvent(ShootingMode.CaptureEvent captureEvent) {
    }

    @Override
    public void onStartPreviewCompleted() {
        Log.v(TAG, "onStartPreviewCompleted");
        setBeautyLevel();
    }

    @Override
    public void onStartPreviewPrepared(Engine.MakerSettings makerSettings, Capability capability) {
        Log.v(TAG, "onStartPreviewPrepared");
        // Enables the light-condition request key on each preview start, before these maker
        // settings are applied.
        makerSettings.set(MakerPublicKey.SEM_REQUEST_CONTROL_LIGHT_CONDITION_ENABLE_MODE, 1);
    }

    private void enableEngineCallbacks(boolean onoff) {
        // Passing null on deactivation stops preview events from reaching this mode after it is
        // inactive, and onActivate registers it again.
        mEngine.setPreviewEventListener(onoff ? this : null);
    }

    private void setBeautyLevel() {
        // Reads the default value via getDefaultValue on every call, so the activation call and
        // each preview-completed call push the same level unless that default changes.
        int beautyLevel = mCameraSettings.getDefaultValue(CameraSettingsBase.Key.SELFIE_SKIN_TONE_LEVEL);
        mEngine.setSkinToneLevel(beautyLevel);
    }
}
