/*
 * Builds paths under the SnoteData folder on external storage and reports whether Wi-Fi or mobile
 * data is up. The storage root is read once, when the class is loaded.
 */
package com.samsung.android.snote.control.core.drive;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public final class SnoteStorage {
	public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String dataRoot = externalRoot + "/SnoteData/";

	public static String getDataPath(String folder) {
		// A null folder gives the root with a trailing slash; e.g. "notes" gives externalRoot +
		// "/SnoteData/notes/".
		return folder == null ? externalRoot + "/SnoteData/" : externalRoot + "/SnoteData/" + folder + "/";
	}

	// Checks Wi-Fi (type 1) first, then mobile data (type 0).
	public static boolean isNetworkAvailable(Context context) {
		return isNetworkTypeConnected(context, 1) || isNetworkTypeConnected(context, 0);
	}

	/**
	 * A network counts only when it is both available and connected or connecting; a missing
	 * service, missing info or any exception gives false.
	 */
	private static boolean isNetworkTypeConnected(Context context, int networkType) {
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService("connectivity");
		if (connectivityManager != null) {
			try {
				NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
				if (networkInfo != null) {
					if (!networkInfo.isAvailable() || !networkInfo.isConnectedOrConnecting()) {
						connected = false;
					} else {
						connected = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return connected;
	}
}
