/*
 * Handles the paste-cancel command by returning the current folder to the calling activity and
 * closing it. All other commands are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.snote.control.core.common.FileUiCommand;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;

final class PasteCancelListener implements DeleteCallback {
	final MainHomePasteFragment outerFragment;

	PasteCancelListener(MainHomePasteFragment controller) {
		this.outerFragment = controller;
	}

	@Override
	public final void onDelete(FileUiCommand command) {
		// Only eUC_File_PasteCancel is acted on; other FileUiCommand values leave the activity
		// running.
		if (command == FileUiCommand.eUC_File_PasteCancel) {
			Intent resultIntent = new Intent();
			// The result carries the path shown at cancel time under folderPath, the same extra
			// the grid and list callbacks return.
			resultIntent.putExtra("folderPath", outerFragment.fileManager.currentPath);
			outerFragment.activity.setResult(Activity.RESULT_OK, resultIntent);
			outerFragment.activity.finish();
		}
	}
}
