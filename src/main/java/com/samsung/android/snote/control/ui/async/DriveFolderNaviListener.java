package com.samsung.android.snote.control.ui.async;

import java.util.List;

/**
 * Rebuilds currentPath from the crumb names, trims folderStack to the new depth, and loads that
 * folder.
 */
final class DriveFolderNaviListener implements FolderNaviListener {
	DriveFolderNaviListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPathChanged(final List<String> paths) {
		this.fragment.resetList();
		this.fragment.folderDepth = paths.size();
		this.fragment.pathNames.clear();
		this.fragment.pathNames.addAll(paths);
		// Example: names ["A","B"] give "/A/B/".
		this.fragment.currentPath = "/";
		int i = 0;
		while (i < this.fragment.pathNames.size()) {
			this.fragment.appendPath(this.fragment.pathNames.get(i) + "/");
			++i;
		}
		while (this.fragment.folderStack.size() > this.fragment.folderDepth) {
			if (this.fragment.folderStack.size() == 0) {
				break;
			}
			this.fragment.folderStack.remove(this.fragment.folderStack.size() - 1);
		}
		// Depth 0 loads the root with a null id; otherwise it loads the last folder on the trimmed
		// stack. Selections are cleared either way.
		if (this.fragment.folderDepth == 0) {
			this.fragment.driveClient.loadFolder(null, this.fragment.folderDepth);
			this.fragment.selectedPaths.clear();
			this.fragment.selectedFiles.clear();
		} else {
			this.fragment.driveClient.loadFolder(
					this.fragment.folderStack.get(this.fragment.folderStack.size() - 1).getId(),
					this.fragment.folderDepth);
			this.fragment.selectedPaths.clear();
			this.fragment.selectedFiles.clear();
		}
	}

	final GoogleDriveSyncFragment fragment;
}
