/*
 * Holds device checks made before syncing: whether an account of the SCLOUD_ACCOUNT_TYPE type is
 * registered, and whether any network connection is up.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	static public final String SCLOUD_ACCOUNT_TYPE = "com.osp.app.signin";

	/**
	 * Scans all accounts and stops at the first one whose type matches. It returns false when
	 * there are none.
	 */
	public static boolean checkSamsungAccount(Context context) {
		boolean result = false;
		AccountManager am = AccountManager.get(context);
		Account[] accounts = am.getAccounts();
		for (Account ac : accounts) {
			if (SCLOUD_ACCOUNT_TYPE.equals(ac.type)) {
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Returns true if Wi-Fi, mobile, WiMAX or the active network is connected. getNetworkInfo
	 * gives null for types the device lacks, so each value is null-checked and then counts as not
	 * connected.
	 */
	public static boolean isNetworkReachable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wimax = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        NetworkInfo dataNetwork = connMgr.getActiveNetworkInfo();
        
        boolean isWifi = false, isMobile = false, isWimax = false, isDataNetwork = false;
        if (wifi != null)
        	 isWifi = wifi.isConnected();
        if (mobile != null)
        	 isMobile = mobile.isConnected();
        if (wimax != null)
        	 isWimax = wimax.isConnected();
        if (dataNetwork != null)
        	 isDataNetwork = dataNetwork.isConnected();
        
        return isWifi || isMobile || isWimax || isDataNetwork;
    }

}
