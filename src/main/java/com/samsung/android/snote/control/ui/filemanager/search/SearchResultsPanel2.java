package com.samsung.android.snote.control.ui.filemanager.search;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.ui.filemanager.NoteOpenTask;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

import java.util.List;

/**
 * Controls the search result categories (notes, pages and action memos) and
 * handles their click events.
 */
public final class SearchResultsPanel2 implements View.OnClickListener,
		OnSearchItemClickListener {
	boolean animating;
	Context context;
	SearchResultsPanel noteCategory;
	SearchResultsPanel pageCategory;
	SearchResultsPanel actionMemoCategory;

	LinearLayout controlLayout;
	LinearLayout scrollBarLayout;

	TextView resultCountText;
	boolean isBusy;
	int columnCount;

	/** The category buttons of the results bar; each folds or unfolds its category. */
	ImageButton noteButton;
	ImageButton pageButton;
	ImageButton actionMemoButton;

	ImageButton scrollButtonTop;
	ImageButton scrollButtonMiddle;
	ImageButton scrollButtonBottom;

	int scrollOffset = 0;
	Rect visibleBounds;

	Animator.AnimatorListener openAnimatorListener = new ResultOpenAnimatorListener(
			this);

	Animator.AnimatorListener closeAnimatorListener = new ResultCloseAnimatorListener(
			this);
	private Resources resources;
	private Activity activity;
	Handler handler;

	public SearchResultsPanel2(Context context, Activity activity, Handler handler) {
		this.context = context;
		this.resources = context.getResources();
		this.activity = activity;
		this.animating = false;
		this.handler = handler;
	}

	/**
	 * Re-applies the category's current view status to its rows and to its
	 * expand button.
	 * 
	 * @param panel
	 *            a panel to be restored.
	 */
	void restoreCategoryState(SearchResultsPanel panel) {
		SearchResultsGridView gridView = panel.gridView;
		ImageButton expandButton = panel.expandButton;
		// Setting the status to its own value makes the grid re-apply it; the rows and the button
		// icon are then brought in line with it.
		gridView.setViewStatus(gridView.getViewStatus());
		updateCategoryRows(panel, gridView.getViewStatus());

		// update view expand button icon
		if (gridView.getViewStatus() == 1) {
			updateToggleIcon(expandButton, 0);
		} else {
			updateToggleIcon(expandButton, 1);
		}

	}

	/**
	 * Update whole category search results.
	 */
	public final void refreshAllCategories() {
		this.noteCategory.refresh();
		this.pageCategory.refresh();
		this.actionMemoCategory.refresh();
		refreshCategoryViews(false);
	}

	/**
	 * update result view with inputed file info list.
	 * 
	 * @param resultListList
	 */
	public final void updateResults(List<List<FileInfo>> resultListList) {
		// check result list. if the list is not empty, then update each of the
		// category.
		if (!resultListList.isEmpty()) {
			// update each category with inputed results.
			this.noteCategory.updateMoreButton(this.context, resultListList
					.get(0));
			this.pageCategory.updateMoreButton(this.context, resultListList
					.get(1));
			this.actionMemoCategory.updateMoreButton(this.context,
					resultListList.get(2));
		}

	}

	public final void updateScrollLayoutHeight() {
		int height = (int) (resources
				.getDimension(R.dimen.search_scroll_height));

		FrameLayout.LayoutParams scrollLayoutParams = (FrameLayout.LayoutParams) scrollBarLayout
				.getLayoutParams();
		scrollLayoutParams.height = height;
	}

	/**
	 * Each category is refreshed in its own posted runnable, so the work runs after the current
	 * layout pass rather than inside it.
	 */
	public final void refreshCategoryViews(boolean rotating) {
		postCategoryRefresh(noteCategory, rotating);
		postCategoryRefresh(pageCategory, rotating);
		postCategoryRefresh(actionMemoCategory, rotating);
	}

	void postCategoryRefresh(SearchResultsPanel category, boolean rotating) {
		// A new Handler binds to the calling thread's looper, so this must be called from a thread
		// that has one, normally the UI thread.
		Handler handler = new Handler();
		handler.post(new ResultViewRefresher(this, category, rotating));
	}

	/**
	 * Swap category view when user tap the view header.
	 * 
	 * @param category
	 */
	private void toggleCategory(SearchResultsPanel category) {
		SearchResultsGridView gridView = category.gridView;
		int scrollYPos[] = new int[2];
		// Index 1 of the screen location is the Y coordinate of the category's cover, used below
		// to scroll it into view on expand.
		category.coverLayout.getLocationOnScreen(scrollYPos);
		ImageButton expandButton = category.expandButton;

		/**
		 * check view status, and update grid view contents and toggle button
		 * status
		 */
		if (gridView.getViewStatus() == 1) {
			gridView.setViewStatus(0);
			updateCategoryRows(category, 0);
			updateToggleIcon(expandButton, 1);
			category.lastPosition = 0;
		} else {
			gridView
					.setViewStatus(1);
			updateCategoryRows(category, 1);
			updateToggleIcon(expandButton, 0);
			category.lastPosition = 1;

			// scroll reset
			int headerHeight = this.context.getResources()
					.getDimensionPixelSize(
							R.dimen.search_result_scroll_dragup);
			// The target scroll keeps the header-height strip above the category; message 1009
			// asks the handler to perform the scroll.
			this.scrollOffset = scrollYPos[1] - headerHeight;
			handler.sendEmptyMessage(1009);
		}
	}

	private void postShowMoreUpdate(SearchResultsPanel category) {
		Handler shoMoreHandler = new Handler();
		shoMoreHandler.post(new ShowMoreUpdater(this, category));
	}

	/**
	 * Status 0 shows the fold icon and label, any other value shows the expand icon and label.
	 */
	void updateToggleIcon(final ImageView expandButton, int viewStatus) {
		if (viewStatus == 0) {
			expandButton.setImageResource(R.drawable.selector_search_result_controller_up);
			expandButton.setContentDescription(this.context.getResources().getString(R.string.string_fold));
		} else {
			expandButton.setImageResource(R.drawable.selector_search_result_controller_down);
			expandButton.setContentDescription(this.context.getResources().getString(R.string.string_expand));
		}
	}

	private void updateCategoryRows(SearchResultsPanel category,
			int viewStatus) {
		SearchResultsGridView gridView = category.gridView;
		LinearLayout showMoreLayout = category.moreLayout;

		// Without a show-more layout the rows cannot be rebuilt here, so only a view refresh is
		// scheduled.
		if (showMoreLayout == null) {
			refreshCategoryViews(false);
			return;
		}

		TextView showMoreTextView = (TextView) showMoreLayout.getChildAt(0);

		// update section
		if (viewStatus == 0) {

			// Folding drops every child at or past the grid's row count, walking backwards so
			// removals do not shift indexes still to visit.
			for (int i = gridView.getChildCount() - 1; i >= gridView
					.getRowCount(); i--) {
				gridView.removeViewAt(i);
			}

			if (showMoreTextView != null) {
				showMoreLayout.setVisibility(View.GONE);
			}

		} else {

			// Rows are added starting after the items already laid out; for example 4 columns by 2
			// rows starts at item 8.
			int fromIndex = gridView.getColumnCount()
					* gridView.getRowCount();
			int toIndex = (gridView.getAdapter() == null) ? 0 : gridView
					.getAdapter().getCount();

			// if remained results count are more than then defined max
			// value,make add rows for each time as much as define value.
			if ((toIndex - fromIndex) > (gridView.newRowBaseCount - fromIndex)) {
				gridView.currentFromIndex = gridView.newRowBaseCount;
				gridView.restToIndex = toIndex;
				toIndex = gridView.newRowBaseCount;
			}

			// show all over remained results.
			if ((gridView.adapter == null)
					|| (gridView.adapter.getCount() == 0)) {
				// do nothing, bacause adapter is null or contents are 0.
			} else {

				// The end index is clamped to the adapter size so no placeholder is made for a
				// missing item.
				if (gridView.adapter.getCount() < toIndex) {
					toIndex = gridView.adapter.getCount();
				}

				/**
				 * Add view and set adapter contents again.
				 */

				for (int pos = fromIndex; pos < toIndex; pos++) {
					// add view as much as defined column count.
					if (pos == fromIndex) {
						gridView.currentRow = new LinearLayout(
								gridView.context);
						gridView.currentRow.setTag("invisible");
						gridView.setRowLayoutParams(gridView.currentRow);
					}

					// Empty placeholder views keep each row's size; real result views are swapped
					// in when the row becomes visible.
					View tempView = new View(gridView.context);

					// it seems that it is a last view in this row.
					if (((pos % gridView.columnCount == 0) && (pos != 0))
							&& (pos != fromIndex)) {
						gridView.addView(gridView.currentRow);
						gridView.currentRow = new LinearLayout(
								gridView.context);
						gridView.currentRow.setTag("invisible");
						gridView.setRowLayoutParams(gridView.currentRow);
					}
					gridView.applyItemLayoutParams(tempView,false);

					gridView.currentRow.addView(tempView);
				}
				// The last row is added even when it is partly filled.
				if (toIndex > fromIndex) {
					gridView.addView(gridView.currentRow);
				}
			}

			// update show more text
			if (showMoreTextView != null) {
				int currentFromIndex = gridView.getCurrentFromIndex();
				int restToIndex = gridView.getRestToIndex();
				int restResultsCount = restToIndex - currentFromIndex;

				// still remained the contents
				if (restResultsCount > 0) {

					showMoreTextView.setText(this.context
							.getString(R.string.string_show_more)
							+ " ("
							+ String.format("%d", restResultsCount) + ")");

					showMoreLayout.setVisibility(View.VISIBLE);

				} else {
					showMoreLayout.setVisibility(View.GONE);
				}
			}

		}
		refreshCategoryViews(false);
	}

	public final boolean updateGridColumns(Rect visibleBounds) {

		// recalculate the column count from the visible width.
		boolean isUpdated = false;

		int itemWidth = (int) this.context.getResources().getDimension(
				R.dimen.search_result_grid_item_width);

		int columnSpacing = (int) this.context.getResources().getDimension(
				R.dimen.search_result_grid_column_spacing);

		// The column count is the visible width divided by one item plus its spacing, e.g. 700 px
		// / (150+25) gives 4 columns. Zero columns leave the layout unchanged and return false.
		int number = (visibleBounds.right - visibleBounds.left)
				/ (itemWidth + columnSpacing);

		if (number > 0) {
			setColumnCount(number);

			// The name says margin, but the value set is each category's new-row base count: 21
			// when the column count is a multiple of 3, otherwise 20.
			if ((number % 3) == 0) {
				setCategoryBottomMargin(21);
			} else {
				setCategoryBottomMargin(20);
			}
			isUpdated = true;
		}

		return isUpdated;
	}

	public final void setColumnCount(int number) {
		this.columnCount = number;
		noteCategory.setColumnCount(number);
		pageCategory.setColumnCount(number);
		actionMemoCategory.setColumnCount(number);
	}

	public final void setCategoryBottomMargin(int number) {
		noteCategory.setNewRowBaseCount(number);
		pageCategory.setNewRowBaseCount(number);
		actionMemoCategory.setNewRowBaseCount(number);
	}

	public final void updateFloatingLayouts(int y) {
		if (this.controlLayout.getVisibility() == View.VISIBLE) {
			// The control layout's bottom margin and its Y are both set to y, and it is brought to
			// the front so it stays above the results.
			this.setBottomMargin(y);
			this.controlLayout.setY(y);
			this.controlLayout.bringToFront();
		}

		if (this.scrollBarLayout.getVisibility() == View.VISIBLE) {
			this.scrollBarLayout.setY(y);
		}
	}

	void setBottomMargin(int margin) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlLayout
				.getLayoutParams();
		layoutParams.bottomMargin = margin;
	}

	/**
	 * change note category check box state
	 * 
	 * @param isChecked
	 */
	public final void setCheckedState(boolean isChecked,
			int noteSearchViewMode) {
		// Mode 200 selects the note category; every other mode goes to the action memo category.
		if (noteSearchViewMode == 200) {
			this.noteCategory.checkBox.setChecked(isChecked);
		} else {
			this.actionMemoCategory.checkBox.setChecked(isChecked);
		}
	}

	public final void hideControlLayout() {
		// The animation is cancelled before its listener is removed, so the end or cancel callback
		// does not run again and undo the hide.
		this.controlLayout.animate().cancel();
		this.controlLayout.animate().setListener(null);
		this.controlLayout.setVisibility(View.GONE);
	}

	public final void hideScrollLayout() {
		this.scrollBarLayout.animate().cancel();
		this.scrollBarLayout.animate().setListener(null);
		this.scrollBarLayout.setVisibility(View.GONE);
	}

	boolean updateShowMoreText(SearchResultsPanel category) {
		boolean result = false;
		int restResultsCount = 0;

		// The show-more layout must exist with a TextView as its first child, or this throws.
		TextView showMoreTextView = (TextView) category.moreLayout
				.getChildAt(0);

		int currentFromIndex = category.gridView.getCurrentFromIndex();
		int restToIndex = category.gridView.getRestToIndex();
		restResultsCount = (restToIndex - currentFromIndex);

		// still remained the contents
		if (restResultsCount > 0) {

			showMoreTextView.setText(this.context
					.getString(R.string.string_show_more)
					+ " ("
					+ String.format("%d", restResultsCount) + ")");
			result = true;
		}

		return result;
	}

	/**
	 * Opens the tapped search result unless the panel is busy.
	 */
	@Override
	public final void onItemClick(FileInfo touchedItem) {

		if (!this.isBusy) {
			// action memos are opened through their own launcher.
			if (touchedItem.mimeType.contains("SnoteData/Action memo/")) {
				ActionMemoLauncher.openPath(this.context,
						touchedItem.mimeType, touchedItem.favorite);
			} else {

				FileItemInfo selectedNote = new FileItemInfo();

				// mimeType holds the full path here, so removing the file name leaves the folder
				// path.
				int nameIndex = touchedItem.mimeType.lastIndexOf(touchedItem.name);
				selectedNote.folderPath = (nameIndex < 0) ? touchedItem.mimeType
						: touchedItem.mimeType.substring(0, nameIndex);
				selectedNote.fileName = touchedItem.name;
				selectedNote.locked = touchedItem.favorite;
				selectedNote.pageIndex = touchedItem.pageIndex;
				selectedNote.searchKeyword = touchedItem.searchKeyword;

				NoteOpenTask openTask = new NoteOpenTask(this.context,
						this.activity);
				openTask.setFileInfo(selectedNote);
				// finishAfterOpen set to false keeps the search screen alive after the note opens.
				openTask.callback = null;

				openTask.setRequestMode(false, 0);
				openTask.finishAfterOpen = false;
				openTask.execute();
			}
		} else {
			// when busy, refresh selection state.
			SearchHandler.refreshSelectionState();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.note_button:
		case R.id.layout_category_note_title:
			toggleCategory(noteCategory);
			break;
		case R.id.view_category_note_title_text:
		case R.id.view_category_note_title_text_count:
		case R.id.checkBoxNoteCategoryChecked:
			// note category, search note
			CheckBox checkBox = noteCategory.checkBox;

			// A tap on the title text or count toggles the checkbox by hand; a tap on the checkbox
			// itself has already toggled it.
			if (v.getId() != R.id.checkBoxNoteCategoryChecked) {

				// change checkbox state and check state
				boolean isChecked = false;
				if (checkBox.isChecked()) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				checkBox.setChecked(isChecked);
			}

			// The code 200 selects notes in SearchHandler, matching the mode that setCheckedState
			// checks.
			SearchHandler.setAllSelected(checkBox.isChecked(),
					200);
			break;

		case R.id.note_show_more_results:
			postShowMoreUpdate(noteCategory);

			break;

		case R.id.page_button:
		case R.id.layout_category_page_title:
			toggleCategory(pageCategory);
			break;
		// if page show more button is clicked.
		case R.id.page_show_more_results:
			postShowMoreUpdate(pageCategory);
			break;
		case R.id.actionmemo_button:
		case R.id.layout_category_actionmemo_title:
			toggleCategory(actionMemoCategory);
			break;
		case R.id.view_category_actionmemo_title_text:
		case R.id.view_category_actionmemo_title_text_count:
		case R.id.checkBoxActionCategoryChecked:
			// action memo category
			CheckBox noteCheckBox = actionMemoCategory.checkBox;

			if (v.getId() != R.id.checkBoxActionCategoryChecked) {
				// change checkbox state and check state
				boolean isChecked = false;
				if (noteCheckBox.isChecked()) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				noteCheckBox.setChecked(isChecked);
			}

			// The code 202 selects the action memo category.
			SearchHandler.setAllSelected(noteCheckBox.isChecked(),
					202);

			break;
		case R.id.action_memo_show_more_results:
			postShowMoreUpdate(actionMemoCategory);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows each result group in its category: notes, pages and action memos in that order.
	 */
	public final void setResults(List<List<FileInfo>> resultGroups) {
		if (resultGroups.size() > 0) {
			this.noteCategory.setResults(resultGroups.get(0), this.context);
		}
		if (resultGroups.size() > 1) {
			this.pageCategory.setResults(resultGroups.get(1), this.context);
		}
		if (resultGroups.size() > 2) {
			this.actionMemoCategory.setResults(resultGroups.get(2), this.context);
		}
	}

	/** Hides the results and the no-results bar at once, without animation. */
	public final void clearResultViews() {
		hideControlLayout();
		hideScrollLayout();
	}

	/** Folds every category back to its first rows, as a new search shows them. */
	public final void resetResultLayout() {
		this.scrollOffset = 0;
		resetCategoryLayout(this.noteCategory);
		resetCategoryLayout(this.pageCategory);
		resetCategoryLayout(this.actionMemoCategory);
	}

	private void resetCategoryLayout(SearchResultsPanel category) {
		category.lastPosition = 0;
		category.gridView.setViewStatus(0);
		if (category.expandButton != null) {
			updateToggleIcon(category.expandButton, 1);
		}
	}

	/** Lays the results out again after the screen turned. */
	public final void refreshLayout() {
		updateScrollLayoutHeight();
		refreshCategoryViews(true);
	}

	/** The scroll position that message 1009 scrolls the results to. */
	public final void setScrollPosition(int position) {
		this.scrollOffset = position;
	}
}
