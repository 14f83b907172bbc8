/*
 * Toggle button that cycles the camera flash mode on each click, from "on" to "off" to "auto" and
 * back to "on", stores the choice in CameraSetting and redraws its icon. setCameraEngine and
 * setCameraSetting must be called before the first click, since onClick dereferences both fields.
 * A low battery or a high temperature shows a toast and leaves the mode unchanged. updateView can
 * also be called from outside to show a mode set elsewhere.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.samsung.android.sdk.rclcamera.impl.sdl.R;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.CameraEngine;
import com.samsung.android.sdk.rclcamera.impl.sdl.setting.CameraSetting;

public class FlashButton extends ToggleButton implements View.OnClickListener {
    private static final String TAG = "RCL/2.0.64/" + FlashButton.class.getSimpleName();

    /**
     * These stay null until the setters are called.
     */
    private Context mContext = null;
    private CameraEngine mCameraEngine = null;
    private CameraSetting mCameraSetting = null;

    /**
     * {@inheritDoc}
     */
    public FlashButton(Context context) {
        super(context);
        mContext = context;
        // Each constructor registers the button as its own click listener.
        setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public FlashButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setOnClickListener(this);
    }

    /**
     * Method for handling click event.
     *
     * @param view View that is clicked.
     */
    @Override
    public void onClick(final View view) {
        // Toast when cannot support flash in low battery status
        if (mCameraSetting.isLowBatteryStatus()) {
            // Battery is checked before temperature, so at most one toast appears per click.
            Toast.makeText(mContext, R.string.__cp__plugged_low_batt_msg, Toast.LENGTH_SHORT).show();
        } else if (mCameraSetting.isTemperatureHighToUseFlash()) {
            Toast.makeText(mContext, R.string.__cp__temperature_too_high_flash_off, Toast.LENGTH_SHORT).show();
        } else {
            // Stack index 2 is the method that invoked onClick, so the log records the caller.
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

            // After a camera error the click is ignored entirely, and the view is not refreshed
            // either.
            if (mCameraEngine.isCameraErrorHappened()) {
                Log.d(TAG, "Camera error. Ignore.");
                return;
            }

            // Only one transition happens per click, and only if the target mode is supported; for
            // example, if the mode is "off" and "auto" is unsupported, it stays "off".
            if (mCameraSetting.isCurrentFlashMode("on") && mCameraEngine.checkFlashModeSupported("off")) {
                mCameraSetting.setFlash("off");
            } else if (mCameraSetting.isCurrentFlashMode("off") && mCameraEngine.checkFlashModeSupported("auto")) {
                mCameraSetting.setFlash("auto");
            } else if (mCameraSetting.isCurrentFlashMode("auto") && mCameraEngine.checkFlashModeSupported("on")) {
                mCameraSetting.setFlash("on");
            }

            // Reads the mode back from the setting, so the icon shows the value actually stored.
            updateView(mCameraSetting.getFlash());
        }
    }

    /**
     * Set camera engine instance.
     * @param cameraEngine Camera engine instance
     */
    public void setCameraEngine(CameraEngine cameraEngine) {
        mCameraEngine = cameraEngine;
    }

    /**
     * Set camera setting instance.
     * @param cameraSetting Camera setting instance
     */
    public void setCameraSetting(CameraSetting cameraSetting) {
        mCameraSetting = cameraSetting;
    }

    /**
     * Update flash button's UI according to flash mode.
     * @param flashMode Flash mode
     */
    public void updateView(final String flashMode) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": value=" + flashMode);
        // An unknown mode shows the auto icon and leaves the content description unchanged.
        int id = R.drawable.__cp__camera_quick_menu_ic_flash_auto;
        switch (flashMode) {
            case "on":
                id = R.drawable.__cp__camera_quick_menu_ic_flash_on;
                setContentDescription(mContext.getString(R.string.__cp__flash) + " " + mContext.getString(R.string.__cp__option_on));
                break;
            case "auto":
                id = R.drawable.__cp__camera_quick_menu_ic_flash_auto;
                setContentDescription(mContext.getString(R.string.__cp__flash) + " " + mContext.getString(R.string.__cp__option_auto));
                break;
            case "off":
                id = R.drawable.__cp__camera_quick_menu_ic_flash_off;
                setContentDescription(mContext.getString(R.string.__cp__flash) + " " + mContext.getString(R.string.__cp__option_off));
                break;
            default:
                break;
        }

        // The button is always left checked, and its text is cleared so only the background
        // drawable shows.
        setChecked(true);
        setText("");
        setBackgroundResource(id);
    }
}
