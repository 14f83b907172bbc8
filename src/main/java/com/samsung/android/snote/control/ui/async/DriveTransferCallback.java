/*
 * Starts the walk through conflicting sync items once the drive client reports them. The item
 * table and renamed-name list replace the fragment's own, and applyToAll is kept as mMultiSelect.
 * The one-based cursor is reset to 0 and the total to the table size, both set before
 * processNextItem runs.
 */
package com.samsung.android.snote.control.ui.async;

import com.samsung.android.snote.control.core.drive.ConflictCallback;
import com.samsung.android.snote.control.core.drive.SyncItem;

import java.util.ArrayList;

final class DriveTransferCallback implements ConflictCallback {
	DriveTransferCallback(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConflictsResolved(final ArrayList<SyncItem> itemTable, final ArrayList<String> renamed,
			final boolean applyToAll) {
		this.fragment.syncItems = itemTable;
		this.fragment.mExistFileList = renamed;
		this.fragment.mMultiSelect = applyToAll;
		this.fragment.duplicateCurrentCount = 0;
		this.fragment.duplicateTotal = this.fragment.syncItems.size();
		this.fragment.processNextItem();
	}

	final GoogleDriveSyncFragment fragment;
}
