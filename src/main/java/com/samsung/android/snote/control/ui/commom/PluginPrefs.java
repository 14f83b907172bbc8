/*
 * Wraps the private "PluginPref" preferences, opened once in the constructor, and reads whether a
 * hidden file has been recorded, defaulting to false.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.Context;
import android.content.SharedPreferences;

public final class PluginPrefs {

	public final SharedPreferences prefs;


	public PluginPrefs(Context context) {
		this.prefs = context.getSharedPreferences("PluginPref", Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor editor;


	public final boolean isHiddenFileExist() {
		return prefs.getBoolean("hiddenfile_exist", false);
	}

}
