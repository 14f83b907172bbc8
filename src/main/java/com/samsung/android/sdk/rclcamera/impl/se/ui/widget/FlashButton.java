/*
 * A toggle button that cycles the camera flash mode on each click and shows the current mode as
 * its background icon and content description. setCameraEngine and setCameraSetting must be called
 * before the first click, because onClick reads both. A click first checks for low battery and
 * then for high temperature, showing a toast in either case. It then skips the change if the
 * camera reported an error. Otherwise it steps ON to OFF, OFF to AUTO, and AUTO to ON, but only
 * when the engine supports the next mode. If the next mode is not supported, the setting stays as
 * it is, and the view is still refreshed from the stored value.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.samsung.android.sdk.rclcamera.impl.se.R;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraEngine;
import com.samsung.android.sdk.rclcamera.impl.se.setting.CameraSetting;

public class FlashButton extends ToggleButton implements View.OnClickListener {
    private static final String TAG = "RCL/2.0.64/" + FlashButton.class.getSimpleName();
    private Context mContext;
    private CameraEngine mCameraEngine;
    private CameraSetting mCameraSetting;

    public FlashButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOnClickListener(this);
    }

    public FlashButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        setOnClickListener(this);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setOnClickListener(this);
    }

    public FlashButton(Context context) {
        super(context);
        mContext = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mCameraSetting.isLowBatteryStatus()) {
            Toast.makeText(mContext, R.string.__cp__plugged_low_batt_msg, Toast.LENGTH_SHORT).show();
        } else if (mCameraSetting.isTemperatureHighToUseFlash()) {
            Toast.makeText(mContext, R.string.__cp__temperature_too_high_flash_off, Toast.LENGTH_SHORT).show();
        } else {
            // Logs the name of the calling method, taken from stack frame index 2.
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
            if (mCameraEngine.isCameraErrorHappened()) {
                Log.d(TAG, "Camera error. Ignore.");
            } else {
                if (mCameraSetting.isCurrentFlashMode(Camera.Parameters.FLASH_MODE_ON)
                        && mCameraEngine.checkFlashModeSupported(Camera.Parameters.FLASH_MODE_OFF)) {
                    mCameraSetting.setFlash(Camera.Parameters.FLASH_MODE_OFF);
                } else if (mCameraSetting.isCurrentFlashMode(Camera.Parameters.FLASH_MODE_OFF)
                        && mCameraEngine.checkFlashModeSupported(Camera.Parameters.FLASH_MODE_AUTO)) {
                    mCameraSetting.setFlash(Camera.Parameters.FLASH_MODE_AUTO);
                } else if (mCameraSetting.isCurrentFlashMode(Camera.Parameters.FLASH_MODE_AUTO)
                        && mCameraEngine.checkFlashModeSupported(Camera.Parameters.FLASH_MODE_ON)) {
                    mCameraSetting.setFlash(Camera.Parameters.FLASH_MODE_ON);
                }
                // Refreshes from the stored setting rather than the mode just requested, so the
                // icon shows whatever setFlash actually kept.
                updateView(mCameraSetting.getFlash());
            }
        }
    }

    public void setCameraEngine(CameraEngine engine) {
        mCameraEngine = engine;
    }

    public void setCameraSetting(CameraSetting setting) {
        mCameraSetting = setting;
    }

    /**
     * value must not be null, because switching on a null String throws. An unrecognized value
     * keeps the auto icon and leaves the content description unchanged.
     */
    public void updateView(String value) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": value=" + value);
        int iconResource = R.drawable.__cp__camera_quick_menu_ic_flash_auto;
        switch (value) {
            case Camera.Parameters.FLASH_MODE_AUTO:
                iconResource = R.drawable.__cp__camera_quick_menu_ic_flash_auto;
                setContentDescription(mContext.getString(R.string.__cp__flash)
                        + " " + mContext.getString(R.string.__cp__option_auto));
                break;
            case Camera.Parameters.FLASH_MODE_OFF:
                iconResource = R.drawable.__cp__camera_quick_menu_ic_flash_off;
                setContentDescription(mContext.getString(R.string.__cp__flash)
                        + " " + mContext.getString(R.string.__cp__option_off));
                break;
            case Camera.Parameters.FLASH_MODE_ON:
                iconResource = R.drawable.__cp__camera_quick_menu_ic_flash_on;
                setContentDescription(mContext.getString(R.string.__cp__flash)
                        + " " + mContext.getString(R.string.__cp__option_on));
                break;
            default:
                break;
        }
        // The button always stays checked and its text is cleared, so only the background icon
        // shows the mode, not the toggle's on and off labels.
        setChecked(true);
        this.setText("");
        this.setBackgroundResource(iconResource);
    }

}
