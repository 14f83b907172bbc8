/*
 * Runs off the main thread and holds the session manager's lock while it edits the file entry
 * list, so other code that takes that lock never sees the list half changed. Whatever was removed,
 * it then posts message 103 through the activity's dispatcher.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snotedownload.task.entry.DownloadFileEntry;

import java.util.Iterator;

/**
 * Removes the selected recycle-bin entries, and the entries inside selected folders, from the
 * session's list, then has the screen rebuild it (message 103).
 */
final class DeleteThread extends Thread {
    final ImportSCloudListActivity activity;

    DeleteThread(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no session or no selection, nothing is removed, yet the 103 message below is still
        // sent, so the progress dialog closes.
        if (this.activity.sessionManager != null && this.activity.selectedFiles != null) {
            synchronized (this.activity.sessionManager) {
                for (DownloadItem item : this.activity.selectedFiles) {
                    // A fresh iterator is made for each selected item, and removal goes through
                    // it, which avoids a ConcurrentModificationException.
                    Iterator<DownloadFileEntry> it = this.activity.sessionManager.fileEntries.iterator();
                    while (it.hasNext()) {
                        String path = it.next().path;
                        // An entry matches on its exact path, on lying under the item's folder,
                        // or, once SnoteData/ is removed from its path, on lying under the item's
                        // relative folder; for fullPath a/b, a/b/c.spd matches but a/bc does not.
                        if (path.equals(item.fullPath) || path.startsWith(item.fullPath + "/")
                                || path.replace("SnoteData/", "").startsWith(item.relativePath + "/")) {
                            it.remove();
                        }
                    }
                }
            }
        }
        ImportSCloudListActivity.dispatchMessage(this.activity, 103, new Message());
    }
}
