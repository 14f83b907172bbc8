/*
 * Used by the two-button delete dialog: when it is cancelled, dismisses the dialog that received
 * the cancel.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final DeleteDialogHelper owner;

    DismissOnCancelListener(DeleteDialogHelper aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
