package com.samsung.android.snote.library.info;

import android.content.Context;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.utils.AppVersionUtils;

/**
 * The text of the about screen's "more information" dialog.
 */
public final class InfoTextProvider {

	private InfoTextProvider() {
	}

	/**
	 * The app's name, package and version, then its copyright line.
	 */
	public static String getInfoText() {
		Context context = SNoteApp.getAppContext();
		String packageName = context.getPackageName();
		return context.getString(R.string.app_name) + '\n'
				+ packageName + ' ' + AppVersionUtils.getVersionName(packageName) + '\n'
				+ context.getString(R.string.string_c_pd_samsung_electronics_coltd, 2011);
	}
}
