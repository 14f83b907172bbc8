/*
 * Tracks the device's SIOP thermal level in two ways: an on-demand read of a system property, and
 * a broadcast receiver that forwards level-change broadcasts to one listener. Registering stores
 * the listener and registers the receiver with the held context. Unregistering undoes both, but
 * only when a listener is set. A change broadcast either asks the listener to stop the camera or
 * passes it flash and recording disable flags.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;

public class TemperatureManager {

    static final String TAG = "RCL/2.0.64/" + TemperatureManager.class.getSimpleName();

    private static final String SIOP_SYS_PROP = "sys.siop.curlevel";

    private TemperatureManagerListener mTemperatureManagerListener = null;
    private Context mContext = null;

    public TemperatureManager(Context context) {
        mContext = context;
    }

    /**
     * The property defaults to 0 when unset. Level 2 or above counts as overheated, so 1 gives
     * false and 3 gives true.
     */
    public boolean isOverHeatedBySIOP() {
        int curLevel = 0;

        curLevel = SystemProperties.getInt(SIOP_SYS_PROP, 0);
        Log.e(TAG, "isOverHeatedBySIOP: " + curLevel);

        if (curLevel >= 2) {
            return true;
        }

        return false;
    }

    public void registerTemperatureManagerListener(TemperatureManagerListener listener) {
        mTemperatureManagerListener = listener;
        addIntentFilter();
    }

    /**
     * The null check makes a repeated or premature call do nothing, so unregisterReceiver runs
     * only after a listener was registered.
     */
    public void unregisterTemperatureManagerListener() {
        if (mTemperatureManagerListener != null) {
            removeIntentFilter();
            mTemperatureManagerListener = null;
        }
    }

    private void addIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.intent.action.SIOP_LEVEL_CHANGED");
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    private void removeIntentFilter() {
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * camera_start_disable takes priority. When it is true, the flash and recording flags are
     * ignored and only the stop callback fires. A key absent from the extras reads as false.
     */
    final void handleSIOPLevelChanged(Intent intent) {
        Bundle b = intent.getExtras();
        boolean isDisableReq_Stop = b.getBoolean("camera_start_disable", false);
        boolean isDisableReq_Flash = b.getBoolean("flash_led_disable", false);
        boolean isDisableReq_Rec = b.getBoolean("camera_recording_disable", false);

        if (isDisableReq_Stop) {
            mTemperatureManagerListener.onTemperatureManagerStopCamera();
        } else {
            mTemperatureManagerListener.onTemperatureManagerChanged(isDisableReq_Flash,
                                                                    isDisableReq_Rec);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.v(TAG, "onReceive [" + action + "]");

            // Any other action is logged and ignored.
            if ("com.samsung.intent.action.SIOP_LEVEL_CHANGED".equals(action)) {
                handleSIOPLevelChanged(intent);
            }
        }
    };
}
