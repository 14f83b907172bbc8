/*
 * Supplies camera settings for the normal camera by inheriting all behaviour from
 * AbstractCameraSettings. Its one override sends every key through a switch that has only a
 * default branch, so each default value still comes from the superclass.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.setting;

import android.os.Handler;
import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;

class NormalCameraSettings extends AbstractCameraSettings {

    private static final String TAG = "RCL/2.1.53/" + NormalCameraSettings.class.getSimpleName();

    NormalCameraSettings(CameraContext context, Handler engineHandler) {
        super(context, engineHandler);
        Log.v(TAG, "NormalCameraSettings created");
    }

    @Override
    public int getDefaultValue(CameraSettingsBase.Key key) {
        switch (key) {
            default:
                return super.getDefaultValue(key);
        }
    }
}
