package com.samsung.android.snote.control.ui.async;

import com.google.api.services.drive.model.File;

/**
 * Mirrors a row check into the list view and the tracked selection, then refreshes select-all and
 * the counts.
 */
final class DriveItemCheckListener implements ItemCheckListener {
	DriveItemCheckListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemChecked(final int itemIndex, final boolean itemChecked) {
		this.fragment.driveListView.setItemChecked(itemIndex, itemChecked);
		if (this.fragment.isSelectionTracked()) {
			File file = this.fragment.driveFiles.get(itemIndex);
			this.fragment.setFileSelected(itemChecked, file);
		}
		// The flag stops the select-all listener from treating this programmatic change as a user
		// action.
		this.fragment.ignoreCheckChange = true;
		this.fragment.selectAllCheckBox.setChecked(this.fragment.isAllChecked(this.fragment.getCheckedStates()));
		this.fragment.ignoreCheckChange = false;
		this.fragment.updateActionButtons();
		this.fragment.updateSelectionCount();
	}

	final GoogleDriveSyncFragment fragment;
}
