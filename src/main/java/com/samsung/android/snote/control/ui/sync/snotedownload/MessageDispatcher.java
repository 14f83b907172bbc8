/*
 * Lets worker threads such as ImportThread and DeleteThread post results that touch views. Each
 * message is filtered first on whether the activity is finishing, then by arg1, then by what;
 * connect results read is_ok from the data bundle.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.core.sync.snotedownload.task.cache.DownloadCache;

/**
 * Runs the import screen's messages on the main thread. arg1 tells where they come from: 101 the
 * connect (list fetched, import done), 103 the delete thread.
 */
final class MessageDispatcher extends Handler {
    final ImportSCloudListActivity activity;

    MessageDispatcher(ImportSCloudListActivity activity) {
        // The main looper is used whichever thread creates the handler, so messages posted from
        // workers run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is finishing, every message is dropped, so no dialog is touched and no
        // toast appears after the screen closes.
        if (this.activity.isFinishing()) {
            return;
        }
        Bundle data = msg.getData();
        // A message with no data bundle, or with no is_ok in it, counts as failed.
        boolean ok = data != null && data.getBoolean("is_ok");
        // Delete results ignore is_ok: the progress dialog is closed and the list is rebuilt from
        // the smaller session.
        if (msg.arg1 == 103) {
            this.activity.dismissImportProgress();
            this.activity.buildItemList();
            return;
        }
        // Any other arg1 is ignored.
        if (msg.arg1 != 101) {
            return;
        }
        if (msg.what == SNoteThread.GETLIST_COMPLETE) {
            this.activity.dismissConnectProgress();
            if (ok) {
                // On success msg.obj carries the fetched cache, which becomes the session that the
                // list is built from and that DeleteThread later edits.
                this.activity.sessionManager = (DownloadCache) msg.obj;
                this.activity.buildItemList();
            } else {
                Toast.makeText(this.activity, R.string.string_sync_failed, Toast.LENGTH_SHORT).show();
                // A failed fetch closes the screen, since there is no list to show.
                this.activity.finish();
            }
        } else if (msg.what == SNoteThread.DOWNLOAD_COMPLETE) {
            this.activity.dismissImportProgress();
            Toast.makeText(this.activity, ok ? R.string.string_import_completed : R.string.string_import_failed,
                    Toast.LENGTH_SHORT).show();
            // On success and on failure alike, a local refresh broadcast marked as a sync is sent,
            // the media database is refreshed and the screen closes.
            Intent refresh = new Intent("com.samsung.android.snote.REFRESH_FINISH");
            refresh.putExtra("isSync", true);
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(refresh);
            Common.refreshMediaDb(this.activity, null);
            this.activity.finish();
        }
    }
}
