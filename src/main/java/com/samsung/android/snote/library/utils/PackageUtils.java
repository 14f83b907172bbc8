package com.samsung.android.snote.library.utils;

import android.content.Context;

/**
 * Package queries of the photo note screens; the work is library.appinfo.PackageUtils'.
 */
public final class PackageUtils {

	private PackageUtils() {
	}

	public static boolean isInstalled(Context context, String packageName) {
		return com.samsung.android.snote.library.appinfo.PackageUtils.isPackageInstalled(context, packageName);
	}
}
