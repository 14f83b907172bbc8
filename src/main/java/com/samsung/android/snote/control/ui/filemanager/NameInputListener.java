package com.samsung.android.snote.control.ui.filemanager;

import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.ui.filemanager.dialog.PathCallback;

final class NameInputListener implements PathCallback {
	final MainHomePasteFragment outerFragment;

	NameInputListener(MainHomePasteFragment controller) {
		this.outerFragment = controller;
	}

	@Override
	public final void onPathsChosen(String selection, String action, boolean checked) {
	}

	/**
	 * Creates the folder that the user named in the dialog and shows it in the list. On success
	 * the adapter reloads the browser's items and the new entry is animated, with a delay when it
	 * sits outside the visible rows. On failure, a toast explains only the "." and ".." names.
	 * Either way the fragment's busy state ends.
	 */
	@Override
	public final void onPathChosen(String path) {
		FolderList fileManager = outerFragment.fileManager.fileBrowser;
		// createFolder returns -1 on failure, and any other value counts as success.
		if (fileManager.createFolder(path) != -1) {
			outerFragment.listAdapter.setItems(fileManager.items);
			// A negative index means the name is absent from the reloaded items, and then no
			// animation runs.
			int position = outerFragment.listAdapter.indexOfName(path);
			if (position >= 0) {
				// With a single item no delay is used even if it counts as out of view; otherwise
				// an off-screen position waits 5 ms and takes the true path through
				// DelayedSelectRunnable2.
				if (fileManager.items.size() > 1 && MainHomePasteFragment.isItemOutOfView(outerFragment, position)) {
					new Handler().postDelayed(new DelayedSelectRunnable2(this, position), 5L);
				} else {
					MainHomePasteFragment.animateItemDeleted(outerFragment, position, false);
				}
			}
			MainHomePasteFragment.clearCreateFolderDialog(outerFragment, null);
			MainHomePasteFragment.clearBusy(outerFragment, false);
		} else {
			// Only the names "." and ".." get the enter-name toast; other failures end silently.
			if (path.equals(".") || path.equals("..")) {
				Toast.makeText(outerFragment.context, outerFragment.context.getString(R.string.string_enter_name), Toast.LENGTH_SHORT).show();
			}
			// The busy state is released on failure as well, so the fragment never stays busy.
			MainHomePasteFragment.clearBusy(outerFragment, false);
		}
	}
}
