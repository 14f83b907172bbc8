/*
 * Reacts to a breadcrumb tap by moving the Drive browser to the chosen depth. Choices are cleared,
 * the depth becomes the number of names, and the path string is rebuilt from "/" by appending each
 * name with a trailing slash. mPrevItemList is trimmed to that depth, so its last entry is the
 * folder now shown. A sync is then started for it, or for the root with a null id at depth 0. Both
 * branches clear the selected paths and files.
 */
package com.samsung.android.snote.control.ui.async;

import java.util.List;

final class DriveFolderNaviListener implements FolderNaviListener {
	DriveFolderNaviListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPathChanged(final List<String> paths) {
		this.fragment.clearChoices();
		this.fragment.mFolderDepth = paths.size();
		this.fragment.pathNames.clear();
		this.fragment.pathNames.addAll(paths);
		this.fragment.mFolderPath = "/";
		int i = 0;
		while (i < this.fragment.pathNames.size()) {
			this.fragment.appendPath(this.fragment.pathNames.get(i) + "/");
			++i;
		}
		// Example: at depth 3 with a tap that yields two names, the list drops from 3 entries to
		// 2.
		while (this.fragment.mPrevItemList.size() > this.fragment.mFolderDepth) {
			if (this.fragment.mPrevItemList.size() == 0) {
				break;
			}
			this.fragment.mPrevItemList.remove(this.fragment.mPrevItemList.size() - 1);
		}
		if (this.fragment.mFolderDepth == 0) {
			this.fragment.driveClient.startSync(null, this.fragment.mFolderDepth);
			this.fragment.selectedPaths.clear();
			this.fragment.selectedFiles.clear();
		} else {
			// This needs mPrevItemList to hold at least mFolderDepth entries beforehand, since
			// trimming can only shorten it.
			this.fragment.driveClient.startSync(
					this.fragment.mPrevItemList.get(this.fragment.mPrevItemList.size() - 1).getId(),
					this.fragment.mFolderDepth);
			this.fragment.selectedPaths.clear();
			this.fragment.selectedFiles.clear();
		}
	}

	final GoogleDriveSyncFragment fragment;
}
