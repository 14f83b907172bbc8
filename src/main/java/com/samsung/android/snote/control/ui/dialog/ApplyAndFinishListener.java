package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Reads the checkbox first, so the callback has the option before the page is set as an image.
 */
final class ApplyAndFinishListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    ApplyAndFinishListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.callback.setSelectionMode(this.owner.setAsCheckBox.isChecked());
        this.owner.callback.togglePageIndex();
    }
}
