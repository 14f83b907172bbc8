package com.samsung.android.snote.library.util;

import android.content.Context;

import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * The personal (private mode) folder as the file manager asks about it; the state is CommonUtils'.
 */
public final class PrivateModeUtils {

	private PrivateModeUtils() {
	}

	public static boolean isPersonalFolderAvailable(Context context) {
		return CommonUtils.isPrivateModeEnabled(context);
	}

	public static boolean isPersonalFolder(Context context, String path) {
		return CommonUtils.isPrivatePath(context, path);
	}

	/**
	 * Inside a container (work profile) notes cannot be moved to the personal folder.
	 */
	public static boolean isRestrictedMode(Context context) {
		return CommonUtils.isKnoxMode(context);
	}
}
