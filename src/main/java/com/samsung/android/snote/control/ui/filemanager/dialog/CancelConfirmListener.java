/*
 * Handles the delete dialog's Cancel button installed by setCancelAction, passing the helper's
 * cancelItem to the delete callback when one is assigned.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;

final class CancelConfirmListener implements DialogInterface.OnClickListener {
    final DeleteDialogHelper owner;

    CancelConfirmListener(DeleteDialogHelper aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.callback != null) {
            this.owner.callback.onDelete(this.owner.cancelItem);
        }
    }
}
