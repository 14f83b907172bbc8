package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Click handler with an empty body. A button press only closes the dialog, with no other effect.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    NoOpClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
