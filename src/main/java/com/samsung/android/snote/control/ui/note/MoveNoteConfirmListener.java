/*
 * Confirm handler that moves an existing note to a unique path and removes the action memo file if
 * one was given. It then points the activity's name and folder at the new path and opens the note.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;

final class MoveNoteConfirmListener implements DialogInterface.OnClickListener {
    final FromOtherAppNoteActivity activity;

    MoveNoteConfirmListener(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = new File(this.activity.filePath);
        // Kept before filePath is replaced, because the copy still needs the old path.
        String oldName = this.activity.filePath;
        if(file.exists()) {
            this.activity.filePath = NoteHelper.getUniqueNotePath(this.activity.filePath, this.activity.fileName);
            NoteHelper.copyNoteFile(this.activity.filePath, oldName);
            // A failed rename is only logged; the note still opens from the new path.
            if(this.activity.filePath != null && !file.renameTo(new File(this.activity.filePath))) {
                Logger.d("showMoveNoteDialog", "renameTo Fail");
            }

            String actionMemoPath = this.activity.intent.getStringExtra("actionmemo_path");
            if(actionMemoPath != null) {
                FromOtherAppNoteActivity.deleteNoteFile(this.activity, new File(actionMemoPath));
            }
        }

        // If getUniqueNotePath returned null, the dialog stays open and nothing opens.
        if(this.activity.filePath != null) {
            // Example: "/notes/a.spd" gives dPosition 6, fileName "a.spd" and folderPath "/notes/"
            // with its trailing slash.
            int dPosition = this.activity.filePath.lastIndexOf("/");
            this.activity.fileName = this.activity.filePath.substring(dPosition + 1);
            this.activity.folderPath = this.activity.filePath.substring(0, dPosition + 1);
            dialog.dismiss();
            this.activity.openSpdFile();
        }
    }
}
