/*
 * Finishes a background refresh started by the note selection dialog: it clears the browser's
 * refreshing flag, then rebuilds the note grid once the grid view exists.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.core.filemanager.OnSyncFinishedListener;

final class DialogRefreshCallback implements OnSyncFinishedListener {
    final NoteSelectDialog dialog;

    DialogRefreshCallback(NoteSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSyncFinished() {
        this.dialog.fileManager.fileBrowser.setRefreshing(false);
        if (this.dialog.noteGrid != null) {
            this.dialog.refreshNoteList();
        }
    }
}
