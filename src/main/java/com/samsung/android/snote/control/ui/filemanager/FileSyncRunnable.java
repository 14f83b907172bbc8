/*
 * Runs the second half of a library sync off the UI thread, reconciling the file list with the
 * database records through RefreshManager. It then queues a GeoTagUpdateTask for the same files on
 * the thread pool and broadcasts the refresh-finish action locally. When the sync reports changes
 * and sync is supported, it also deletes the provider's sync state and notifies observers of the
 * file-manager URI.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.geotag.GeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;

import java.util.ArrayList;

final class FileSyncRunnable implements Runnable {
    final FileManagerHelper manager;
    final ArrayList fileList;
    /**
     * Holds the note records queried in FileManagerHelper.syncFiles, not file paths.
     */
    final ArrayList secretList;

    FileSyncRunnable(FileManagerHelper helper, ArrayList files, ArrayList records) {
        manager = helper;
        fileList = files;
        secretList = records;
    }

    @Override
    public final void run() {
        boolean refresh = RefreshManager.getInstance().syncProcess2(manager.context, fileList, secretList);

        new GeoTagUpdateTask(SNoteApp.getInstance().getApplicationContext(), fileList).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        Intent i = new Intent();
        i.setAction("com.samsung.android.snote.REFRESH_FINISH");
        // The broadcast goes out whether or not anything changed, so listeners learn that the sync
        // has ended.
        LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(i);
        if (refresh && ResolverUtils.isSyncSupported(manager.context)) {
            manager.context.getContentResolver().delete(
                    Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), null, null);
            manager.context.getContentResolver().notifyChange(
                    Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, true);
        }
    }
}
