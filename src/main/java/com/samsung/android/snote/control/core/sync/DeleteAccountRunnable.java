/*
 * Cleans up local data after an account removal, as one pass on a worker thread. It first asks the
 * service to delete every note record from where-clause 11 whose path lies under the app data
 * directory, then reports the collected list. Next it removes encrypted folders from where-clause
 * 12 that the fileMgr provider reports as empty. Only after that does it delete the fileMgr and
 * fileMgrDetail rows, broadcast a sync refresh and refresh media. Finally it stops the owning
 * service.
 */
package com.samsung.android.snote.control.core.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the service that does the per-note and per-folder deletion and stops itself at the end,
 * plus the context used for every query.
 */
final class DeleteAccountRunnable implements Runnable {
    final Context context;
    final DeleteAccountService service;

    DeleteAccountRunnable(final DeleteAccountService service, final Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public final void run() {
        final ContentResolver contentResolver = this.context.getContentResolver();
        final ArrayList<NoteMeta> list = DbManager.queryRecords(this.context, NoteSqlBuilder.buildWhereClause(11, true, new String[0]), (String)null);
        final ArrayList<String> list2 = new ArrayList<String>();
        Logger.trace("DeleteAccountService", "deleteForRemoveAccount");
        // A null result from queryRecords skips the note pass, but the empty list is still
        // reported below.
        if (list != null) {
            for (final NoteMeta noteMeta2 : list) {
                if (noteMeta2 != null && noteMeta2.path != null && noteMeta2.path.contains(CommonUtils.snoteDataDir)) {
                    // list2 is handed to deleteNote and then to notifyDbDeletedList, so the
                    // notification covers whatever deleteNote put into it.
                    this.service.deleteNote(noteMeta2, this.context, list2);
                }
            }
        }
        CommonUtils.notifyDbDeletedList(this.context, list2);
        final ArrayList<NoteMeta> queryRecords = DbManager.queryRecords(this.context, NoteSqlBuilder.buildWhereClause(12, true, new String[0]), (String)null);
        if (queryRecords != null) {
            for (final NoteMeta noteMeta3 : queryRecords) {
                if (noteMeta3 != null && noteMeta3.path != null && noteMeta3.path.contains(CommonUtils.snoteDataDir)) {
                    final File file = new File(noteMeta3.path);
                    // The root path is never removed here, even when encrypted; unencrypted
                    // entries are left alone too.
                    if (noteMeta3.encrypted && !Common.PATH_FULL_ROOT_NAME.equals(file.getAbsolutePath())) {
                        Cursor cursor = null;
                        try {
                            // The fileMgr lookup runs before the fileMgr rows are deleted below;
                            // reversing that order would change what this query finds.
                            cursor = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, NoteSqlBuilder.buildWhereClause(14, true, new String[] { noteMeta3.path + "/" }), null, null);
                            // only folders that no longer hold any file are removed
                            if (cursor == null || cursor.getCount() == 0) {
                                this.service.deleteFolder(file);
                            }
                        }
                        catch (Exception ex) {
                            // a failed lookup leaves the folder in place
                        }
                        finally {
                            // The cursor is closed here on every path, including when the query or
                            // deleteFolder throws.
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
        }
        // Row deletion comes after both passes, because the folder pass still reads fileMgr.
        contentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), NoteSqlBuilder.buildWhereClause(10, true, new String[0]), null);
        contentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail"), null, null);
        final Intent intent = new Intent();
        // isSync true marks this refresh as coming from the sync side for receivers of
        // REFRESH_FINISH.
        intent.putExtra("isSync", true);
        intent.setAction("com.samsung.android.snote.REFRESH_FINISH");
        LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(intent);
        MediaRefresher.refreshMedia(this.context, null);
        // The service is stopped only after all deletes and notifications, so it stays alive for
        // the whole cleanup.
        this.service.stopSelf();
    }
}
