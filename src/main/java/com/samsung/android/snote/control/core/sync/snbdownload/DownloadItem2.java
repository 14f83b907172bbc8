package com.samsung.android.snote.control.core.sync.snbdownload;

import java.util.ArrayList;

/**
 * Tree node around a DownloadItem; folders hold their entries as children.
 */
public final class DownloadItem2 {
	public final DownloadItem item;
	public DownloadItem2 parent;
	public final ArrayList<DownloadItem2> children = new ArrayList<DownloadItem2>();

	public DownloadItem2(DownloadItem item) {
		this.item = item;
	}

	public void addChild(DownloadItem2 child) {
		children.add(child);
	}

	/**
	 * Checking a folder checks everything below it.
	 */
	public void setChecked(boolean checked) {
		item.checked = checked;
		for (DownloadItem2 child : children) {
			child.setChecked(checked);
		}
	}
}
