/*
 * Dialog button handler that finishes QuickMemoPermissionActivity whichever button it is attached
 * to, without touching the dialog or any permission.
 */
package com.samsung.android.snote.control.ui.quickmemo;

import android.content.DialogInterface;

/** Closes the screen without the permission; no memo opens. */
final class PermissionCancelListener implements DialogInterface.OnClickListener {
    final QuickMemoPermissionActivity activity;

    PermissionCancelListener(QuickMemoPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
