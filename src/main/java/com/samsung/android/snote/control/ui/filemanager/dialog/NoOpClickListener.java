/*
 * Click handler that does nothing; setDeleteAction gives it to the two-button dialog's Cancel,
 * which then only closes.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final DeleteDialogHelper owner;

    NoOpClickListener(DeleteDialogHelper aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
