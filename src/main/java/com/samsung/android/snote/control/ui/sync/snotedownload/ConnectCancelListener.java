/*
 * Handles a cancel of the connect progress dialog by stopping any download task, hiding the dialog
 * and finishing the activity.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.content.DialogInterface;

/** Cancelling the connect progress stops the connect and closes the screen. */
final class ConnectCancelListener implements DialogInterface.OnCancelListener {
    final ImportSCloudListActivity activity;

    ConnectCancelListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The task may not be set, so it is cancelled only when present.
        if (this.activity.downloadTask != null) {
            this.activity.downloadTask.cancel();
        }
        this.activity.dismissConnectProgress();
        this.activity.finish();
    }
}
