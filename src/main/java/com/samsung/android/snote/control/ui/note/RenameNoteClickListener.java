/*
 * Click handler that moves an existing note to a unique path, points the activity's name and
 * folder at it, and opens it, then refreshes media.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;

final class RenameNoteClickListener implements DialogInterface.OnClickListener {
    final FromOtherAppNoteActivity activity;

    RenameNoteClickListener(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = new File(this.activity.filePath);
        // Saved first, because the next step overwrites filePath with the unique path.
        String oldName = this.activity.filePath;
        if(file.exists()) {
            this.activity.filePath = NoteHelper.getUniqueNotePath(this.activity.filePath, this.activity.fileName);
            NoteHelper.copyNoteFile(this.activity.filePath, oldName);
            if(this.activity.filePath != null && !file.renameTo(new File(this.activity.filePath))) {
                Logger.d("showMoveNoteDialog", "renameTo Fail");
            }
        }

        // When no path is left, the dialog stays open and nothing opens, but the media refresh
        // below still runs.
        if(this.activity.filePath != null) {
            // Everything after the last slash becomes the file name; everything up to and
            // including it becomes the folder.
            int dPosition = this.activity.filePath.lastIndexOf("/");
            this.activity.fileName = this.activity.filePath.substring(dPosition + 1);
            this.activity.folderPath = this.activity.filePath.substring(0, dPosition + 1);
            dialog.dismiss();
            this.activity.openSpdFile();
        }

        MediaRefresher.refreshMedia(this.activity.context, null);
    }
}
