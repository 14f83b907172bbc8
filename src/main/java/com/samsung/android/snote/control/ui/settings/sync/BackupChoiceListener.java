/*
 * Handles the answer to the backup choice dialog. A positive answer swaps the sync type between
 * the two services, then starts a SyncDeleteTask that carries the checkbox state and a result
 * listener for the new service; any other answer refreshes the account display.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import android.app.Dialog;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.sync.SyncAccountHelper;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.model.provider.SyncType;

final class BackupChoiceListener implements DuplicationResultListener {
    final SettingSyncAccountActivity activity;

    BackupChoiceListener(SettingSyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int which, boolean isChecked) {
        if (which == Dialog.BUTTON_POSITIVE) {
            Logger.log(activity, "changeSyncSetting backupNotes [%s]", isChecked);

            // The current type picks the target: SCloud switches to Evernote and Evernote to
            // SCloud; any other type starts no task.
            switch(SyncAccountHelper.getSyncType(activity.getBaseContext())) {
                case SYNC_TYPE_SCLOUD:
                    activity.syncManager.setSyncType(SyncType.SYNC_TYPE_EVERNOTE);
                    activity.syncTask = new SyncDeleteTask(activity, SyncType.SYNC_TYPE_EVERNOTE, isChecked, new EvernoteResultListener(activity));
                    // The task is kept in activity.syncTask and runs on the shared thread pool
                    // instead of the default serial executor.
                    activity.syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case SYNC_TYPE_EVERNOTE:
                    activity.syncManager.setSyncType(SyncType.SYNC_TYPE_SCLOUD);
                    activity.syncTask = new SyncDeleteTask(activity, SyncType.SYNC_TYPE_SCLOUD, isChecked, new SCloudResultListener(activity));
                    activity.syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        } else {
            activity.refreshSyncAcount();
        }
    }
}
