package com.samsung.android.snote.control.ui.filemanager.search;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

/**
 * Search item click interface
 */
public interface OnSearchItemClickListener {

	/**
	 * Notify the item has been selected
	 * 
	 * @param file the selected item
	 * 
	 */
	void onItemClick(FileInfo file);
}
