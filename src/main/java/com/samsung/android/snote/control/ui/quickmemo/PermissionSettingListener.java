/*
 * Builds an application-details settings intent for this package and starts it, then finishes the
 * activity.
 */
package com.samsung.android.snote.control.ui.quickmemo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens this app's settings page, where the storage permission is turned on, and closes the screen. */
final class PermissionSettingListener implements DialogInterface.OnClickListener {
    final QuickMemoPermissionActivity activity;

    PermissionSettingListener(QuickMemoPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uri.fromParts gives "package:" followed by this app's package name, which selects this
        // app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Finishing keeps this screen from staying under the settings page.
        activity.finish();
    }
}
