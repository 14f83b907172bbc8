/*
 * Lets callers start an activity for a result under a request code.
 */
package com.samsung.android.snote.control.ui.filemanager.views;

import android.content.Intent;

public interface IntentLauncher {
	/**
	 * Launch an intent
	 */
	public void startForResult(Intent intent, int requestCode);

}
