/*
 * Cancel handler for the fragment's import dialog: when a download controller is set, it calls
 * stopAll, drops the task, clears busy and asks the host to reload, leaving the shown list alone.
 * The dialog is dismissed either way.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloadController;

final class ImportCancelListener implements DialogInterface.OnCancelListener
{
	final ImportFragment fragment;
	
	ImportCancelListener(final ImportFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onCancel(DialogInterface dialog)
	{
		if(fragment.downloadTask != null)
		{
			CloudDownloadController.stopAll();
			fragment.downloadTask = null;
			fragment.busy = false;
			fragment.callbacks.reloadItems();
		}
		fragment.importDialog.dismiss();
	}
}
