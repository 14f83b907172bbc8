/*
 * Save-and-exit button handler. A note with a file is saved in SAVE_EXIT_MODE to its existing
 * directory and file name; otherwise the page exits with the save flag set.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.note.SaveMode;

final class SaveExitClickListener implements DialogInterface.OnClickListener {

    SaveExitClickListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (this.editPage.note.hasNoteFile()) {
            this.editPage.callback.saveNote(SaveMode.SAVE_EXIT_MODE, this.editPage.note.noteDirectory,
                    this.editPage.note.noteFileName);
        } else {
            this.editPage.callback.exitEditPage(true);
        }
    }

    final NoteDialogManager editPage;
}
