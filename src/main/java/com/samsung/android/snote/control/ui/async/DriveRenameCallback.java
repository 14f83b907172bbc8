package com.samsung.android.snote.control.ui.async;

import com.samsung.android.snote.control.core.drive.ConflictResolution;

/**
 * Applies a rename result to the current item; currentIndex already points one past that item.
 */
final class DriveRenameCallback implements RenameCallback {
	DriveRenameCallback(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRenamed(String title) {
		if (null == title) {
			// A null title means the rename was abandoned, so stepping back makes processNextItem
			// offer the same item again, in the conflict dialog rather than another rename.
			this.fragment.duplicateCurrentCount -= 1;
			this.fragment.mIsCheck = false;
		} else {
			if (this.fragment.mSyncMode == 1) {
				// In sync mode 1 only the last path segment is kept, so "a/b/c.txt" becomes
				// "c.txt".
				title = title.substring(title.lastIndexOf('/') + 1);
			}
			this.fragment.syncItems.get(this.fragment.duplicateCurrentCount - 1).setStatus(ConflictResolution.RENAMED, title);
			this.fragment.mExistFileList.add(title);
		}
		this.fragment.processNextItem();
	}

	final GoogleDriveSyncFragment fragment;
}
