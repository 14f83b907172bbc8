/*
 * Asks the NoteDialogManager callback to open the editor when a dialog button is pressed, whatever
 * button it was.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final NoteDialogManager manager;

    ConfirmClickListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.manager.callback.openEditor();
    }
}
