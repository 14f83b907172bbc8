package com.samsung.android.snote.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.R;

/**
 * Runtime permissions for the screens: checks and requests through the platform, and the app's own
 * dialog that sends the user to the app's settings once the system will no longer ask.
 */
public final class PermissionUtils {

	/**
	 * Request code used when a caller passes a negative one; the screens handle it in
	 * onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE_DEFAULT = 253;

	/** Whether a denial may still bring up the app's own dialog; turned off after a grant. */
	public static boolean showDeniedDialog = true;

	/** The app's own permission dialog while it is up. */
	public static AlertDialog permissionDialog = null;

	/** Set once the user closed the app's own dialog without going to the settings. */
	private static boolean denied = false;

	private PermissionUtils() {
	}

	public static boolean checkPermission(Activity activity, String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(Activity activity, String permission, int requestCode) {
		activity.requestPermissions(new String[] { permission },
				requestCode < 0 ? REQUEST_CODE_DEFAULT : requestCode);
	}

	/**
	 * Returns true when the permission is held; otherwise asks for it and returns false.
	 */
	public static boolean checkOrRequestPermission(Activity activity, String permission, int requestCode) {
		if (checkPermission(activity, permission)) {
			return true;
		}
		requestPermission(activity, permission, requestCode);
		return false;
	}

	public static boolean isDenied() {
		return denied;
	}

	public static boolean isPopupShowing() {
		return permissionDialog != null && permissionDialog.isShowing();
	}

	public static boolean isPermissionDialogShowing() {
		return isPopupShowing();
	}

	/**
	 * The dialog's body: the given message, or else the system's label of the permission.
	 */
	public static View createPermissionView(Context context, String permission, String message) {
		TextView view = new TextView(context);
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		if (message == null) {
			message = permission;
			try {
				PackageManager pm = context.getPackageManager();
				message = pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
				// the permission's own name is shown
			}
		}
		view.setText(message);
		return view;
	}

	/**
	 * Shows the dialog that opens the app's settings, where a permission the system no longer asks
	 * for can be granted. With finishOnClose the activity closes with the dialog.
	 */
	public static void showRationale(Activity activity, String permission, boolean finishOnClose) {
		show(activity, permission, null, finishOnClose);
	}

	public static void showPermissionDenied(Activity activity, String permission, boolean finishOnClose) {
		showRationale(activity, permission, finishOnClose);
	}

	public static void showPermissionDialog(Activity activity, String permission, boolean finishOnClose) {
		showRationale(activity, permission, finishOnClose);
	}

	/**
	 * The same dialog, naming the feature that needs the permission; the activity stays open.
	 */
	public static void showPermissionPopup(Activity activity, String permission, String feature) {
		show(activity, permission, feature, false);
	}

	private static void show(final Activity activity, String permission, String message,
			final boolean finishOnClose) {
		release();
		permissionDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setView(createPermissionView(activity, permission, message))
				.setPositiveButton(R.string.string_denied_permission_setting_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
						if (finishOnClose) {
							activity.finish();
						}
					}
				})
				.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						denied = true;
						if (finishOnClose) {
							activity.finish();
						}
					}
				})
				.setCancelable(false)
				.create();
		permissionDialog.show();
	}

	/**
	 * Dismisses the dialog so that it does not outlive its activity.
	 */
	public static void release() {
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}
		permissionDialog = null;
	}
}
