/*
 * Reports whether the device has any connected network.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	public static boolean isNetworkConnected (Context context) {
		final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		final NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		final NetworkInfo wimaxInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		final NetworkInfo activeInfo = connManager.getActiveNetworkInfo();

		// Each lookup may return null, for example when the device lacks that network type, and
		// null counts as disconnected; the result is true if Wi-Fi, mobile, WiMAX or the active
		// network is connected.
		final boolean isWifi = (null != wifiInfo) ? wifiInfo.isConnected () : false;
		final boolean isMobile = (null != mobileInfo) ? mobileInfo.isConnected () : false;
		final boolean isWimax = (null != wimaxInfo) ? wimaxInfo.isConnected() : false;
		final boolean isActive = (null != activeInfo) ? activeInfo.isConnected() : false;
		
		return (isWifi || isMobile || isWimax || isActive);

	}
}
