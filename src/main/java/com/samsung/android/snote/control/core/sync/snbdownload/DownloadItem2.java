package com.samsung.android.snote.control.core.sync.snbdownload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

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

	/** Checks or clears every node below node, which keeps its own state. */
	public void setChildrenChecked(DownloadItem2 node, boolean checked) {
		for (DownloadItem2 child : node.children) {
			child.setChecked(checked);
		}
	}

	/** Folders first, then the newest first by raw date; the same order through every level below. */
	public void sortChildren() {
		Collections.sort(children, new Comparator<DownloadItem2>() {
			@Override
			public int compare(DownloadItem2 lhs, DownloadItem2 rhs) {
				if (lhs.item.folder != rhs.item.folder) {
					return lhs.item.folder ? -1 : 1;
				}
				String left = lhs.item.rawDate == null ? "" : lhs.item.rawDate;
				String right = rhs.item.rawDate == null ? "" : rhs.item.rawDate;
				return right.compareToIgnoreCase(left);
			}
		});
		for (DownloadItem2 child : children) {
			child.sortChildren();
		}
	}
}
