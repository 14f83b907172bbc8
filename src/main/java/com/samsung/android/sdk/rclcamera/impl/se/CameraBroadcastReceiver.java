/*
 * Forwards battery and headset broadcasts to the owning fragment. registerReceivers subscribes one
 * receiver to both actions on the stored context, onReceive passes battery intents straight
 * through and turns headset intents into a microphone-plugged flag, and unregisterReceivers
 * detaches it. Registration has to come first for events to arrive.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

public class CameraBroadcastReceiver {
    static final String TAG = "RCL/2.0.64/" + CameraBroadcastReceiver.class.getSimpleName();

    RclCameraFragmentImpl mProvider;
    Context mContext;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v(TAG, "onReceive [" + action + "]");
            if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                mProvider.handleBatteryChanged(intent);
            } else if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                // A headset counts as plugged only when state is 1, and as having a microphone
                // only when microphone is 1; missing extras default to 0 and so read as unplugged
                // and without a microphone.
                int hasMic = intent.getIntExtra("microphone", 0);
                if (intent.getIntExtra("state", 0) == 1) {
                    mProvider.setMicrophonePlugged(hasMic == 1);
                    if ((hasMic == 1)) {
                        Log.v(TAG, "Headset with microphone is plugged");
                        // The toast appears only when a headset with a microphone is plugged in
                        // while the engine is recording.
                        if (mProvider.getEngine().isRecording()) {
                            Log.v(TAG, "Headset with microphone is plugged during recording");
                            Toast.makeText(mContext, R.string.__cp__recording_using_earphone_mic,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    mProvider.setMicrophonePlugged(false);
                }
            }
        }
    };

    protected CameraBroadcastReceiver(final Context context, RclCameraFragmentImpl provider) {
        mContext = context;
        mProvider = provider;
    }

    protected void registerReceivers() {
        Log.v(TAG, "registerReceivers");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery state
        // to onReceive right away.
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    protected void unregisterReceivers() {
        Log.v(TAG, "unregisterReceivers");
        try {
            // Unregistering a receiver that is not registered throws, and the exception is
            // swallowed, so calling this twice or before registerReceivers has no effect.
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            // Receivers have not been
            // registered.
        }
    }
}
