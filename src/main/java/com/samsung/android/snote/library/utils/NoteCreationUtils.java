package com.samsung.android.snote.library.utils;

import android.content.Context;

import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Checks made before a new note is created from the home screen's quick menu.
 */
public final class NoteCreationUtils {

	private NoteCreationUtils() {
	}

	/**
	 * A note can be created while the device has storage left for it; with showMessage the storage
	 * check tells the user when it has not.
	 */
	public static boolean canCreateNote(Context context, boolean showMessage) {
		if (showMessage) {
			return CommonUtils.hasEnoughStorage(context);
		}
		return CommonUtils.getAvailableStorageBytes() / 1048576L > 100L;
	}
}
