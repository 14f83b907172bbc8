package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

/**
 * Reads the checkbox first, so the callback has the option before onApply runs.
 */
final class ApplyAndFinishListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    ApplyAndFinishListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.callback.setOptionChecked(this.owner.applyAllCheckBox.isChecked());
        this.owner.callback.onApply();
    }
}
