/*
 * When the download progress dialog is cancelled, this stops the note thread's download if one
 * exists and dismisses the dialog, leaving the activity open.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloadController;

final class DownloadDialogCancelListener implements DialogInterface.OnCancelListener {
	final ImportSCloudListActivity activity;
    
    DownloadDialogCancelListener(ImportSCloudListActivity importSCloudListActivity) {
        activity = importSCloudListActivity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        // The null check covers a cancel that arrives before any note thread was created.
        if(activity.noteThread != null)
        	activity.noteThread.cancelDowload();
        activity.mDownloadDialog.dismiss();
    }
}
