/*
 * Runs when a file sync finishes: it stops the file browser's refresh indicator and, if the note
 * grid view exists, reloads the folder list.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.core.filemanager.OnSyncFinishedListener;

final class FileOperationCallback implements OnSyncFinishedListener
{
    final EditPageFragment owner;

    FileOperationCallback(EditPageFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void onSyncFinished()
    {
        this.owner.fileManager.fileBrowser.setRefreshing(false);
        if (this.owner.noteGridView != null)
        {
            this.owner.refreshFolderList();
        }
    }
}
