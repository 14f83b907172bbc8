/*
 * Stand-in for the vendor dual-SIM telephony manager (com.samsung.android.telephony.MultiSimManager),
 * which no package registry serves. This build runs on devices with no second SIM slot the app can
 * read, so every slot reports TelephonyManager.CALL_STATE_IDLE (0).
 */
package com.samsung.android.telephony;

import android.telephony.TelephonyManager;

public final class MultiSimManager {
    private MultiSimManager() {
    }

    public static int getCallState(int slot) {
        return TelephonyManager.CALL_STATE_IDLE;
    }
}
