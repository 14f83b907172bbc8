/*
 * Handles the photo shooting mode for the engine. onActivate keeps the engine and registers this
 * object as its preview event listener, and onInactivate removes that listener, so activation must
 * come before inactivation. Releasing the shutter hands a single capture to the engine, and
 * pressing the record key asks the context to switch to recording mode. Before preview starts, the
 * light-condition control is set to 1 in the maker settings. The remaining hooks log and return
 * false, or just return false.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingMode;

/**
 * Implements both the shooting-mode hooks and the engine preview listener, so
 * enableEngineCallbacks can register this same instance with the engine.
 */
class Auto implements Engine.PreviewEventListener, ShootingMode {

    protected static final String TAG = "RCL/2.1.53/Auto";

    private CameraContext mCameraContext = null;
    private CameraSettings mCameraSettings = null;
    /**
     * Null until onActivate. onShutterKeyReleased checks for null, but enableEngineCallbacks does
     * not, so onInactivate needs a prior onActivate.
     */
    private Engine mEngine = null;


    Auto(CameraContext cameraContext, CameraSettings cameraSettings) {
        mCameraContext = cameraContext;
        mCameraSettings = cameraSettings;
    }

    @Override
    public boolean isZoomDisabled() {
        return false;
    }

    @Override
    public void onActivate(Engine engine) {
        Log.v(TAG, "onActivate");
        // The engine is stored before the callbacks are enabled because enableEngineCallbacks
        // dereferences mEngine.
        mEngine = engine;
        enableEngineCallbacks(true);
    }

    @Override
    public boolean onActivityTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                return false;
        }
    }

    @Override
    public void onConnectMakerPrepared(Engine.ConnectionInfo connectionInfo) {
        Log.v(TAG, "onConnectMakerPrepared");

        // Effect processor mode 0 is set each time the connection is prepared; Recording sets the
        // same value.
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
        Log.v(TAG, "onPictureSaved");
    }

    @Override
    public boolean onRecordKeyCanceled() {
        Log.v(TAG, "onRecordKeyCanceled");

        return false;
    }

    @Override
    public boolean onRecordKeyPressed() {
        Log.v(TAG, "onRecordKeyPressed");

        // The context performs the mode switch, and true is returned once that request has been
        // made.
        mCameraContext.switchToRecordingMode();
        return true;
    }

    @Override
    public boolean onRecordKeyReleased() {
        Log.v(TAG, "onRecordKeyReleased");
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
        Log.v(TAG, "onShutterKeyPressed");

        return false;
    }

    @Override
    public boolean onShutterKeyReleased(CameraContext.CaptureMethod captureMethod) {
        Log.v(TAG, "onShutterKeyReleased");
        // Without an engine nothing is captured, but true is still returned.
        if (mEngine != null) {
            mEngine.handleSingleShutterReleased(captureMethod);
        }
        return true;
    }

    @Override
    public void onSingleCaptureEvent(ShootingMode.CaptureEvent event) {
        Log.v(TAG, "onSingleCaptureEvent");
    }

    @Override
    public void onStartPreviewCompleted() {
        Log.v(TAG, "onStartPreviewCompleted");
    }

    @Override
    public void onStartPreviewPrepared(Engine.MakerSettings makerSettings, Capability capability) {
        Log.v(TAG, "onStartPreviewPrepared");

        // Written into the maker settings on every preview start; the capability argument is not
        // consulted.
        makerSettings.set(
                MakerPublicKey.SEM_REQUEST_CONTROL_LIGHT_CONDITION_ENABLE_MODE,
                1);
    }

    private void enableEngineCallbacks(boolean enable) {
        // Passing null detaches this mode, so preview events stop arriving after onInactivate.
        mEngine.setPreviewEventListener(enable ? this : null);
    }
}
