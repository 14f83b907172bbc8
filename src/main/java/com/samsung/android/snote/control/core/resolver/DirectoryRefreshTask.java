/*
 * Runnable that re-indexes one note's pages through FileDbOperation.refreshNoteFile and then
 * broadcasts the file-manager search refresh action; FileDbOperation.refreshInBackground starts it
 * on a new thread.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.Context;
import android.content.Intent;

final class DirectoryRefreshTask implements Runnable {
    final Context context;
    final String path;

    DirectoryRefreshTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public final void run() {
        FileDbOperation.refreshNoteFile(this.context, this.path);
        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.refresh");
        this.context.sendBroadcast(intent);
    }
}
