/*
 * Reads the device model, the device ID and the SIM and network operator codes once, when the
 * first instance is built, and keeps them in a process-wide singleton. The values are never
 * refreshed after construction.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request;

import android.accounts.AccountManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class DeviceInfo {
    private static DeviceInfo instance = null;
    public String mcc = null;
    public String mnc = null;
    public String simOperator = null;
    private String deviceId = null;
    private String model = null;
    public String networkMcc = null;
    public String networkMnc = null;
    public String networkOperator = null;
    /**
     * configState starts at -1 and the constructor leaves it there.
     */
    public int configState = -1;
    public final Context context;

    private DeviceInfo(Context context) {
        this.context = context;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        AccountManager.get(context).getAccountsByType("com.osp.app.signin");

        if (wifiInfo != null) {
            wifiInfo.getMacAddress();
        }

        this.model = Build.MODEL;
        this.deviceId = telephonyManager.getDeviceId();

        if (this.model != null && this.model.contains("-")) {
            String prefix = this.model.substring(0, this.model.indexOf("-"));
            prefix.startsWith("s");
        }

        // Phone type 2 is the TelephonyManager CDMA type and SIM state 5 is the ready state. The
        // code is split only for a non-CDMA phone with a ready SIM and an operator code of three
        // or more characters.
        if ((telephonyManager.getPhoneType() != 2) && (telephonyManager.getSimState() == 5) && (telephonyManager.getSimOperator() != null)
                && telephonyManager.getSimOperator().length() >= 3) {
            String simOperator = telephonyManager.getSimOperator();
            // The first three characters are the MCC and the rest the MNC: "310260" gives "310"
            // and "260".
            this.mcc = simOperator.substring(0, 3);
            this.mnc = simOperator.substring(3);
            this.simOperator = simOperator;
        } else {
            // Without a usable SIM the codes become empty strings, while simOperator is null.
            this.mcc = "";
            this.mnc = "";
            this.simOperator = null;
        }

        // The network operator gets the same split, without the SIM state check.
        if (telephonyManager.getPhoneType() != 2 && telephonyManager.getNetworkOperator() != null
                && telephonyManager.getNetworkOperator().length() >= 3) {
            String networkOperator = telephonyManager.getNetworkOperator();
            this.networkMcc = networkOperator.substring(0, 3);
            this.networkMnc = networkOperator.substring(3);
            this.networkOperator = networkOperator;
        } else {
            this.networkMcc = "";
            this.networkMnc = "";
            this.networkOperator = null;
        }
    }

    /**
     * The first call builds the instance with its context; later calls return it and ignore their
     * argument.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }
}
