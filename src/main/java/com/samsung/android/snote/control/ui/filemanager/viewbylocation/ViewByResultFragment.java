/*
 * Shows notes grouped by FileGroupLoader in a timeline expandable list whose adapter shares the
 * same ArrayList that refreshList clears and reloads. Across onPause, onSaveInstanceState,
 * onActivityCreated, onConfigurationChanged and onResume, the fragment saves and restores which
 * groups are collapsed, by group ID, together with the scroll position. onResume reloads the data
 * before it reapplies that state. A refresh receiver stays registered from onCreate to onDestroy.
 * selectedPosition drives highlightSelection and getSelectedView, and the touch, key, scroll and
 * scale listeners are separate classes that are given this fragment.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.FileGroupLoader;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.filemanager.ViewByType;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.ViewMode;
import com.samsung.android.snote.view.filemanager.timeline.TimeLineExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ViewByResultFragment extends Fragment {

	public Activity activity;
	public View view;
	private ArrayList<FileGroup> items;
	public FileListView listener;

	public boolean optionHelpHidden;

	public TimeLineExpandableListView timeLineList;

	/**
	 * Holds the IDs of groups that were collapsed, as captured by getCollapsedGroupIds, and is
	 * reapplied through collapseGroups.
	 */
	private long[] expandedGroupIds;
	/**
	 * Adapter position of the first visible row and that row's top offset in pixels, later passed
	 * to setSelectionFromTop.
	 */
	private int firstPosition;
	private int topY;

	private LinearLayout container;
	private NoItemView emptyView;

	private FileGroupLoader fileLoader;

	ViewByResultAdapter adapter;

	private final String stateKey = "view_sate";
	private final String firstPositionKey = "fist_position";
	private final String topYKey = "top_y";

	ScaleGestureDetector scaleDetector;
	/**
	 * Index 0 is the selected group, compared with each row's group tag, and index 2 is the child
	 * index inside that row, where a negative value selects the group header; {-1, 0, -1, 0} is
	 * the reset state.
	 */
	int[] selectedPosition = new int[] { -1, 0, -1, 0 };
	float scale = 0.0f;

	private ListView listView;

	private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
		new GroupScaleGestureListener(this);

	private BroadcastReceiver refreshReceiver = new ListRefreshReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.samsung.android.snote.RefreshActionmemo");
		// Registered on the application context and unregistered only in onDestroy, so refresh
		// broadcasts still arrive while the fragment is paused or stopped.
		this.getActivity().getApplicationContext().registerReceiver(this.refreshReceiver, filter);

		this.activity = this.getActivity();
		this.updateActionBar();

		this.items = new ArrayList<FileGroup>();
		this.items.clear();

		this.fileLoader = new FileGroupLoader(this.getActivity());

		this.scaleDetector = new ScaleGestureDetector(this.getActivity(), this.scaleListener);
		// UndoManager is initialized only when it reports support.
		if (UndoManager.isSupportsUndo()) {
			UndoManager.init(this.activity);
		}

		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.filemanager_viewby_result, null);
		this.container = (LinearLayout) view.findViewById(R.id.layout_view_by_result);
		this.timeLineList = (TimeLineExpandableListView) view.findViewById(R.id.expandable_viewby_result);
		this.listView = (ListView) view.findViewById(R.id.viewby_result);

		// Hide the scroll bar and disable the hover highlight.
		try {
			// Any failure from these two calls, including a missing method, is caught and logged,
			// and view creation goes on.
			this.timeLineList.setVerticalScrollBarEnabled(false);
			this.timeLineList.setAlwaysDisableHoverHighlight(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		this.timeLineList.setQuickScrollEnable(true);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The collapsed IDs are recomputed here, but firstPosition and topY are the values last
		// captured in onPause or onConfigurationChanged.
		this.expandedGroupIds = this.getCollapsedGroupIds();
		outState.putLongArray(this.stateKey, this.expandedGroupIds);
		outState.putInt(this.firstPositionKey, this.firstPosition);
		outState.putInt(this.topYKey, this.topY);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			long[] lastSavedIds = savedInstanceState.getLongArray(this.stateKey);

			this.firstPosition = savedInstanceState.getInt(this.firstPositionKey);
			this.topY = savedInstanceState.getInt(this.topYKey);

			// The saved IDs are also kept in the field so that onResume collapses them again once
			// refreshList has loaded the groups.
			if (lastSavedIds != null) {
				this.expandedGroupIds = lastSavedIds;
				this.collapseGroups(lastSavedIds);
			}
		}
	}

	/**
	 * Scans only the rows currently attached to the list; each is a FrameLayout whose first child
	 * is tagged with its group index. The scan stops at the first row that matches
	 * selectedPosition[0], and if that row is off screen nothing changes. When an item is
	 * selected, that item's selector view gains or loses the selector drawable; otherwise the
	 * whole row is selected and its divider background is swapped.
	 */
	public void highlightSelection(boolean bHighlight) {
		// Highlight the selected item of the selected group, or the group header if no item is selected.
		int count = this.timeLineList.getChildCount();
		for (int i = 0; i < count; i++) {
			FrameLayout framelayout = (FrameLayout) this.timeLineList.getChildAt(i);
			LinearLayout linearLayout = (LinearLayout) framelayout.getChildAt(0);
			Integer tag = (Integer) linearLayout.getTag(R.layout.filemanager_viewby_result_child);
			if (tag == this.selectedPosition[0]) {
				if (this.selectedPosition[2] >= 0) {
					linearLayout.setSelected(false);
					if (bHighlight) {
						linearLayout.getChildAt(this.selectedPosition[2]).findViewById(
							R.id.imageview_viewby_result_row_selector)
							.setBackgroundResource(R.drawable.selector_setupwizard_gridview_item);
					} else {
						linearLayout.getChildAt(this.selectedPosition[2]).findViewById(
							R.id.imageview_viewby_result_row_selector)
							.setBackgroundResource(0);
					}

					linearLayout.getChildAt(this.selectedPosition[2]).findViewById(
						R.id.imageview_viewby_result_row_selector)
						.setSelected(bHighlight);
				} else {
					linearLayout.setSelected(bHighlight);
					if (bHighlight) {
						linearLayout.setBackgroundResource(R.drawable.list_section_divider_focused);
					} else {
						linearLayout.setBackgroundResource(R.drawable.list_section_divider);
					}

				}
				break;
			}
		}
	}

	/**
	 * Uses the same row search as highlightSelection. Returns the selected item view, or the row
	 * layout when the header is selected, or null when the selected group has no attached row.
	 */
	public View getSelectedView() {
		View selectedView = null;
		int count = this.timeLineList.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout linearLayout = (LinearLayout) ((ViewGroup) this.timeLineList.getChildAt(i)).getChildAt(0);
			Integer tagGroup = (Integer) linearLayout.getTag(R.layout.filemanager_viewby_result_child);
			if (tagGroup == this.selectedPosition[0]) {
				if (this.selectedPosition[2] >= 0) {
					selectedView = linearLayout.getChildAt(this.selectedPosition[2]);
					break;
				} else {
					selectedView = linearLayout;
					break;
				}
			}
		}
		return selectedView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Sort the groups.
		if (this.items != null && this.items.size() > 0) {
			FileEntryNameComparator comparator = new FileEntryNameComparator(this);
			Collections.sort(this.items, comparator);
		}

		// build the timeline list adapter
		this.adapter = new ViewByResultAdapter(this.getActivity());
		// The adapter shares this exact list, so what refreshList clears and loads is what the
		// adapter shows after notifyDataSetChanged.
		this.adapter.groups = this.items;
		this.adapter.fileOpener = this.listener;
		this.adapter.wideMode = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		this.adapter.useRelativeDates = true;
		this.timeLineList.setAdapter(this.adapter);

		// Place the group indicator on the trailing side.
		if (this.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
			this.timeLineList.setIndicatorGravity(Gravity.RIGHT);
		} else {
			this.timeLineList.setIndicatorGravity(Gravity.LEFT);
		}
		int margin = (int) this.getResources().getDimension(R.dimen.filemanager_viewby_group_margin_right);
		this.timeLineList.setIndicatorPaddings(margin, margin);

		this.timeLineList.setGroupIndicator(
			this.getResources().getDrawable(R.drawable.filemanager_viewby_indicator_drawable));
		this.timeLineList.setGroupIndicatorRotationAngle(-180);

		// expand all groups
		for (int i = 0; i < this.adapter.getGroupCount(); i++) {
			// Every group starts expanded; the saved collapsed IDs are reapplied later in
			// onResume.
			this.timeLineList.expandGroup(i);
		}

		// set touch, key and scroll listeners
		view.setOnTouchListener(new ResetOnTouchListener(this));
		this.timeLineList.setOnTouchListener(new PassThroughTouchListener(this));

		this.timeLineList.setOnKeyListener(new DpadKeyListener(this));
		this.timeLineList.setScrollListener(new ScrollStateListener(this));

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Captured here so that onResume can restore them after refreshList reloads the data and
		// expands every group; with no visible rows the offset falls back to 0.
		this.expandedGroupIds = this.getCollapsedGroupIds();

		this.firstPosition = this.timeLineList.getFirstVisiblePosition();
		View firstChild = this.timeLineList.getChildAt(0);
		this.topY = firstChild == null ? 0 : firstChild.getTop();
	}

	@Override
	public void onResume() {
		// The data is reloaded before super.onResume, and the collapse state is reapplied
		// afterwards because refreshList expands all groups.
		this.refreshList();
		super.onResume();

		this.timeLineList.refreshGroups();

		if (this.expandedGroupIds != null) {
			// The fragment maps each saved ID to a group position and collapses that group; the
			// list's own collapseGroups also gets the IDs, and then the saved scroll position is
			// restored.
			this.collapseGroups(this.expandedGroupIds);
			this.timeLineList.collapseGroups(this.expandedGroupIds);
			this.timeLineList.setSelectionFromTop(this.firstPosition, this.topY);
		}

		this.timeLineList.recalculateQuickScroll();
		if (!this.timeLineList.isInTouchMode()) {
			// Outside touch mode, as with key input, the selection moves to the first position.
			this.timeLineList.setSelection(0);
		}

		// should clear previous selected position.
		this.highlightSelection(false);
		// Reset only after highlightSelection has used the old indices to find and clear the
		// previous highlight.
		this.selectedPosition = new int[] { -1, 0, -1, 0 };
	}

	@Override
	public void onDestroy() {
		this.getActivity().getApplicationContext().unregisterReceiver(this.refreshReceiver);

		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Same capture as in onPause, taken before notifyDataSetChanged rebuilds the rows for the
		// new orientation.
		this.expandedGroupIds = this.getCollapsedGroupIds();

		// Save first item before collapsing groups
		this.firstPosition = this.timeLineList.getFirstVisiblePosition();
		View firstChild = this.timeLineList.getChildAt(0);
		this.topY = firstChild == null ? 0 : firstChild.getTop();

		this.adapter.wideMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		this.activity.invalidateOptionsMenu();
		this.updateActionBar();
		this.adapter.notifyDataSetChanged();

		// Restore group collapse state
		if (this.expandedGroupIds != null) {
			this.collapseGroups(this.expandedGroupIds);
			this.timeLineList.collapseGroups(this.expandedGroupIds);
			this.timeLineList.setSelectionFromTop(this.firstPosition, this.topY);
		}
		this.timeLineList.recalculateQuickScroll();

		this.selectedPosition = new int[] { -1, 0, -1, 0 };
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Drops any items already in the menu before this fragment's menu is inflated.
		menu.clear();

		inflater.inflate(R.menu.menu_filemanager_option_viewby, menu);

		if (PackageUtils.isHelpHubUpToDate(this.getActivity())) {
			menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
		} else {
			menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The help item stays hidden while optionHelpHidden is true, even if the help hub is up to
		// date.
		boolean flag = this.optionHelpHidden;
		if (PackageUtils.isHelpHubUpToDate(this.getActivity())
			&& !flag) {
			menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
		} else {
			menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
		}

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_filemanager_viewby_setting:
				Intent intent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
				// The settings activity starts only when its action resolves to an activity; an
				// ActivityNotFoundException is still caught and logged.
				if (intent.resolveActivity(this.getActivity()
					.getPackageManager()) != null) {
					try {
						this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.menu_filemanager_viewby_option_help:
				// There is no resolve check here, so a missing help hub shows up only as a logged
				// ActivityNotFoundException.
				Intent helpIntent = new Intent("com.samsung.helphub.HELP");
				helpIntent.putExtra("helphub:section", "snote");
				try {
					this.startActivity(helpIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Needs the adapter built in onViewCreated, since its fields are used unconditionally. Reloads
	 * the groups into the shared list, drops stale selections, expands every group, and shows
	 * either the empty view or the lists depending on whether any group was loaded.
	 */
	public void refreshList() {
		if (this.items != null) {
			this.items.clear();
			this.fileLoader.loadGroupedFiles(this.items, ViewByType.VIEW_BY_TYPE_TAGS);
		}

		this.adapter.groups = this.items;

		// if items are removed, uncheck unused checked items
		SparseArray<FileItem> selectedItems = this.adapter.selectedItems;
		ArrayList<Integer> keysToRemove = new ArrayList<Integer>();
		// A selected page is dropped when its file no longer exists, when no loaded group matches
		// its folder, or when that group's pages no longer contain it; null entries are left
		// alone.
		for (int i = 0; i < selectedItems.size(); i++) {
			FileItem item = selectedItems.get(selectedItems.keyAt(i));
			if (item != null) {
				File note = new File(item.filePath);
				// first check whether the note is deleted
				if (!note.exists()) {
					keysToRemove.add(selectedItems.keyAt(i));
					continue;
				}


				// check whether the page still belongs to one of the loaded groups
				FileGroup group = new FileGroup();
				// The probe group carries only a folder path, so whether indexOf finds a loaded
				// group depends on how FileGroup.equals compares it.
				group.filePath = item.folderPath;

				int indexOfNote = this.items.indexOf(group);
				if (indexOfNote == -1) {
					keysToRemove.add(selectedItems.keyAt(i));
					continue;
				}

				ArrayList<FileItem> pages = this.items.get(indexOfNote).pages;
				if (!pages.contains(item)) {
					keysToRemove.add(selectedItems.keyAt(i));
				}
			}
		}

		// Keys are collected first and removed after the loop, because removing during the
		// index-based walk would shift keyAt positions and skip entries.
		for(Integer key : keysToRemove) {
			selectedItems.remove(key);
		}

		this.getActivity().invalidateOptionsMenu();

		this.updateActionBar();
		this.adapter.notifyDataSetChanged();

		if (this.timeLineList != null) {
			for (int i = 0; i < this.adapter.getGroupCount(); i++) {
				// Every group is expanded again here, which is why onResume reapplies the
				// collapsed IDs after calling this method.
				this.timeLineList.expandGroup(i);
			}
		}

		if (this.items.size() == 0) {
			// The empty view is created and added once and is removed and cleared when groups
			// return, so repeated refreshes never stack several copies.
			if (this.emptyView == null) {
				this.emptyView = new NoItemView(this.getActivity().getApplicationContext());
				this.emptyView.setMode(ViewMode.VIEWBY_MODE, true);
				this.container.addView(this.emptyView);
			}

			if (this.timeLineList != null) {
				this.timeLineList.setVisibility(View.GONE);
			}
			if (this.listView != null) {
				this.listView.setVisibility(View.GONE);
			}
		} else {
			if (this.emptyView != null) {
				this.container.removeView(this.emptyView);
				this.emptyView = null;
			}

			if (this.timeLineList != null) {
				this.timeLineList.setVisibility(View.VISIBLE);
			}
			if (this.listView != null) {
				this.listView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void updateActionBar() {
		// Does nothing before onCreate sets activity, or when the activity has no action bar.
		if (this.activity != null) {
			this.getResources().getString(R.string.string_tag);
			ActionBar actionBar = this.activity.getActionBar();
			if (actionBar != null) {

				actionBar.setBackgroundDrawable(this.activity.getResources().getDrawable(
					R.color.filemanager_main_background_color));
			}
		}
	}

	// //////////////// helper methods for storing group collapse info /////////////////////////
	private long[] getCollapsedGroupIds() {
		// Returns null before the adapter exists; otherwise returns the adapter IDs of every group
		// not currently expanded, which is an empty array when all groups are expanded.
		long[] collapsed = null;

		if (this.adapter != null) {
			int groupCount = this.adapter.getGroupCount();
			ArrayList<Long> idList = new ArrayList<Long>();

			for (int i = 0; i < groupCount; i++) {
				if (!this.timeLineList.isGroupExpanded(i)) {
					idList.add(this.adapter.getGroupId(i));
				}

			}

			collapsed = toLongArray(idList);
		}

		return collapsed;
	}

	/**
	 * Null input does nothing; each current group whose ID is in groupIds is collapsed, matched by
	 * ID rather than by position, and IDs with no current group are ignored.
	 */
	private void collapseGroups(long[] groupIds) {
		if (groupIds == null) {
			return;
		}

		if (this.adapter != null) {
			int groupCount = this.adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				long groupId = this.adapter.getGroupId(i);

				boolean contain = false;
				for (long id : groupIds) {
					if (id == groupId) {
						contain = true;
						break;
					}
				}

				if (contain) {
					this.timeLineList.collapseGroup(i);
				}
			}
		}
	}

	/**
	 * Unboxes each element in list order, so a null element would throw during unboxing.
	 */
	private static long[] toLongArray(List<Long> list) {
		long[] a = new long[list.size()];
		Iterator<Long> it = list.iterator();

		for (int i = 0; it.hasNext(); i++) {
			a[i] = it.next();
		}

		return a;
	}
}
