/*
 * Turns zoom-level changes from the camera settings into a centred crop region applied through the
 * engine. start() and stop() register and unregister this object as the listener for ZOOM_VALUE.
 * While the engine is previewing, each reported value goes to setZoomLevel, which computes a crop
 * whose ratio grows geometrically with level and applies it only when it differs from the last
 * one. startZoom and stopZoom set a separate maker key to 1 and 0.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.graphics.Rect;
import android.util.Log;

import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class ZoomController implements CameraSettings.CameraSettingChangedListener {
    private static final String TAG = "RCL/2.1.53ZoomController";
    private static final int ZOOM_RATIO_FACTOR = 100;
    private CameraSettings mCameraSettings;
    private CommonEngine mEngine;
    /**
     * Last crop region sent to the engine. It stays null until the first change, and until then
     * the full active array is used in its place.
     */
    private Rect mScalerCropRegion = null;

    ZoomController(CommonEngine commonEngine) {
        mEngine = commonEngine;
        mCameraSettings = commonEngine.getCameraContext().getCameraSettings();
    }

    @Override
    public void onCameraSettingChanged(CameraSettingsBase.Key key, int value) {
        // Changes reported in any other state are dropped, not deferred.
        if(mEngine.isCurrentState(Engine.State.PREVIEWING)) {
            switch (key) {
                case ZOOM_VALUE:
                    setZoomLevel(value);
                    break;
                default:
                    break;
            }
        }
    }

    int getMaxZoomLevel() {
        // Maps the maximum digital zoom to a zero-based level count at 100 levels per unit of
        // ratio. Example: a maximum of 8.0 gives 799, so levels run from 0 to 799.
        return (int)(mEngine.getCapability().getScalerAvailableMaxDigitalZoom() * ZOOM_RATIO_FACTOR) - 1;
    }

    Rect getScalerCropRegion() {
        if(mScalerCropRegion != null)
            return mScalerCropRegion;

        Capability capability = mEngine.getCapability();
        return capability.getSensorInfoActiveArraySize();
    }

    void registerCameraSettingChangedListener() {
        mCameraSettings.registerCameraSettingChangedListener(CameraSettingsBase.Key.ZOOM_VALUE, this);
    }

    void start() {
        registerCameraSettingChangedListener();
    }

    void startZoom() {
        Log.v(TAG, "startZoom");
        mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
            @Override
            public boolean update(Engine.MakerSettings makerSettings) {
                makerSettings.set(MakerPublicKey.SEM_REQUEST_CONTROL_TRANSIENT_ACTION, 1);
                return true;
            }
        });
    }

    void stop() {
        unregisterCameraSettingChangedListener();
    }

    void stopZoom() {
        Log.v(TAG, "stopZoom");
        mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
            @Override
            public boolean update(Engine.MakerSettings makerSettings) {
                makerSettings.set(MakerPublicKey.SEM_REQUEST_CONTROL_TRANSIENT_ACTION, 0);
                return true;
            }
        });
    }

    void unregisterCameraSettingChangedListener() {
        mCameraSettings.unregisterCameraSettingChangedListener(CameraSettingsBase.Key.ZOOM_VALUE, this);
    }

    private Rect getConstantGrowthScalerCropRegion(int level, Capability capability) {
        if(capability == null)
            throw new IllegalStateException("capability is null!");

        // With a maximum zoom of 8.0, levelStep is 800 and the step is 8^(1/800). Level 400 then
        // gives a ratio near 2.83, and level 0 gives 1.0, which is the full active array.
        int levelStep = getMaxZoomLevel() + 1;

        // each level multiplies the zoom ratio by the same step
        float zoomRatioStep = (float)Math.pow(capability.getScalerAvailableMaxDigitalZoom(), 1.0 / levelStep);
        double zoomRatio = (float)Math.pow(zoomRatioStep, level);
        Rect activeArray = capability.getSensorInfoActiveArraySize();
        int w = activeArray.width();
        int h = activeArray.height();

        // The crop keeps 1/zoomRatio of each dimension, centred in the active array. Example:
        // width 4000 at ratio 2 gives xed 2000, left 1000 and right 3000.
        int xed = (int)(w - w / zoomRatio);
        int yed = (int)(h - h / zoomRatio);
        int left = xed / 2;
        int top = yed / 2;
        int right = w - left;
        int bottom = h - top;

        Rect croppingRegion = new Rect(left, top, right, bottom);
        return croppingRegion;
    }

    private void setZoomLevel(final int level) {
        Log.d(TAG, "setZoomLevel : level=" + level);
        mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
            @Override
            public boolean update(Engine.MakerSettings makerSettings) {
                // Returns false and leaves makerSettings untouched when the region is unchanged.
                // The cache is updated only after a real change, so getScalerCropRegion always
                // compares against the region last applied.
                boolean ret = false;
                Rect croppingRegion = getConstantGrowthScalerCropRegion(level, mEngine.getCapability());
                if (!getScalerCropRegion().equals(croppingRegion)) {
                    makerSettings.set(MakerPublicKey.REQUEST_SCALER_CROP_REGION, croppingRegion);
                    mScalerCropRegion = croppingRegion;
                    ret = true;
                }
                return ret;
            }
        });
    }
}
