/*
 * Mirrors one adapter row's check change into the list view. When selection is tracked, it also
 * adds or removes the File at the same index. It then recomputes the select-all box from the
 * checked count and refreshes the menu and action bar.
 */
package com.samsung.android.snote.control.ui.async;

import com.google.api.services.drive.model.File;

final class DriveItemCheckListener implements ItemCheckListener {
	DriveItemCheckListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemChecked(final int itemIndex, final boolean itemChecked) {
		this.fragment.mListView.setItemChecked(itemIndex, itemChecked);
		if (this.fragment.isSelectionTracked()) {
			File file = this.fragment.mItemList.get(itemIndex);
			this.fragment.setFileSelected(itemChecked, file);
		}
		// The flag is true only while setChecked runs, which marks this change to the select-all
		// box as coming from an item click.
		this.fragment.mCheckStateChangedByItemClick = true;
		this.fragment.mSelectAllCheckBox.setChecked(this.fragment.isSelectAll(this.fragment.getCheckedItemCnt()));
		this.fragment.mCheckStateChangedByItemClick = false;
		this.fragment.invalidateOptionsMenu();
		this.fragment.displayActionBar();
	}

	final GoogleDriveSyncFragment fragment;
}
