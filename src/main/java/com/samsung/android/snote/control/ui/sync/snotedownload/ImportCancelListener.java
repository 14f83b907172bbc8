/*
 * Handles a cancel of the import progress dialog by stopping any download task and hiding the
 * dialog.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.content.DialogInterface;

/** Cancelling the import progress stops the download; the screen stays open. */
final class ImportCancelListener implements DialogInterface.OnCancelListener {
    final ImportSCloudListActivity activity;

    ImportCancelListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a task that has been set is cancelled.
        if (this.activity.downloadTask != null) {
            this.activity.downloadTask.cancel();
        }
        // Unlike ConnectCancelListener, this does not call finish.
        this.activity.dismissImportProgress();
    }
}
