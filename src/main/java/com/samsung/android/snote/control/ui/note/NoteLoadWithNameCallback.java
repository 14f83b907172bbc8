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
            this.activity.amho = startpageId;
            // Passes the page id and the password along, so the note opens at that page.
            this.activity.openFile(this.activity.filePath, this.activity.pageId, this.activity.amho);
        }
        else {
            this.activity.finish();
        }
    }
}
