/*
 * Phone call listener that loadSor2 registers with TelephonyManager and removePhoneListener
 * unregisters. It unloads a running SOR when an incoming call starts ringing and only logs the
 * other call states.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.samsung.android.snote.library.log.Logger;

final class CallStateListener extends PhoneStateListener {

    final SorController controller;

    CallStateListener(SorController sorController) {
        controller = sorController;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {

            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.info(this, "Call state changed, CALL_STATE_OFFHOOK");
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                Logger.info(this, "Call state changed, CALL_STATE_RINGING");

                // Only sorMode 2 or 3 is unloaded on ringing; other modes keep running. Off-hook
                // and every other state, idle included, fall through to logging.
                if (controller.sorMode == 2 || controller.sorMode == 3) {
                    controller.unloadSor2();
                }
                break;
            default:
                Logger.info(this, "Call state changed, unexpected state :" + state);
        }
    }
}
