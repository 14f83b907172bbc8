package com.samsung.android.snote.control.ui.filemanager.foldernavi;

import com.samsung.android.snote.control.core.filemanager.FileType;

/**
 * Abstract interface for clients that
 * implement folder Navigation 
 */


public interface FolderNaviListener {
	/**
	 * Receives the full path built from the clicked item and the items before it.
	 */
	void onFolderChanged(String path);
	/**
	 * Read on every non-home setCurrentPath.
	 */
	FileType getController();
}
