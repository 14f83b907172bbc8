package com.samsung.android.snote.library.utils;

import android.content.pm.PackageManager;

import com.samsung.android.snote.control.SNoteApp;

/**
 * Versions of installed packages.
 */
public final class AppVersionUtils {

	private AppVersionUtils() {
	}

	/**
	 * The version name of the package, or null when it is not installed.
	 */
	public static String getVersionName(String packageName) {
		try {
			return SNoteApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
