package com.samsung.android.snote.control.ui.quickmemo.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener
{
    final QuickMemo_Service service;

    CallStateListener(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
    }

    public final void onCallStateChanged(int state, String incomingNumber)
    {
        switch (state)
        {
        case TelephonyManager.CALL_STATE_RINGING:
        case TelephonyManager.CALL_STATE_OFFHOOK:
            service.interruptState = 0;
            break;
        default:
            Log.d("QuickMemo", "Call state changed, unexpected state :" + state);
        }
    }
}
