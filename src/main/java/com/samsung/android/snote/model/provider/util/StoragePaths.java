package com.samsung.android.snote.model.provider.util;

import android.os.Environment;

public final class StoragePaths {

	/**
	 * The external storage root directory, ending with a slash.
	 */
	public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Not final, so it can be reassigned at run time; externalRoot already ends in a slash, so
	 * none is added here.
	 */
	public static String dataDir = externalRoot + "SnoteData";
}
