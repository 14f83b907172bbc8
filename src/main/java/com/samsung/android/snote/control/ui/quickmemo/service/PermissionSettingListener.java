/*
 * This dialog button handler dismisses the permission dialog and opens the system's app details
 * settings screen for this package. It then closes the memo.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's settings, where the storage permission is given, and closes the memo.
 */
final class PermissionSettingListener implements DialogInterface.OnClickListener {
    final InstantMemo_Service service;

    PermissionSettingListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A package scheme URI holding this app's package name selects this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", service.getPackageName(), null));
        // NEW_TASK is required because the activity is started from a service context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        // The memo is closed only after the settings screen has been started.
        service.doClose();
    }
}
