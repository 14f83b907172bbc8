package com.samsung.android.snote.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.snote.R;

/**
 * Tells whether an app that a note feature hands over to has been turned off, and offers to turn
 * it on again in the system's app settings.
 */
public final class PackageStateUtils {

	private PackageStateUtils() {
	}

	public static boolean isDisabled(Context context, String packageName) {
		try {
			int state = context.getPackageManager().getApplicationEnabledSetting(packageName);
			return state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
		} catch (IllegalArgumentException e) {
			// Not installed.
			return false;
		}
	}

	/** Asks to turn on the app named by appNameId; Settings opens its page in the app settings. */
	public static void showEnableDialog(final Activity activity, int appNameId, final String packageName) {
		new AlertDialog.Builder(activity)
				.setTitle(appNameId)
				.setMessage(activity.getString(R.string.string_app_disabled_enable_desc, activity.getString(appNameId)))
				.setPositiveButton(R.string.string_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", packageName, null)));
					}
				})
				.setNegativeButton(R.string.string_cancel, null)
				.show();
	}
}
