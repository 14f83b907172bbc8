package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

/**
 * Positive button of PickFragment's locked-note share dialog: returns the note captured when the
 * dialog was built as a note file.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileInfo note;
    final PickFragment owner;

    DeleteConfirmListener(PickFragment owner, FileInfo note) {
        this.owner = owner;
        this.note = note;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.returnNoteFile(this.note);
    }
}
