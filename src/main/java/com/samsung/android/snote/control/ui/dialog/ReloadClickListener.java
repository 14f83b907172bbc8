package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Calls callback.clearSelection on any button press of the dialog it is attached to; which button
 * is ignored.
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    ReloadClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.callback.clearSelection();
    }
}
