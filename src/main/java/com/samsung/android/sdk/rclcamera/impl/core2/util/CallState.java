/*
 * Reports whether the device is in any kind of call by polling the platform telephony, audio and
 * VoIP services each time, with no cached state. isCalling combines four independent checks, and
 * any one of them finding a call is enough. The listener methods start and stop call-state
 * callbacks for a caller-owned listener. isRmsConnected reads a connected flag from a content
 * provider, independently of the call checks.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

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

  private static final String TAG = "RCL/2.1.53/" + CallState.class.getSimpleName();

  public static boolean isCalling(final Context context) {
    final boolean offHook = isOffHook(context);
    final boolean otherVTCall = isOtherVTCallOngoing(context);
    final boolean voipCall = isVoIPCallOngoing();
    final boolean videoCall = isVTCallOngoing(context);
    // All four checks have already run into locals, so each service is queried even when an
    // earlier one found a call; the result is true if any is true.
    final boolean result = false | offHook | otherVTCall | voipCall | videoCall;

    return result;
  }

  /**
   * When isCalling is true the result stays false whatever the feature flag says; otherwise it is
   * the flag, which defaults to true when unset.
   */
  public static boolean isCameraEnabledDuringCall(boolean isCalling) {
    boolean result = false;
    final boolean isEnabledDuringCall =
        SemCscFeature.getInstance().getBoolean("CscFeature_Camera_EnableCameraDuringCall", true);
    if (!isCalling) {
      result = isEnabledDuringCall;
    }
    return result;
  }

  public static boolean isOffHook(final Context context) {
    boolean result = false;
    final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    final SubscriptionManager sm = SubscriptionManager.from(context);
    final List<SubscriptionInfo> infoList = sm.getActiveSubscriptionInfoList();
    // A null subscription list is treated as no call.
    if (infoList != null) {
      // Every active subscription is checked and the loop never breaks, but one off-hook
      // subscription is enough to keep result true.
      for (SubscriptionInfo info : infoList) {
        final int state = tm.semGetCallState(info.getSubscriptionId());
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
          result = true;
        }
      }
    }
    return result;
  }

  public static boolean isOtherVTCallOngoing(Context context) {
    boolean isCall = false;

    int audionMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
    // Mode 3 is AudioManager.MODE_IN_COMMUNICATION.
    if (audionMode == 3) {
      isCall = true;
      Log.v(TAG, "isOtherVTCallOngoing = " + audionMode);
    }

    return isCall;
  }

  public static boolean isRmsConnected(Context context) {
    int connected = 0;
    Cursor cursor = null;
    try {
      ContentResolver contentResolver = context.getContentResolver();
      if (contentResolver == null) {
        return false;
      }
      // Only the first row is read. A null cursor, an empty result or a value other than 1 gives
      // false.
      cursor = contentResolver.query(Uri.parse("content://com.lguplus.rms/service"), null, null, null, null);
      if (cursor != null && cursor.moveToNext()) {
        connected = cursor.getInt(cursor.getColumnIndex("connected"));
      }
      return connected == 1;
    } catch (Exception exception) {
      // An exception leaves connected at 0, so the code after finally returns false.
      Log.e("RMS", Log.getStackTraceString(exception));
    } finally {
      // The cursor is closed on every path, including the returns inside the try.
      if (cursor != null) {
        cursor.close();
      }
    }
    if (connected == 1) {
      return true;
    }
    return false;
  }

  public static boolean isVoIPCallOngoing() {
    boolean isCall = false;
    boolean isVoipIdle = true;
    SemVoipInterfaceManager sVoipIF = new SemVoipInterfaceManager();

    if (sVoipIF != null) {
      isVoipIdle = sVoipIF.isVoipIdle();
      // A call is reported whenever the VoIP manager says it is not idle.
      isCall = (isVoipIdle) ? false : true;
      Log.v(TAG, "isVoIPCallOngoing = " + isCall);
    }

    return isCall;
  }

  public static boolean isVTCallOngoing(Context context) {
    boolean isCall = false;
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    // Without a telephony service the method reports no video call.
    if (tm != null) {
      isCall = tm.semIsVideoCall();
      Log.v(TAG, "isVTCallOngoing = " + isCall);
    }

    return isCall;
  }

  public static void registerCallStateListener(Context ctx, PhoneStateListener listener) {
    final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(
        Context.TELEPHONY_SERVICE);
    // A null listener or a missing telephony service makes registration a no-op.
    if (tm != null && listener != null) {
      tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  public static void unregisterCallstateListener(Context ctx, PhoneStateListener listener) {
    final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(
        Context.TELEPHONY_SERVICE);
    if (tm != null && listener != null) {
      // LISTEN_NONE stops every event for this listener, not only call-state events.
      tm.listen(listener, PhoneStateListener.LISTEN_NONE);
    }
  }
}
