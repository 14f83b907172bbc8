/*
 * Adapts the platform phone-state callback to a single-argument listener: once a listener is set,
 * each call-state change is forwarded with only its state code, and the incoming number is
 * dropped.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.telephony.PhoneStateListener;

public class CallStateListener extends PhoneStateListener {
    public onCallStateChangedListener mCallStateChangedListener;

    public CallStateListener() {
        super();
    }

    public CallStateListener(int a_events) {
        super(a_events);
    }

    public void setOnCallStateChangedListener(onCallStateChangedListener callStateChangedListener) {
        mCallStateChangedListener = callStateChangedListener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // With no listener set, changes are silently discarded.
        if (mCallStateChangedListener != null) {
            mCallStateChangedListener.onCallStateChanged(state);
        }
    }

    public interface onCallStateChangedListener {
        void onCallStateChanged(int state);
    }
}
