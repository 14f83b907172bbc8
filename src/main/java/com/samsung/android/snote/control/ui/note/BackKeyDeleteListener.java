/*
 * Dialog key handler for Back. It deletes the note file if the launching intent carries an action
 * memo path, then dismisses the dialog and closes the activity.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.File;

final class BackKeyDeleteListener implements DialogInterface.OnKeyListener {
    final FromOtherAppNoteActivity activity;

    BackKeyDeleteListener(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The file at filePath is removed only for notes that arrived with an action memo
            // path; other notes keep their file.
            if(this.activity.intent.getStringExtra("actionmemo_path") != null) {
                File file = new File(this.activity.filePath);
                if(file.exists()) {
                    file.delete();
                }
            }

            dialog.dismiss();
            this.activity.finish();
        }

        return false;
    }
}
