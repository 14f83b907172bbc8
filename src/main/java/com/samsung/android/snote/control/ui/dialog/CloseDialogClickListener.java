package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Dismisses the owner's textDialog on any button press, whichever dialog the click came from.
 */
final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    CloseDialogClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.textDialog.dismiss();
    }
}
