/*
 * Handles the result event sent to FromOtherAppNoteActivity. A status of 1 in args[0] stores the
 * file name, folder and path from args[1] to args[3], then opens that file at the activity's
 * current pageId. Any other status finishes the activity.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.init.EventCallback;

final class ActivityEventListener implements EventCallback {
    final FromOtherAppNoteActivity activity;

    ActivityEventListener(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object... args) {
        int error = (Integer) args[0];

        if (error == 1) {
            this.activity.fileName = (String) args[1];
            this.activity.folderPath = (String) args[2];
            this.activity.filePath = (String) args[3];
            this.activity.openFile(this.activity.filePath, this.activity.pageId, null);
        } else {
            this.activity.finish();
        }
    }
}
