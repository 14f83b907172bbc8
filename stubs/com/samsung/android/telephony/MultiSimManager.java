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

    public static boolean isOffhook(int slot) {
        return getCallState(slot) == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    /** The subscription ids of a slot, or null when the slot holds none that can be read. */
    public static int[] getSubscriptionId(int slot) {
        return null;
    }
}
