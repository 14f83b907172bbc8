/*
 * Reads the network and SIM operator strings once, when the object is built, and splits each into
 * an MCC (the first three characters) and an MNC (the rest). getInstance builds a new object on
 * every call, so the values are those at the moment of the call. networkType keeps its -1 here.
 */
package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The network and SIM operator codes (MCC, MNC) that the user info request carries. */
public final class CarrierInfo {
    public final Context context;
    public String networkOperator;
    public String networkMcc;
    public String networkMnc;
    public String simMcc;
    public String simMnc;
    public int networkType = -1;

    private CarrierInfo(Context context) {
        // Holding the application context keeps the caller's short-lived context from being
        // retained.
        this.context = context.getApplicationContext();
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.networkOperator = tm == null ? null : tm.getNetworkOperator();
        String simOperator = tm == null ? null : tm.getSimOperator();
        // For example, "45005" gives MCC "450" and MNC "05"; a null string, or one of three
        // characters or fewer, leaves both fields null.
        if (this.networkOperator != null && this.networkOperator.length() > 3) {
            this.networkMcc = this.networkOperator.substring(0, 3);
            this.networkMnc = this.networkOperator.substring(3);
        }
        if (simOperator != null && simOperator.length() > 3) {
            this.simMcc = simOperator.substring(0, 3);
            this.simMnc = simOperator.substring(3);
        }
    }

    public static CarrierInfo getInstance(Context context) {
        return new CarrierInfo(context);
    }
}
