/*
 * Relays phone call state to one of two memo services, chosen by the constructor used; the other
 * field stays null. For the instant memo, any non-idle state starts its closing animation, with
 * isEmptyMemo() as the second argument. For the quick memo, ringing or offhook sets interruptState
 * to 0.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener
{
    final QuickMemo_Service service;
    /**
     * Set instead of service when the screen-off memo listens: a call closes it, saving what was
     * drawn.
     */
    final InstantMemo_Service instantService;

    CallStateListener(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
        this.instantService = null;
    }

    CallStateListener(InstantMemo_Service instantService)
    {
        this.service = null;
        this.instantService = instantService;
    }

    /**
     * The instant-memo branch always returns, so the switch below runs only for a listener built
     * with QuickMemo_Service.
     */
    public final void onCallStateChanged(int state, String incomingNumber)
    {
        if (instantService != null) {
            // The close is skipped while closingInProgress or destroyed is set on the instant
            // service.
            if (state != TelephonyManager.CALL_STATE_IDLE && !instantService.closingInProgress && !instantService.destroyed) {
                instantService.startClosingAnimation(false, instantService.isEmptyMemo(), false);
            }
            return;
        }
        switch (state)
        {
        case TelephonyManager.CALL_STATE_RINGING:
        case TelephonyManager.CALL_STATE_OFFHOOK:
            service.interruptState = 0;
            break;
        // Idle reaches this branch and is only logged, so interruptState is left unchanged.
        default:
            Log.d("QuickMemo", "Call state changed, unexpected state :" + state);
        }
    }
}
