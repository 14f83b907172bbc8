/*
 * On a button press, makes the current penSizeIndex the new savedSizeIndex, which is the baseline
 * the cancel, confirm and item listeners compare against.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

final class ModeRevertClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    ModeRevertClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NoteDialogManager.savedSizeIndex = NoteDialogManager.penSizeIndex;
    }
}
