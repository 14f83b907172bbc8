/*
 * Answers whether the device is in a call by probing telephony, the audio mode, a VoIP system
 * service and video-call state, and lets callers register a PhoneStateListener for call-state
 * changes. isCalling combines the individual probes, and isCameraEnabledDuringCall turns that
 * answer plus a CSC feature flag into a yes or no for the camera. Every method is static and keeps
 * no state; each probe asks its system service again on every call and logs what it finds.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IVoIPInterface;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.telephony.MultiSimManager;
import com.sec.android.app.CscFeature;

public class CallState {
    private static final String TAG = "RCL/2.0.64/" + CallState.class.getSimpleName();

    /**
     * Uses the non-short-circuit |= operator, so all four probes run and log even after one has
     * already reported a call.
     */
    public static boolean isCalling(Context context) {
        boolean bIsCalling = false;

        bIsCalling |= isOffHook();
        bIsCalling |= isOtherVTCallOngoing(context);
        bIsCalling |= isVoIPCallOngoing();
        bIsCalling |= isVTCallOngoing(context);

        return bIsCalling;
    }

    public static boolean isCameraEnabledDuringCall(boolean isCalling) {
        // The second argument, true, is passed as the default for the feature lookup.
        boolean result = CscFeature.getInstance().getEnableStatus("CscFeature_Camera_EnableCameraDuringCall", true);

        // An ongoing call overrides the feature flag, so the result is true only when there is no
        // call and the flag is on.
        if (isCalling) {
            result = false;
        }

        return result;
    }

    /**
     * Checks SIM slot 0 first and asks slot 1 only if slot 0 is not off hook. A true from slot 1
     * is folded into the slot-0 flag, so the result is true when either slot is off hook.
     */
    public static boolean isOffHook() {
        boolean bIsOffHook_sim1 = MultiSimManager.isOffhook(0);
        Log.v(TAG, "isOffHook_sim1 = " + bIsOffHook_sim1);

        boolean bIsOffHook_sim2 = false;
        if (bIsOffHook_sim1 == false) {
            bIsOffHook_sim2 = MultiSimManager.isOffhook(1);
            Log.v(TAG, "isOffHook_sim2 = " + bIsOffHook_sim2);
            if (bIsOffHook_sim2) {
                bIsOffHook_sim1 = true;
            }
        }

        return bIsOffHook_sim1;
    }

    public static boolean isOtherVTCallOngoing(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mAudioMode = mAudioManager.getMode();

        // MODE_IN_COMMUNICATION is the audio mode that apps set for VoIP or video chat, and it is
        // counted here as another call in progress.
        if (mAudioMode== AudioManager.MODE_IN_COMMUNICATION){
            Log.v(TAG, "isOtherVTCallOngoing = " + mAudioMode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the "connected" column from the first row of the provider's cursor and returns true
     * only if that value is 1. A missing resolver, a null cursor, no rows or any exception leaves
     * the value at 0 and gives false. The cursor is closed in finally on every path.
     */
    public static boolean isRmsConnected(Context context) {
        int connected = 0;
        String[] RMS_CONNECT_PROJ = { "connected" };
        Uri uri = Uri.parse("content://com.lguplus.rms/service");
        Cursor rmsConnectCursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();

            if (resolver != null) {
                // The projection is null, so all columns are fetched; RMS_CONNECT_PROJ only
                // supplies the column name looked up below.
                rmsConnectCursor = resolver.query(uri, null, null, null, null);

                if (rmsConnectCursor != null) {
                    while (rmsConnectCursor.moveToNext()) {
                        connected = rmsConnectCursor.getInt(rmsConnectCursor.getColumnIndex(RMS_CONNECT_PROJ[0]));

                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("RMS", Log.getStackTraceString(e));
        } finally {
            if (rmsConnectCursor != null) {
                rmsConnectCursor.close();
            }
        }

        if (connected == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVoIPCallOngoing() {
        boolean bOngoing = false;

        try {
            // checkService returns null when no "voip" service is registered, and that case falls
            // through to false, as does a RemoteException.
            IVoIPInterface mService = IVoIPInterface.Stub.asInterface(ServiceManager.checkService("voip"));
            if (mService != null) {
                bOngoing = !(mService.isVoIPIdle());
                Log.v(TAG, "isVoIPCallOngoing = " + bOngoing);
                return bOngoing;
            }
        } catch (RemoteException ex) {
            Log.w(TAG, "isVoIPIdle() failed");
        }

        return false;
    }

    public static boolean isVTCallOngoing(Context context) {
        boolean result = false;
        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            result = tm.isVideoCall();
            Log.v(TAG, "isVTCallOngoing = " + result);
        }

        return result;
    }

    public static void registerCallStateListener(Context context, PhoneStateListener listener) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Does nothing when the listener is null or the telephony service is missing.
        if (tm != null && listener != null) {
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public static void unregisterCallstateListener(Context context, PhoneStateListener listener) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && listener != null) {
            // LISTEN_NONE stops every event for this listener, not only call-state events.
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
