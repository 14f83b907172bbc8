/*
 * Reports a failed prompt, with null file, folder and password, when the dialog is cancelled by
 * back or by PasswordDialog.cancel().
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

import com.samsung.android.snote.R;

final class PasswordCancelListener implements DialogInterface.OnCancelListener {

    final PasswordDialog passwordDialog;

    PasswordCancelListener(PasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // The menu id is passed back only for the delete item; any other menu gets -1, the same as
        // the Cancel button path.
        if (this.passwordDialog.menuId == R.id.menu_filemanager_context_long_click_item_delete) {
            this.passwordDialog.callback.onPasswordEntered(null, null, null, this.passwordDialog.menuId, false);
        } else {
            this.passwordDialog.callback.onPasswordEntered(null, null, null, -1, false);
        }
    }
}
