/*
 * Replaces the fragment's visible list with a freshly fetched folder listing. Files are added
 * before folders, so list positions run over the files first. The page token is reset to null
 * before the adapter gets it. When selection is tracked, rows whose File is already in
 * selectedFiles are checked again. The menu, action bar and adapter are then refreshed, and the
 * list scrolls to the top.
 */
package com.samsung.android.snote.control.ui.async;

import com.google.api.services.drive.model.File;
import com.samsung.android.snote.control.core.drive.FilesCallback;

import java.util.ArrayList;

final class DriveFileListCallback implements FilesCallback {
	DriveFileListCallback(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFilesReady(final ArrayList<File> folder, final ArrayList<File> file, final String token) {
		this.fragment.mItemList.clear();
		if (file != null) {
			this.fragment.mItemList.addAll(file);
		}
		if (folder != null) {
			this.fragment.mItemList.addAll(folder);
		}
		this.fragment.pageToken = null;
		this.fragment.mTreeAdapter.updateListItems(this.fragment.mItemList, this.fragment.pageToken);
		if (this.fragment.isSelectionTracked()) {
			int i = 0;
			int folderListSize = this.fragment.mItemList.size();

			while (i < folderListSize) {
				// Matching relies on File equality through contains, so rows are rechecked only if
				// the new File objects compare equal to the stored ones.
				if (this.fragment.selectedFiles.contains(this.fragment.mItemList.get(i))) {
					this.fragment.mListView.setItemChecked(i, true);
					this.fragment.mTreeAdapter.setCheckbox(i, true);
				}
				i++;
			}
		}
		this.fragment.invalidateOptionsMenu();
		this.fragment.displayActionBar();
		this.fragment.mTreeAdapter.notifyDataSetChanged();
		this.fragment.mListView.smoothScrollToPosition(0);
	}

	final GoogleDriveSyncFragment fragment;
}
