/*
 * Turns the QUICKMEMO_LAUNCH broadcast into a start of the memo service in mini mode for the
 * current user, copying selected extras onto the service intent. During a ringing or active call
 * on either SIM slot, it forwards the phonenumbers extra. When the sender sets isFromQuickMemo, it
 * forwards that flag and the memo path so the service can reopen that memo. Nothing happens while
 * the dev.knoxapp.running property reads "true".
 */
package com.samsung.android.snote.control.ui.quickmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.telephony.MultiSimManager;

public class QuickMemoLaunchReceiver extends BroadcastReceiver
{
    private TelephonyManager telephonyManager;

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Log.d("QuickSNote", "QuickMemoLaunchReceiver onReceive");
        // The unbraced if covers the whole action block, so only the exact value "true" suppresses
        // the launch.
        if (!"true".equals(SystemProperties.get("dev.knoxapp.running", "false")))
            if (action.equals("android.intent.action.QUICKMEMO_LAUNCH")) {
                Log.d("QuickSNote", "QuickMemoLaunchReceiver onReceive");
                boolean bCall = false;
                ComponentName service = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
                // The service intent is built before any checks, and the later steps only add
                // extras to it.
                Intent action_write_Intent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(service);
                telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // Either slot, 0 or 1, being in the ringing or offhook state sets bCall.
                if (telephonyManager != null && (MultiSimManager.getCallState(0) == TelephonyManager.CALL_STATE_RINGING || MultiSimManager.getCallState(0) == TelephonyManager.CALL_STATE_OFFHOOK || 
                                MultiSimManager.getCallState(1) == TelephonyManager.CALL_STATE_RINGING || MultiSimManager.getCallState(1) == TelephonyManager.CALL_STATE_OFFHOOK))
                    {
                        bCall = true;
                    }
                if(bCall ==true){
                    // The value is copied as received; if the sender left it out, a null string
                    // extra is put.
                    String strPhoneNumberList = intent.getStringExtra("phonenumbers");
                    action_write_Intent.putExtra("phonenumbers", strPhoneNumberList);
                }
                // Only a true flag is forwarded, because a missing extra reads as false. The
                // forwarded path may be null when the sender gave none.
                if(intent.getBooleanExtra("isFromQuickMemo", false)){
                    action_write_Intent.putExtra("isFromQuickMemo", true);
                    action_write_Intent.putExtra("pathFromQuickMemo", intent.getStringExtra("pathFromQuickMemo"));
                }
                UserManager mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                // The user handle comes from looking up myUserId() as a serial number, as in
                // PenGestureReceiver.
                UserHandle user = mUserManager.getUserForSerialNumber(UserHandle.myUserId());
                context.startServiceAsUser(action_write_Intent, user);
            }
    }
}
