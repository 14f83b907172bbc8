/*
 * Receives the completion of an import started by FileActivityResultHandler, builds a count title
 * from the list in params[1], moves the selection and sets that title.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;

import java.util.ArrayList;

final class NoteImportCallback implements EventCallback {
	final FileActivityResultHandler fileActivity;

	NoteImportCallback(FileActivityResultHandler fileActivity) {
		this.fileActivity = fileActivity;
	}

	@Override
	public final void onEvent(Object... params) {
		ArrayList fileInfoList = (ArrayList) params[1];
		String title = null;
		// An empty list leaves the title null. One item uses the singular string, and more use the
		// count format, for example 3 notes.
		if (fileInfoList.size() > 0) {
			if (fileInfoList.size() == 1)
				title = String.format(fileActivity.context.getString(R.string.string_1_note_imported));
			else
				title = String.format(fileActivity.context.getString(R.string.string_pd_notes_imported), fileInfoList.size());
		}
		FileManagerFragmentBase fileManager = fileActivity;
		fileManager.selectionHelper.moveSelected();
		fileManager.selectionHelper.setTitle(title);
	}
}
