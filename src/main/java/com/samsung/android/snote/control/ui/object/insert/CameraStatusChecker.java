/*
 * Reports whether the phone is in a call. isInCall returns true when the TelephonyManager call
 * state is 2 (off-hook) or 1 (ringing), and false when it is idle.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.snote.library.log.Logger;

public final class CameraStatusChecker {
    public static boolean isInCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        int callState = telephonyManager.getCallState();
        boolean isInSecureCall = (callState == 2) || (callState == 1);
        if(isInSecureCall) {
            Logger.log("CameraStatusChecker", "checkCanUseCamera return false");
            return true;
        }
        return false;
    }
}
