package com.samsung.android.snote.library.utils;

import android.content.Context;

import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Private mode (the locked storage for private notes) as the home screens ask about it; the state
 * is CommonUtils'.
 */
public final class PrivateModeUtils {

	private PrivateModeUtils() {
	}

	public static boolean isPrivateModeOn() {
		return CommonUtils.isPrivateModeActive();
	}

	public static boolean isPrivateModeAvailable(Context context) {
		return CommonUtils.isPrivateModeEnabled(context);
	}

	/**
	 * The notes folder in private storage, or null while private storage is unavailable.
	 */
	public static String getPrivateRootPath(Context context) {
		return CommonUtils.getPrivateSnoteDataDir(context);
	}
}
