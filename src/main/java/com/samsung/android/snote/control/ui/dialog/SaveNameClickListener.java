/*
 * Hides the keyboard when active, then saves in SAVE_AS_MODE to savePath with the trimmed text
 * plus ".spd", so " memo " is saved as "memo.spd". Unlike SaveMessageClickListener, it never uses
 * the handler.
 */
package com.samsung.android.snote.control.ui.dialog;

import com.samsung.android.snote.control.core.note.SaveMode;
import android.content.DialogInterface;

final class SaveNameClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    SaveNameClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.inputMethodManager.isActive()) {
            this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.saveNameEdit
                    .getWindowToken(), 0);
        }
        this.owner.callback.saveNote(SaveMode.SAVE_AS_MODE, this.owner.savePath, this.owner.saveNameEdit.getText().toString().trim() + ".spd");
    }
}
