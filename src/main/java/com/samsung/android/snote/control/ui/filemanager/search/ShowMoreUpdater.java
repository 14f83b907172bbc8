/*
 * Runnable posted when a category's show-more control is tapped. It adds the next block of rows
 * between the grid's current-from and rest-to indices. It counts that step in lastPosition, which
 * ResultViewRefresher replays after rotation. It then sets the show-more text and visibility from
 * what remains and posts a refresh to bind the new rows.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.view.View;

import com.samsung.android.snote.R;

final class ShowMoreUpdater implements Runnable {
	final SearchResultsPanel2 panel;
	final SearchResultsPanel category;

	ShowMoreUpdater(SearchResultsPanel2 panel,
			SearchResultsPanel category) {
		this.panel = panel;
		this.category = category;
	}

	@Override
	public final void run() {
		int fromIndex = category.gridView.getCurrentFromIndex();
		int toIndex = category.gridView.getRestToIndex();

		/**
		 * add rows respect to show more counts.
		 */
		category.gridView.addRows(fromIndex, toIndex);
		// Recorded so a rotation rebuild adds this block again.
		category.lastPosition++;

		int currentFromIndex = category.gridView.getCurrentFromIndex();
		int restToIndex = category.gridView.getRestToIndex();
		// The indices are read after addRows, so this is what remains after the block: a rest-to
		// of 45 and a current-from of 20 leave 25.
		int restResultsCount = (restToIndex - currentFromIndex);
		boolean isGone = false;

		// still remained the contents
		if (restResultsCount > category.gridView.getNewRowBaseCount()) {

			String showMoreString = category.context
					.getString(R.string.string_show_more)
					+ " ("
					+ String.format("%d", restResultsCount)
					+ ")";

			category.headerTitle.setText(showMoreString);

			isGone = true;
		} else if (restResultsCount > 0) {
			String showMoreString = category.context
					.getString(R.string.string_show_more)
					+ " ("
					+ String.format("%d", restResultsCount)
					+ ")";

			category.headerTitle.setText(showMoreString);

			isGone = true;
		} else {
			isGone = false;
		}

		if (isGone) {
			category.moreLayout.setVisibility(View.VISIBLE);
		} else {
			category.moreLayout.setVisibility(View.GONE);
		}

		// The new rows are still placeholders until this refresh fills them; false means they are
		// filled, not rebuilt.
		panel.postCategoryRefresh(category, false);
	}
}
