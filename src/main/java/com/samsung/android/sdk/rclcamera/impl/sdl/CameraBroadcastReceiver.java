/*
 * Listens for battery and headset-plug system broadcasts for a camera fragment and forwards them
 * to it. registerReceivers attaches one shared receiver to the given context, and
 * unregisterReceivers detaches it. Between those calls, battery intents go to the fragment whole.
 * Headset intents are reduced to a microphone-plugged flag, plus a toast if the headset is plugged
 * in during recording.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

public class CameraBroadcastReceiver {
    final static String TAG = "RCL/2.0.64/" + CameraBroadcastReceiver.class.getSimpleName();

    RclCameraFragmentImpl mProvider;
    Context mContext;

    protected CameraBroadcastReceiver(Context context, RclCameraFragmentImpl RclCameraFragmentImpl) {
        mContext = context;
        mProvider = RclCameraFragmentImpl;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v(TAG, "onReceive [" + action + "]");
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                mProvider.handleBatteryChanged(intent);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Missing extras read as 0, so an intent without them counts as unplugged and
                // without a microphone.
                int microphone = intent.getIntExtra("microphone", 0);
                int state = intent.getIntExtra("state", 0);
                if (state == 1) { // plugged
                    mProvider.setMicrophonePlugged(microphone == 1);
                    // A plugged headset without a microphone still sets the flag to false, but
                    // shows no toast.
                    if (microphone == 1) {
                        Log.v(TAG, "Headset with microphone is plugged");
                        if (mProvider.getEngine().isRecording()) {
                            Log.v(TAG, "Headset with microphone is plugged during recording");
                            Toast.makeText(mContext, R.string.__cp__recording_using_earphone_mic,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else { // unplugged
                    mProvider.setMicrophonePlugged(false);
                }
            }
        }
    };

    protected void registerReceivers() {
        Log.v(TAG, "registerReceivers");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mReceiver, filter);
    }

    protected void unregisterReceivers() {
        Log.v(TAG, "unregisterReceivers");
        // Failures are swallowed, so calling this when the receiver is not registered, such as
        // twice in a row, does not throw.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {}
    }
}
