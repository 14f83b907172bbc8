/*
 * Answers whether the device is in some kind of call by asking the telephony, audio and VoIP
 * services, and reads a camera-during-call flag from carrier feature settings. isCalling combines
 * four independent checks, and the listener helpers only attach or detach a caller-supplied
 * PhoneStateListener. No state is kept between calls, so each query reflects the services at that
 * moment.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.voip.SemVoipInterfaceManager;

import java.util.List;

public class CallState {
    private static final String TAG = "RCL/2.0.64/" + CallState.class.getSimpleName();

    public static boolean isCalling(Context context) {
        // Uses | rather than ||, so all four checks run on every call even when an earlier one is
        // already true.
        return (isOffHook(context)
                | isOtherVTCallOngoing(context)
                | isVoIPCallOngoing()
                | isVTCallOngoing(context));
    }

    public static boolean isOffHook(Context context) {
        boolean isCallOffHook = false;
        TelephonyManager startTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Checks every active subscription, so a call on any SIM counts; a null list, as with no
        // active subscription, leaves the result false.
        List<SubscriptionInfo> activeSubscriptionInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList != null) {
            for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                isCallOffHook |= (startTm.semGetCallState(subscriptionInfo.getSubscriptionId()) == TelephonyManager.CALL_STATE_OFFHOOK);
            }
        }
        return isCallOffHook;
    }

    public static boolean isCameraEnabledDuringCall(boolean inCall) {
        boolean isCameraEnabledDuringCall =
                SemCscFeature.getInstance().getBoolean("CscFeature_Camera_EnableCameraDuringCall", true);

        // Returns the feature flag, which defaults to true when unset, only when not in a call;
        // while inCall is true the result is always false whatever the flag says.
        return !inCall ? isCameraEnabledDuringCall : false;
    }

    public static boolean isVTCallOngoing(Context context) {
        boolean isVTCallOngoing = false;

        TelephonyManager startTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A null telephony service yields false.
        if (startTm != null) {
            isVTCallOngoing = startTm.semIsVideoCall();
            Log.v(TAG, "isVTCallOngoing = " + isVTCallOngoing);
        }

        return isVTCallOngoing;
    }

    public static boolean isOtherVTCallOngoing(Context context) {
        boolean isOtherVTCallOngoing = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        if (mode == 3) {
            Log.v(TAG, "isOtherVTCallOngoing = " + mode);
            isOtherVTCallOngoing = true;
        }
        return isOtherVTCallOngoing;
    }

    public static boolean isVoIPCallOngoing() {
        SemVoipInterfaceManager mVoipManager;
        boolean bIsVoipOnGoing;

        // A fresh manager is built on each query and nothing is cached, so repeated calls each ask
        // the VoIP service again.
        mVoipManager = new SemVoipInterfaceManager();
        bIsVoipOnGoing = !mVoipManager.isVoipIdle();
        Log.v(TAG, "isVoIPCallOngoing = " + bIsVoipOnGoing);

        return bIsVoipOnGoing;
    }

    public static boolean isRmsConnected(Context context) {
        boolean isConnected = false;
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                return false;
            }

            // Only the first row's connected column is read, since the loop breaks after one pass;
            // 1 means connected, while any other value, no row or no cursor yields false.
            cursor = cr.query(Uri.parse("content://com.lguplus.rms/service"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    isConnected = cursor.getInt(cursor.getColumnIndex("connected")) == 1;
                    break;

                }
            }
        } catch (Exception e) {
            // Any failure in the query or the read is logged and false is returned, because
            // isConnected is assigned only after a successful read.
            Log.e("RMS", Log.getStackTraceString(e));
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return isConnected;
    }

    public static void registerCallStateListener(Context context,
                                                 PhoneStateListener callStateListener) {

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Does nothing when the telephony service or the listener is null, so callers need not
        // check either.
        if (telephonyManager != null) {
            if (callStateListener != null) {
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    public static void unregisterCallstateListener(Context context,
                                                   PhoneStateListener mCallStateListener) {

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            if (mCallStateListener != null) {
                // LISTEN_NONE stops all updates for this listener; it must be the same instance
                // that was passed to registerCallStateListener.
                telephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }
}
