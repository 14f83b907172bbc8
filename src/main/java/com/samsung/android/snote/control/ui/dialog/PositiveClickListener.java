package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Opens the template choice through the callback and ignores which button was pressed.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    PositiveClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.callback.hideKeyboard();
    }
}
