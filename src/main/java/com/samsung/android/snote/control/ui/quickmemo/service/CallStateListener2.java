/*
 * Reacts to telephony call-state changes by setting the service's simSlot to 1 for states 1 and 2
 * and logging any other state.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.telephony.PhoneStateListener;
import android.util.Log;

final class CallStateListener2 extends PhoneStateListener
{
    CallStateListener2(QuickMemo_Service service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber)
    {
        switch (state)
        {
        // State 2 shares the branch of state 1, so both store slot 1, which MmsSendHandler later
        // puts into the send intent.
        case 2:

        case 1:
            service.simSlot = 1;
            break;

        default:
            Log.d("QuickMemo", (new StringBuilder("Call state changed, unexpected state :")).append(state).toString());
            break;
        }
    }

    final QuickMemo_Service service;
}
