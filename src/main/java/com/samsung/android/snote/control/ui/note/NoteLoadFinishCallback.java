/*
 * Password callback that stores the page id and opens the note on a correct entry. On a wrong
 * entry it only closes the activity and leaves open notes alone.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class NoteLoadFinishCallback implements PasswordCallback {
    final FromOtherAppNoteActivity activity;

    NoteLoadFinishCallback(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPasswordEntered(String filePath, String singleInput, String startpageId, int fromManager, boolean isCorrect) {
        if(isCorrect) {
            this.activity.amho = startpageId;
            this.activity.openFile(this.activity.filePath, null, null);
        }
        else {
            this.activity.finish();
        }
    }
}
