/*
 * Rebuilds the note grid of the dialog that owns the breadcrumb click listener once the refresh
 * started by a breadcrumb tap finishes.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.core.filemanager.OnSyncFinishedListener;

final class FolderRefreshCallback implements OnSyncFinishedListener {
    final FolderNaviClickListener parent;

    FolderRefreshCallback(FolderNaviClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSyncFinished() {
        this.parent.dialog.refreshNoteList();
    }
}
