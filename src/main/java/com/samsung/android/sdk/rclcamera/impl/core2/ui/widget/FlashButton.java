/*
 * Image button that steps the flash setting through its modes on each click and shows the matching
 * icon and spoken description. setCameraSetting and setCameraEngine must both be called before the
 * first click, because onClick reads the setting and then the engine. A click passes three gates:
 * low battery and high temperature each show a toast and stop, and a camera error is only logged.
 * Otherwise the stored value advances by one modulo 3 and updateView refreshes the button from the
 * setting's string form. Nothing changes the setting when a gate stops the click.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.CommonEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;
import com.samsung.android.sdk.rclcamera.impl.core2.setting.CameraSetting;

/**
 * {@link android.view.View} to control the flash mode.
 *
 */
public class FlashButton extends ImageButton implements View.OnClickListener {

    /** Debug **/
    private static final String TAG = "RCL/2.1.53/" + FlashButton.class.getSimpleName();

    private CommonEngine mEngine;
    private ShootingModeFeature mShootingModeFeature;
    private CameraSetting mCameraSetting;
    private Context mContext;

    public FlashButton(Context context) {
        super(context);
        mContext = context;
        setOnClickListener(this);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOnClickListener(this);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOnClickListener(this);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (mCameraSetting.isLowBatteryStatus()) {
            Toast.makeText(mContext, R.string.__cp__plugged_low_batt_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mCameraSetting.isTemperatureHighToUseFlash()) {
            Toast.makeText(mContext, R.string.__cp__temperature_too_high_flash_off, Toast.LENGTH_SHORT).show();
            return;
        }

        // Logs the name of the method two frames up the stack, which identifies who invoked
        // onClick.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }
        int currentSettingValue = mCameraSetting.getFlash();
        // three flash modes are cycled through
        int nextSettingValue = getNextSettingValue(3, currentSettingValue);
        mCameraSetting.setFlash(nextSettingValue);
        Log.d(TAG, "onClick currentSettingValue : " + currentSettingValue +
                ", nextSettingValue : " + nextSettingValue);
        updateView(mCameraSetting.getFlashString());
    }

    public void setCameraEngine(CommonEngine engine) {
        mEngine = engine;
        // The engine must be non-null here because its shooting-mode feature is fetched at once.
        mShootingModeFeature = mEngine.getShootingModeFeature();
    }

    public void setCameraSetting(CameraSetting cameraSetting) {
        mCameraSetting = cameraSetting;
    }

    /**
     * Maps the strings "auto", "on" and "off" to an icon and a description. Any other string shows
     * the auto icon and leaves the previous content description in place.
     */
    public void updateView(String value) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": value=" + value);
        int image = R.drawable.__cp__camera_quick_menu_ic_flash_auto;

        switch (value) {
            case "auto":
                image = R.drawable.__cp__camera_quick_menu_ic_flash_auto;
                setContentDescription(mContext.getString(R.string.__cp__flash) + " " +
                        mContext.getString(R.string.__cp__option_auto));
                break;
            case "on":
                image = R.drawable.__cp__camera_quick_menu_ic_flash_on;
                setContentDescription(mContext.getString(R.string.__cp__flash) + " " +
                        mContext.getString(R.string.__cp__option_on));
                break;
            case "off":
                image = R.drawable.__cp__camera_quick_menu_ic_flash_off;
                setContentDescription(mContext.getString(R.string.__cp__flash) + " " +
                        mContext.getString(R.string.__cp__option_off));
                break;
        }
        setImageResource(image);
    }

    /**
     * {@link #getNextSettingValue} return the next setting by increasing the current value
     */
    private int getNextSettingValue(int count, int currentSettingValue) {
        // Wraps back to zero after the last mode: with count 3, the value 2 becomes 0 and 0
        // becomes 1.
        return (currentSettingValue + 1) % count;
    }
}
