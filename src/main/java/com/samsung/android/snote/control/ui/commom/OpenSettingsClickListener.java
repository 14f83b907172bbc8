/*
 * Dialog button handler that opens the settings screen by its action string, started for a result
 * with request code 10000.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

	private final AddTagActivity activity;


	OpenSettingsClickListener(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		Intent intent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");

		// resolveActivity returns null when no activity handles the action, so the launch is
		// skipped; if starting still fails, the exception is only printed.
		if (null != intent.resolveActivity(activity.getPackageManager())) {

			try {
				activity.startActivityForResult(intent, 10000);
			} catch (final ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
