package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Cancel handler with an empty body. A cancel causes nothing beyond the dialog's own closing.
 */
final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    final NoteDialogManager owner;

    NoOpCancelListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
