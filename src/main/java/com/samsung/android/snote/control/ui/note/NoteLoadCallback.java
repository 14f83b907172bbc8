/*
 * Password callback for a note. A correct entry stores the page id and opens the note; a wrong one
 * asks any open notes to finish and closes the activity.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;

import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class NoteLoadCallback implements PasswordCallback {
    final FromOtherAppNoteActivity activity;

    NoteLoadCallback(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPasswordEntered(String filePath, String singleInput, String startpageId, int fromManager, boolean isCorrect) {
        if(isCorrect) {
            this.activity.amho = startpageId;
            // No page id or password is passed here, so the note opens without them.
            this.activity.openFile(this.activity.filePath, null, null);
        }
        else {
            if(NoteRegistry.hasNotes()) {
                this.activity.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish"));
            }

            this.activity.finish();
        }
    }
}
