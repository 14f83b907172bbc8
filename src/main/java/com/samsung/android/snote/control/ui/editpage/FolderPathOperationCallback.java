/*
 * Rebuilds the folder list of the host behind a FolderPathClickListener once the refresh started
 * in its onClick finishes syncing, after the immediate rebuild that onClick already does.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.core.filemanager.OnSyncFinishedListener;

final class FolderPathOperationCallback implements OnSyncFinishedListener
{
    final FolderPathClickListener parent;

    FolderPathOperationCallback(FolderPathClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onSyncFinished()
    {
        parent.host.refreshFolderList();
    }
}
