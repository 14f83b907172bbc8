/*
 * Once the dialog is shown, replaces the OK button's click handling so that confirmPassword
 * decides whether the dialog closes.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

final class PasswordShowListener implements DialogInterface.OnShowListener {

    final PasswordDialog passwordDialog;

    PasswordShowListener(PasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // getButton gives a real button only after show, which is why this runs in onShow and not
        // in the constructor.
        this.passwordDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordConfirmListener(this));
    }
}
