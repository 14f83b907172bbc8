/*
 * When the loading dialog is cancelled, this stops the note thread's download if one exists,
 * dismisses the dialog and also closes the activity, unlike DownloadDialogCancelListener.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloadController;

final class ImportDialogCancelListener implements DialogInterface.OnCancelListener {
	final ImportSCloudListActivity activity;
    
    ImportDialogCancelListener(ImportSCloudListActivity importSCloudListActivity) {
        activity = importSCloudListActivity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        if(activity.noteThread != null)
            activity.noteThread.cancelDowload();
        activity.mLoadingDialog.dismiss();
        activity.finish();
    }
}
