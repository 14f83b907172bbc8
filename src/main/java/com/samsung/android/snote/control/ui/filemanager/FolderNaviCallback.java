/*
 * Lets the folder navigation component read the paste fragment's current operation mode and move
 * the fragment to a folder chosen in the navigation.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.OnFolderNaviItemListener;

final class FolderNaviCallback implements OnFolderNaviItemListener {
	final MainHomePasteFragment outerFragment;

	FolderNaviCallback(MainHomePasteFragment controller) {
		outerFragment = controller;
	}

	@Override
	public final OperationMode getFileManagerMode() {
		// A new OperationMode is built on every call, so callers always see the fragment's current
		// mode type and can't change the fragment through the returned object.
		OperationMode mode = new OperationMode();
		mode.setOperationMode(outerFragment.fileManagerMode.type);
		return mode;
	}

	@Override
	public final void refreshCurrentFolderForFolderNavi(String path) {
		// The directory must change before refreshData runs, so that the refresh reloads the new
		// path rather than the old one.
		outerFragment.fileManager.changeDirectory(path);
		outerFragment.refreshData();
	}
}
