/*
 * Save-and-view button handler. A note with a file is saved in SAVE_VIEW_MODE to its existing
 * location before the close-query dialog is dismissed; otherwise the dialog is dismissed first and
 * the editor resumes.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.note.SaveMode;

final class SaveViewClickListener implements DialogInterface.OnClickListener {

    SaveViewClickListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (this.editPage.note.hasNoteFile()) {
            this.editPage.callback.saveNote(SaveMode.SAVE_VIEW_MODE, this.editPage.note.noteDirectory,
                    this.editPage.note.noteFileName);
            this.editPage.noteCloseQueryDialog.dismiss();
        } else {
            this.editPage.noteCloseQueryDialog.dismiss();
            this.editPage.callback.returnToEditor();
        }
    }

    final NoteDialogManager editPage;
}
