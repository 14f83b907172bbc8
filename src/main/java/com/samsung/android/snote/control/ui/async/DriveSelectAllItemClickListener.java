/*
 * Handles a choice in the select-all popup. The tapped row's text is compared with the select-all
 * and unselect-all strings, and any other text also counts as unselect. The chosen state is
 * applied to every list-view row and adapter checkbox and, when tracked, to the selected files for
 * the same positions. Then the views refresh and the popup closes. The select-all check box itself
 * is not updated here.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.api.services.drive.model.File;
import com.samsung.android.snote.R;

final class DriveSelectAllItemClickListener implements AdapterView.OnItemClickListener {
	DriveSelectAllItemClickListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		boolean checked = false;
		// The row view must be a TextView whose text is a String, or this cast fails.
		String text = (String) ((TextView) view).getText();

		if (text.equals(this.fragment.getString(R.string.string_select_all))) {
			checked = true;
		} else if (text.equals(this.fragment.getString(R.string.string_unselect_all))) {
			checked = false;
		}
		int count = this.fragment.mListView.getCount();
		for (int i = 0; i < count; i++) {
			this.fragment.mListView.setItemChecked(i, checked);
			this.fragment.mTreeAdapter.setCheckbox(i, checked);
		}
		if (this.fragment.isSelectionTracked()) {
			// mItemList must hold at least as many entries as the list view reports rows.
			for (int i2 = 0; i2 < count; i2++) {
				File file = this.fragment.mItemList.get(i2);
				this.fragment.setFileSelected(checked, file);
			}
		}
		this.fragment.displayActionBar();
		this.fragment.invalidateOptionsMenu();
		this.fragment.mTreeAdapter.notifyDataSetChanged();
		this.fragment.selectAllPopup.dismiss();
	}

	final GoogleDriveSyncFragment fragment;
}
