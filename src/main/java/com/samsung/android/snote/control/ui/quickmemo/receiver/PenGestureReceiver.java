/*
 * Reacts to pen insert and detach broadcasts; nothing happens while the dev.knoxapp.running system
 * property reads "true". A detach starts the memo service in mini mode for the current user. That
 * needs the pen_detachment_option setting to be 1 and no ringing or active call on SIM slot 0 or
 * 1. An insertion is rebroadcast under com.quicknote.PEN_INSERT with penInsert set to true. Call
 * state is read fresh on every broadcast, so only the TelephonyManager reference is kept between
 * calls.
 */
package com.samsung.android.snote.control.ui.quickmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.telephony.MultiSimManager;

public class PenGestureReceiver extends BroadcastReceiver
{
    private TelephonyManager telephonyManager;

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // This unbraced if governs the whole if block that follows. Any value other than "true",
        // including the "false" default when the property is unset, lets the action check run.
        if (!"true".equals(SystemProperties.get("dev.knoxapp.running", "false")))
        if ((action.equals("com.samsung.pen.INSERT")))
        {
            // A missing extra defaults to true and counts as an insertion, so a bare INSERT
            // broadcast never starts the service.
            boolean bInsert = intent.getBooleanExtra("penInsert", true);
            // Only a stored value of exactly 1 enables launching on detach; an absent setting
            // reads as 0.
            boolean penDetachmentOption = Settings.System.getInt(context.getContentResolver(), "pen_detachment_option", 0) == 1;
            boolean bCall = false;

            Log.d("QuickSNote", "PenGestureReceiver onReceive - Pen Insert Action : " + bInsert + ".");

            telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Ringing or offhook on either slot, 0 or 1, counts as a call. The null check covers
            // only the TelephonyManager lookup, because the slot states are queried through static
            // calls.
            if ((telephonyManager != null && (MultiSimManager.getCallState(0) == TelephonyManager.CALL_STATE_RINGING || MultiSimManager.getCallState(0) == TelephonyManager.CALL_STATE_OFFHOOK || 
                    MultiSimManager.getCallState(1) == TelephonyManager.CALL_STATE_RINGING || MultiSimManager.getCallState(1) == TelephonyManager.CALL_STATE_OFFHOOK)))
            {
                bCall = true;
            }
            // Example: a detach (false) with the option at 1 and both slots idle starts the
            // service. The same detach during a call matches neither branch, since bInsert is
            // false, so nothing happens.
            if (!bInsert && penDetachmentOption && !bCall)
            {
                Log.d("QuickSNote", "PenGestureReceiver onReceive - PenDetach recieved.");

                ComponentName service = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
                UserManager mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                // The handle is looked up by passing myUserId() as the serial number, and the
                // service is started under that handle.
                UserHandle user = mUserManager.getUserForSerialNumber(UserHandle.myUserId());
                context.startServiceAsUser(new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(service), user);
            }
            else if (bInsert)
            {
                Log.d("QuickSNote", "PenGestureReceiver onReceive - PenInsert recieved.");
                // The insert branch runs regardless of the detachment option or call state.
                Intent penInsertIntent = new Intent("com.quicknote.PEN_INSERT");
                penInsertIntent.putExtra("penInsert", true);
                context.sendBroadcast(penInsertIntent);
            }
        }
    }
}
