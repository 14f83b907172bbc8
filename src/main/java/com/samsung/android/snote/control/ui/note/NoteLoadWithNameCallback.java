package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class NoteLoadWithNameCallback implements PasswordCallback {
    final FromOtherAppNoteActivity activity;

    NoteLoadWithNameCallback(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPasswordEntered(String filePath, String singleInput, String startpageId, int fromManager, boolean isCorrect) {
        if(isCorrect) {
            this.activity.amhoData = startpageId;
            // Passes the target name and the start page id along, so the note opens under that
            // name at that page.
            this.activity.openFile(this.activity.filePath, this.activity.targetName, this.activity.amhoData);
        }
        else {
            this.activity.finish();
        }
    }
}
