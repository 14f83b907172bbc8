package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener;

/**
 * Folder navigation bridge. Selecting a folder switches the file manager to it and then reloads
 * the data.
 */
final class FolderNaviCallback implements FolderNaviListener {
	final MainHomePasteFragment outerFragment;

	FolderNaviCallback(MainHomePasteFragment controller) {
		outerFragment = controller;
	}

	@Override
	public final FileType getCurrentFolder() {
		return outerFragment.fileManagerMode;
	}

	@Override
	public final void onFolderSelected(String path) {
		// The folder must be set before refreshData so the reload reads the new path.
		outerFragment.fileManager.setFolder(path);
		outerFragment.refreshData();
	}
}
