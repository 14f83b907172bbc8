/*
 * Tracks the device's SIOP thermal level in two ways: a direct read of a system property, and a
 * broadcast receiver that passes SIOP_LEVEL_CHANGED extras to a single registered listener. The
 * receiver is registered with the context by registerTemperatureManagerListener and removed by
 * unregisterTemperatureManagerListener. Broadcasts are only delivered between those two calls.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.util.Log;

/**
 * Herein provide TemperatureManager functionality
 *
 * It monitor the status of SIOP report status updates
 */
public class TemperatureManager {
    static final String TAG = "RCL/2.0.64/"+TemperatureManager.class.getSimpleName();
    private static final String SIOP_SYS_PROP = "sys.siop.curlevel";
    private Context mContext;
    private TemperatureManagerListener mTemperatureManagerListener = null;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v(TAG, "onReceive [" + action + "]");
            if ("com.samsung.intent.action.SIOP_LEVEL_CHANGED".equals(action)) {
                handleSIOPLevelChanged(intent);
            }
        }
    };

    public TemperatureManager(Context context) {
        mContext = context;
    }

    public boolean isOverHeatedBySIOP(){
        // A missing property reads as 0. Level 2 or above counts as overheated, so level 1 gives
        // false and level 2 gives true.
        int mLevelSIOP = SemSystemProperties.getInt(SIOP_SYS_PROP, 0);
        Log.e(TAG,"isOverHeatedBySIOP: "+mLevelSIOP);
        if(mLevelSIOP >= 2){
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier listener and registers the receiver again on every call.
     */
    public void registerTemperatureManagerListener(TemperatureManagerListener temperatureManagerListener){
        mTemperatureManagerListener = temperatureManagerListener;
        addIntentFilter();
    }

    /**
     * Unregistering the receiver is skipped when no listener is set, so calling this twice does
     * not unregister twice.
     */
    public void unregisterTemperatureManagerListener(){
        if(mTemperatureManagerListener != null){
            removeIntentFilter();
            mTemperatureManagerListener = null;
        }
    }

    private void addIntentFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.intent.action.SIOP_LEVEL_CHANGED");

        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * camera_start_disable takes priority: when it is true, only the stop callback fires and the
     * flash and recording flags are ignored. Missing extras default to false. For example, extras
     * with only camera_recording_disable set to true lead to onTemperatureManagerChanged(false,
     * true).
     */
    final void handleSIOPLevelChanged(Intent intent) {
        Bundle data = intent.getExtras();
        boolean camStartDisable = data.getBoolean("camera_start_disable", false);
        boolean flashLedDisable = data.getBoolean("flash_led_disable", false);
        boolean recordingDisable = data.getBoolean("camera_recording_disable", false);
        if(camStartDisable){
            mTemperatureManagerListener.onTemperatureManagerStopCamera();
            return;
        }
        mTemperatureManagerListener.onTemperatureManagerChanged(flashLedDisable, recordingDisable);
    }

    private void removeIntentFilter(){
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Callbacks invoked from the receiver: either a request to stop the camera, or the current
     * flash and recording restrictions.
     */
    public interface TemperatureManagerListener {
        void onTemperatureManagerChanged(boolean flashLedDisabled, boolean recordingDisabled);
        void onTemperatureManagerStopCamera();
    }
}
