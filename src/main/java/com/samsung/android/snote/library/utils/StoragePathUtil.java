package com.samsung.android.snote.library.utils;

import android.content.Context;

import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Where notes and app files are kept, under the names the screens use; the paths are CommonUtils'.
 */
public final class StoragePathUtil {

	/**
	 * Root folder of the notes.
	 */
	public static final String ROOT_PATH = CommonUtils.snoteDataRoot;

	/**
	 * Folder of the action memos.
	 */
	public static final String ACTION_MEMO_DIR = CommonUtils.actionMemoDir;

	/**
	 * Folder that notes are stored and imported into.
	 */
	public static final String basePath = CommonUtils.snoteDataDir;

	public static final String notePath = CommonUtils.snoteDataDir;

	private StoragePathUtil() {
	}

	/**
	 * The app's folder on the shared storage.
	 */
	public static String getStoragePath(Context context) {
		return context.getExternalFilesDir(null).getAbsolutePath();
	}

	/**
	 * The app's private files folder.
	 */
	public static String getAppFilesPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
