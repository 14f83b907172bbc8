/*
 * Cancel handler for the fragment's progress dialog: when a download controller is set, it calls
 * CloudDownloadController.stopAll, drops the task, the selection and the shown items, and asks the
 * host to reload. The dialog is dismissed either way.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloadController;

final class DownloadCancelListener implements DialogInterface.OnCancelListener
{
	final ImportFragment fragment;
	
	DownloadCancelListener(final ImportFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onCancel(DialogInterface dialog)
	{
		if(fragment.downloadTask != null)
		{
			CloudDownloadController.stopAll();
			fragment.downloadTask = null;
			fragment.selection = null;
			fragment.items.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.callbacks.reloadItems();
		}
		fragment.progressDialog.dismiss();
	}
}
