/*
 * Handles the delete dialog's Delete button installed by setDeleteAction, passing the helper's
 * deleteItem to the delete callback when one is assigned.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteDialogHelper owner;

    DeleteConfirmListener(DeleteDialogHelper aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.callback != null) {
            this.owner.callback.onDelete(this.owner.deleteItem);
        }
    }
}
