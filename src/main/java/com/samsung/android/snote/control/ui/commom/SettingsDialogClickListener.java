/*
 * Dialog button handler that opens the settings screen by its action string, for a result under
 * request code 10000.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

	SettingsDialogClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
	    // The start is skipped when no activity resolves the intent; the catch covers one becoming
	    // unavailable between this check and the start, and logs the trace instead of crashing.
	    if (intent.resolveActivity(activity.getPackageManager()) != null) {
			try {
				activity.startActivityForResult(intent, 10000);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
	    }
	}

	private final AMapAddTagActivity activity;
}
