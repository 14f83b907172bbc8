/*
 * Static helpers that send, register and unregister in-process broadcasts through the
 * support-library LocalBroadcastManager, plus the action strings the camera code exchanges. Each
 * call looks up the manager for the given context. A null context, or a null intent in send, is
 * only logged at verbose level, so the caller gets no error back.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class CameraLocalBroadcastManager {
    public static final String ACTION_AUDIOFOCUS_GAIN = "camera.action.AUDIOFOCUS_GAIN";
    public static final String ACTION_AUDIOFOCUS_LOSS = "camera.action.AUDIOFOCUS_LOSS";
    public static final String ACTION_ERROR_CAMERA_BUSY = "camera.action.ERROR_CAMERA_BUSY";
    public static final String ACTION_MEDIA_UNMOUNTED = "camera.action.MEDIA_UNMOUNTED";
    public static final String ACTION_SHUTDOWN = "camera.action.SHUTDOWN";
    public static final String ACTION_VIDEO_CAPABILITY = "camera.action.VIDEO_CAPABILITY";
    public static final String ACTION_WIFI_DISPLAY_NOT_ALLOWED = "camera.action.WIFI_DISPLAY_NOT_ALLOWED";
    private static final String TAG = ("RCL/2.1.53/" + CameraLocalBroadcastManager.class.getSimpleName());

    /**
     * The receiver and filter are passed on without checks; unregister must be given the same
     * receiver object for its registration to be removed.
     */
    public static void register(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        if (context == null) {
            Log.v(TAG, "context is null");
        } else {
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
        }
    }

    public static void send(Context context, Intent intent) {
        if (intent == null) {
            Log.v(TAG, "intent is null");
        } else if (context == null) {
            Log.v(TAG, "context is null");
        } else {
            // The intent is checked before the context, so when both are null only the intent
            // message is logged.
            Log.v(TAG, "sendLocalBroadcast : " + intent.getAction());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void unregister(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null) {
            Log.v(TAG, "context is null");
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void finalize() {
        Log.v(TAG, "finalize");
    }
}
