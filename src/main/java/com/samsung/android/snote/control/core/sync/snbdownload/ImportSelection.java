package com.samsung.android.snote.control.core.sync.snbdownload;

import java.util.ArrayList;

/**
 * Folder tree of the cloud listing plus the folder now shown. The root stands for the S Note
 * folder itself: its relative path is empty, so every entry lies under it, and its entries have
 * depth 1.
 */
public final class ImportSelection {
	public final DownloadItem2 root;
	public final int rootDepth = 1;
	public DownloadItem2 current;
	/** When set, getItems hands checked folders on too, so that they are created empty. */
	private final boolean includeFolders;

	public ImportSelection(boolean includeFolders) {
		this.includeFolders = includeFolders;
		DownloadItem rootItem = new DownloadItem();
		rootItem.folder = true;
		rootItem.relativePath = "";
		rootItem.depth = 0;
		root = new DownloadItem2(rootItem);
		current = root;
	}

	/** Shows the root once the tree is built. */
	public void finish() {
		current = root;
	}

	/** Every checked entry in the tree, folders included. */
	public ArrayList<DownloadItem> getSelectedItems() {
		ArrayList<DownloadItem> selected = new ArrayList<DownloadItem>();
		collect(root, selected, true);
		return selected;
	}

	/** The checked entries to download. */
	public ArrayList<DownloadItem> getItems() {
		ArrayList<DownloadItem> selected = new ArrayList<DownloadItem>();
		collect(root, selected, includeFolders);
		return selected;
	}

	private static void collect(DownloadItem2 node, ArrayList<DownloadItem> out, boolean withFolders) {
		for (DownloadItem2 child : node.children) {
			if (child.item.checked && (withFolders || !child.item.folder)) {
				out.add(child.item);
			}
			collect(child, out, withFolders);
		}
	}
}
