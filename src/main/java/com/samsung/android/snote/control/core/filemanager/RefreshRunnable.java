/*
 * Worker body that fileSync starts. It builds the sorted file list, adding the private folder when
 * private mode is enabled, and loads the db rows. Then it stores the expected change count, runs
 * syncProcess2, and starts a geotag update on the thread pool. If rows were removed and sync is
 * enabled, it also clears the sync state and notifies the file manager uri. It ends by posting
 * what 200 with arg1 100 to the manager's handler, which clears the flags and dismisses the
 * dialog.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.geotag.GeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

final class RefreshRunnable implements Runnable {
    private final Context context;
    private final RefreshManager manager;

    RefreshRunnable(RefreshManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }


    @Override
    public final void run() {
        ArrayList<String> newList = this.manager.collectFiles(CommonUtils.snoteDataDir);
        if (CommonUtils.isPrivateModeEnabled(this.context)) {
            final ArrayList<String> secretFileList = this.manager.collectFiles(CommonUtils.getPrivateSnoteDataDir(this.context));
            if (secretFileList != null) {
                newList.addAll(secretFileList);
            } else {
                Logger.warn("Refresh", "filesync : secretFileList is null!");
            }
        }
        Collections.sort(newList);
        ArrayList<NoteMeta> dbList = DbManager.queryRecords(this.context, NoteSqlBuilder.buildWhereClause(4, true, new String[0]), NoteSqlBuilder.buildSortOrder(7, 0, 0));
        // A null db result gives a count of 0, and syncProcess2 then returns false without
        // touching the db; the finish message is still posted.
        if (dbList == null) {
            RefreshManager.setProcessedCount(0);
        } else {
            RefreshManager.setProcessedCount(RefreshManager.getCountForRefresh(newList, dbList));
        }
        boolean isChanged = this.manager.syncProcess2(this.context, newList, dbList);
        // The geotag task receives this same list object and runs on the shared thread pool, not
        // on this thread.
        new GeoTagUpdateTask(SNoteApp.getInstance().getApplicationContext(), newList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        // isChanged is true only when rows were removed, so syncs that only insert skip this step.
        if (isChanged && ResolverUtils.isSyncEnabled(SNoteApp.getInstance().getApplicationContext())) {
            this.context.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), null, null);
            this.context.getContentResolver().notifyChange(Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, true);
        }

        // what 200 with arg1 100 selects the branch in RefreshHandler that handles a finished
        // sync.
        Message msg = Message.obtain();
        msg.what = 200;
        msg.arg1 = 100;
        this.manager.handler.sendMessage(msg);
    }
}
