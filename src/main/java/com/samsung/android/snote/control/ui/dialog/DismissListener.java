package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Calls callback.closeDialogs whenever the dialog it is attached to is dismissed, whatever caused
 * the dismissal.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
    final NoteDialogManager owner;

    DismissListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.callback.closeDialogs();
    }
}
