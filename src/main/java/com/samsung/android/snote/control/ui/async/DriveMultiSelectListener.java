/*
 * Collects the positions touched during a multi-select drag and applies them when the drag stops.
 * onTwMultiSelected toggles each position in multiSelectedPositions, so touching a row twice drops
 * it. At the stop, each collected row's check is inverted in the adapter and list view and, when
 * tracked, in the selected files. The select-all box, menu, action bar and adapter are then
 * refreshed and the positions cleared. The drag's start does nothing.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;
import android.widget.AdapterView;

import com.google.api.services.drive.model.File;

import java.util.Iterator;

final class DriveMultiSelectListener {
	DriveMultiSelectListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	public final void OnTwMultiSelectStart(final int startDelta, final int endDelta) {
	}

	public final void OnTwMultiSelectStop(final int startDelta, final int endDelta) {
		Iterator<Integer> i = this.fragment.multiSelectedPositions.iterator();

		while (i.hasNext()) {

			int position = i.next();
			// The state is inverted per row rather than set to checked, so dragging over already
			// checked rows unchecks them.
			boolean checked = !this.fragment.mTreeAdapter.getCheckbox()[position];

			this.fragment.mListView.setItemChecked(position, checked);
			this.fragment.mTreeAdapter.setCheckbox(position, checked);
			if (this.fragment.isSelectionTracked()) {
				File file = this.fragment.mItemList.get(position);
				this.fragment.setFileSelected(checked, file);
			}
		}

		this.fragment.mCheckStateChangedByItemClick = true;
		this.fragment.mSelectAllCheckBox.setChecked(this.fragment.isSelectAll(this.fragment.getCheckedItemCnt()));
		this.fragment.mCheckStateChangedByItemClick = false;
		this.fragment.invalidateOptionsMenu();
		this.fragment.displayActionBar();
		this.fragment.mTreeAdapter.notifyDataSetChanged();
		this.fragment.multiSelectedPositions.clear();
	}

	public final void onTwMultiSelected(final AdapterView<?> parent, final View v, final int position, final long id,
			final boolean s, final boolean s2, final boolean isAnimation) {
		if (!this.fragment.multiSelectedPositions.contains(position)) {
			this.fragment.multiSelectedPositions.add(position);
		} else {
			// Boxing to Integer picks List.remove(Object), which removes the value; remove(int)
			// would remove by index instead.
			this.fragment.multiSelectedPositions.remove(new Integer(position));
		}
	}

	final GoogleDriveSyncFragment fragment;
}
