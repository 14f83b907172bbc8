/*
 * Runnable posted by the panel to bring one category's grid up to date. When rotating, it first
 * rebuilds the rows from scratch. It then walks the rows in the grid's visible position range.
 * Rows that are off screen have their item views swapped for empty placeholders, and a few of
 * those item views are kept for reuse. Rows that come into view are filled with adapter views
 * built from the kept ones. The row tags "visible" and "invisible" record each row's state, so a
 * row is only redone when that state changes or when forceUpdate is set.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.log.Logger;

final class ResultViewRefresher implements Runnable {
	final SearchResultsPanel2 panel;
	final SearchResultsPanel category;
	final boolean rotating;

	ResultViewRefresher(SearchResultsPanel2 panel,
			SearchResultsPanel category, boolean rotating) {
		this.panel = panel;
		this.category = category;
		this.rotating = rotating;
	}

	@Override
	public final void run() {
		SearchResultsGridView gridView = category.gridView;
		// Hidden grids are skipped entirely, and their forceUpdate flag stays as it is.
		if ((gridView != null)
				&& (gridView.getVisibility() == View.VISIBLE)) {
			/**
			 * decide update grid
			 */
			gridView.setVisibleBound(this.panel.visibleBounds);
			if (rotating) {
				Logger.debug(panel, "invalidateResultView():rotating");
				gridView.removeAllViews();
				// when expanded, add rows for all results; otherwise only as
				// many as the category's base capacity.
				ImageButton expandButton = category.expandButton;
				// View status 1 is the expanded state, so rows are added for every adapter item
				// and the button shows the fold icon.
				if (gridView.getViewStatus() == 1) {
					gridView.addRows(0, gridView.getAdapter().getCount());
					panel.updateToggleIcon(expandButton, 0);
				} else {
					gridView.addRows(0,
							category.getCapacity());
					panel.updateToggleIcon(expandButton,
							1);
				}
				// Replays the show-more steps counted in lastPosition. Each step adds rows from
				// the current-from index to the rest-to index; with lastPosition 3 the loop runs
				// twice after the base rows.
				for (int i = 1; i < category.lastPosition; i++) {
					gridView.addRows(
							gridView.getCurrentFromIndex(),
							gridView.getRestToIndex());
				}

				if (panel.updateShowMoreText(category)) {
					category.moreLayout.setVisibility(View.VISIBLE);
				} else {
					category.moreLayout.setVisibility(View.GONE);
				}
			}

			int visiblePosition[] = gridView.getVisiblePosition();
			int from = visiblePosition[0];
			int to = visiblePosition[1];
			int fromIndex = 0;
			int toIndex = gridView.getChildCount();

			// check default setting
			if (from > 0) {
				// Item positions become row indices: with 4 columns, position 9 gives row 2.
				fromIndex = (from / gridView.columnCount);

			}

			// check default setting
			if ((to > 0) && ((to / gridView.columnCount) < toIndex)) {
				toIndex = (to / gridView.columnCount);
			}

			for (int rowIndex = fromIndex; rowIndex < toIndex; rowIndex++) {

				LinearLayout tempRow = (LinearLayout) gridView.getChildAt(rowIndex);
				tempRow.setMotionEventSplittingEnabled(false);

				if (tempRow != null) {

					// check whether visible or invisible status.
					if ((tempRow.getLocalVisibleRect(gridView.visibleBound) == false)
							&& !gridView.forceUpdate) {

						int size = tempRow.getChildCount();
						for (int i = 0; i < size; i++) {
							View trashView = tempRow.getChildAt(i);
							// Views are kept only from rows that were showing, only if they hold a
							// SearchResultViewHolder, and only while the pool is under twice the
							// column count.
							if ((tempRow.getTag().equals("visible"))
									&& (gridView.childViews.size() < (gridView.columnCount * 2))) {
								if (trashView.getTag() instanceof SearchResultViewHolder) {
									gridView.childViews.add(trashView);
									Logger.debug(gridView, "##1 keep: " + trashView);
								}
								Logger.debug(gridView, "##2 keep: "
										+ trashView.getTag());
							}

							// The placeholder gets the same layout params as a real item, with the
							// last-column flag for the last column, so the row keeps its width.
							tempRow.removeViewAt(i);
							View emptyView = new View(gridView.context);
							if (i == (gridView.columnCount - 1)) {
								gridView.applyItemLayoutParams(
										emptyView, true);
							} else {
								gridView.applyItemLayoutParams(
										emptyView, false);
							}
							tempRow.addView(emptyView, i);
						}

						tempRow.setTag("invisible");
					} else if (((tempRow.getTag() == null)
							|| (tempRow.getTag().equals("visible") == false)) || gridView.forceUpdate) {

						tempRow.setTag("visible");

						int size = tempRow.getChildCount();

						for (int i = 0; i < size; i++) {
							View recycledView = null;
							// The adapter position is row × columns + column: row 2, column 1 with
							// 4 columns gives 9.
							int currentIndex = ((rowIndex * gridView.columnCount) + i);

							// A forced update never reuses pooled views, so the adapter builds
							// each view fresh.
							if ((gridView.childViews.size() != 0)
									&& !gridView.forceUpdate) {
								recycledView = gridView.childViews.get(0);
								gridView.childViews.remove(0);
								Logger.debug(gridView, "## pick recycle: "
										+ gridView.childViews.size() + ","
										+ recycledView);
							}

							View resultView = gridView.adapter.getView(
									currentIndex, recycledView, tempRow);

							if (resultView != null) {
								resultView.setOnClickListener(gridView);
								// The index tag lets the grid, as click listener, map a tapped
								// view back to its result.
								resultView.setTag(
												R.integer.search_result_index,
												currentIndex);
								if (i == (gridView.columnCount - 1)) {
									gridView.applyItemLayoutParams(
											resultView, true);
								} else {
									gridView.applyItemLayoutParams(
											resultView, false);
								}

								tempRow.removeViewAt(i);
								tempRow.addView(resultView, i);
							}
						}
					}
				}
			}
			// A forced update lasts for one pass only.
			gridView.forceUpdate = false;
		}
	}
}
