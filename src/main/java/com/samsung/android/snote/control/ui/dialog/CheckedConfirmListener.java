/*
 * When the dialog button is pressed, it reads the tools checkbox and then asks the
 * NoteDialogManager callback to show the page menu.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

final class CheckedConfirmListener implements DialogInterface.OnClickListener {

    final NoteDialogManager manager;

    CheckedConfirmListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.manager.toggleToolsCheckBox.isChecked();
        this.manager.callback.showPageMenu();
    }
}
