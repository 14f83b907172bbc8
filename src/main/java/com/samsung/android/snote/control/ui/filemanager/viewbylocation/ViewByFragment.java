/*
 * Shows files grouped by FileGroupLoader in an expandable list, sorted by a stored order, and
 * keeps the list, the options menu and key focus in step. groups is one list shared by reference
 * with the adapter: reloadData refills it, sortGroups reorders it, and the adapter is then
 * notified. focusPath is shared state that the key and touch listeners in this package read and
 * replace, and setFocusHighlight draws from it. Collapsed groups and scroll position are captured
 * on pause, configuration change and instance save, then reapplied after reloads, since every
 * reload expands all groups. The adapter from onViewCreated must exist before reloadData runs from
 * onResume or the refresh broadcast.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.PopupMenu;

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
import java.util.List;

public final class ViewByFragment extends Fragment implements PopupMenu.OnMenuItemClickListener
{
    /**
     * Owned here and handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<FileGroup> groups;

    private LinearLayout resultLayout;
    public TimeLineExpandableListView expandableList;
    private ListView listView;
    private NoItemView emptyStateView;

    private FileGroupLoader dataManager;
    /**
     * Package-private so KeyNavListener can ask it for new focus paths and item animations.
     */
    ViewByResultAdapter adapter;

    public Activity activity;
    public View contentView;
    /**
     * When true, onPrepareOptionsMenu hides the help item even if the help check passes.
     */
    public boolean helpSuppressed;

    /**
     * Collapsed group ids and the scroll anchor (adapter position plus the first row's top offset
     * in pixels), captured before the view may change and reapplied in onResume or
     * onConfigurationChanged.
     */
    private long[] savedCollapsedGroups;
    private int firstVisiblePosition;
    private int firstVisibleTop;
    /**
     * Bundle keys written in onSaveInstanceState and read in onActivityCreated; both sides must
     * use the same strings.
     */
    private final String STATE_KEY = "view_sate";
    private final String POSITION_KEY = "fist_position";
    private final String TOP_KEY = "top_y";

    float scaleFactor = 0f;

    /**
     * Fed every touch by both reset listeners before they clear focus.
     */
    ScaleGestureDetector scaleDetector;

    /**
     * Copied into adapter.fileOpener once in onViewCreated, so it must be assigned before then;
     * later assignments do not reach the adapter.
     */
    public FileListView filterOption;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered on the application context, and onDestroy unregisters from that same context;
        // the pair must stay matched.
        IntentFilter filter = new IntentFilter("com.samsung.android.snote.RefreshActionmemo");
        getActivity().getApplicationContext().registerReceiver(refreshReceiver, filter);        
        activity = getActivity();
        // Without a stored value the order is 1, which takes the second branch of sortGroups.
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        sortOrder = prefs.getInt("viewby_sort", 1);
        // activity must be set first: updateActionBar does nothing while it is null.
        updateActionBar();

        this.groups = new ArrayList<FileGroup>();
        this.groups.clear();


        this.dataManager = new FileGroupLoader(getActivity());

        // scaleListener is a field initializer, so it already exists when onCreate runs.
        scaleDetector = new ScaleGestureDetector(getActivity(), scaleListener);

        if(UndoManager.isSupportsUndo())
        {
            UndoManager.init(activity);
        }

        // Without this the options-menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);        
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.filemanager_viewby_result, null);

        this.resultLayout = ((LinearLayout)rootView.findViewById(R.id.layout_view_by_result));
        this.expandableList = ((TimeLineExpandableListView)(Object)rootView.findViewById(R.id.expandable_viewby_result));
        this.listView = ((ListView)rootView.findViewById(R.id.viewby_result));

        // Any error from these two calls is printed and view creation continues; quick scroll is
        // enabled either way.
        try {
            this.expandableList.setVerticalScrollBarEnabled(false);
            this.expandableList.setAlwaysDisableHoverHighlight(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.expandableList.setQuickScrollEnable(true);

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Collapsed ids are recomputed now, but position and top are whatever onPause or
        // onConfigurationChanged last stored; the list is not read for them here.
        this.savedCollapsedGroups = getCollapsedGroupIds();

        outState.putLongArray(STATE_KEY, this.savedCollapsedGroups);
        outState.putInt(POSITION_KEY, this.firstVisiblePosition);
        outState.putInt(TOP_KEY, this.firstVisibleTop);
    }    

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null)
        {
            long[] groups = savedInstanceState.getLongArray(STATE_KEY);
            this.savedCollapsedGroups = groups;
            firstVisiblePosition = savedInstanceState.getInt(POSITION_KEY);
            firstVisibleTop = savedInstanceState.getInt(TOP_KEY);

            // The ids are also kept in savedCollapsedGroups so onResume can reapply them after
            // reloadData, since this collapse only reaches groups the adapter already holds.
            if (groups != null){
                collapseGroups(groups);
            }
        }
    }

    /**
     * Turns the highlight for the current focusPath on or off. It scans only the list's attached
     * children, each expected to be a FrameLayout whose first child is a LinearLayout carrying an
     * Integer group tag under R.layout.filemanager_viewby_result_child; the first tag equal to
     * focusPath[0] is used. A column of 0 or more styles that child's selector image, while -1
     * styles the whole header row. If the row is not attached, nothing changes.
     */
    public final void setFocusHighlight(boolean selected)
    {
        int j = this.expandableList.getChildCount();
        for (int i = 0; i < j; i++) {
            FrameLayout fl = (FrameLayout)this.expandableList.getChildAt(i);
            LinearLayout ll = (LinearLayout)fl.getChildAt(0);
            if (((Integer)ll.getTag(R.layout.filemanager_viewby_result_child)).intValue() == this.focusPath[0])
            {
                if (this.focusPath[2] >= 0) {
                    // For an item, the row itself is deselected so only the item's selector shows.
                    ll.setSelected(false);
                    if (selected) {
                        ll.getChildAt(this.focusPath[2])
                                .findViewById(R.id.imageview_viewby_result_row_selector)
                                .setBackgroundResource(R.drawable.selector_setupwizard_gridview_item);
                    } else {
                        ll.getChildAt(this.focusPath[2])
                                .findViewById(R.id.imageview_viewby_result_row_selector)
                                .setBackgroundResource(0);
                    }
                    ll.getChildAt(this.focusPath[2])
                            .findViewById(R.id.imageview_viewby_result_row_selector).setSelected(selected);

                    return;
                }
                // Header case: the row's own selected state and background carry the highlight.
                ll.setSelected(selected);
                if (selected)
                {
                    ll.setBackgroundResource(R.drawable.list_section_divider_focused);
                    return;
                }

                ll.setBackgroundResource(android.R.color.transparent);

                return;
            }
        }
    }

    /**
     * Uses the same scan as setFocusHighlight; returns the header row when the column is -1, the
     * item view at that column otherwise, or null when the focused row is not attached.
     */
    public final View getFocusedView()
    {
        int j = this.expandableList.getChildCount();
        for (int i = 0; i < j; i++) {
            ViewGroup v = (ViewGroup)this.expandableList.getChildAt(i);
            LinearLayout ll = (LinearLayout)v.getChildAt(0);
            if (((Integer)ll.getTag(R.layout.filemanager_viewby_result_child)).intValue() == this.focusPath[0])
            {
                return this.focusPath[2] < 0 ? ll : ll.getChildAt(this.focusPath[2]);
            }
        }
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // On first creation groups is still the empty list from onCreate, so nothing is sorted
        // until reloadData fills it.
        sortGroups();
        this.adapter = new ViewByResultAdapter(getActivity());
        // Shares the list object, so later in-place changes need only notifyDataSetChanged.
        this.adapter.groups = this.groups;
        this.adapter.fileOpener = this.filterOption;
        // Landscape turns on wide mode; onConfigurationChanged updates the flag when orientation
        // changes.
        this.adapter.wideMode = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.adapter.useRelativeDates = false;
        this.expandableList.setAdapter(this.adapter);

        // Indicators sit on the right for left-to-right layouts and on the left otherwise.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            this.expandableList.setIndicatorGravity(Gravity.RIGHT);
        } else {
            this.expandableList.setIndicatorGravity(Gravity.LEFT);
        }

        // The same dimension pads both sides of the indicator.
        final int indentLeft = (int) getResources().getDimension(R.dimen.filemanager_viewby_group_margin_right);
        this.expandableList.setIndicatorPaddings(indentLeft, indentLeft);
        this.expandableList.setGroupIndicator(getResources().getDrawable(R.drawable.filemanager_viewby_indicator_drawable));
        this.expandableList.setGroupIndicatorRotationAngle(-180);

        // Every group starts expanded; reloadData repeats this after each load.
        int i = 0;
        for (int j = this.adapter.getGroupCount(); i < j; i++) {
            this.expandableList.expandGroup(i);
        }

        // The root view's listener consumes touches, while the list's returns false so the list
        // still scrolls and handles clicks; both reset key focus.
        view.setOnTouchListener(new ResetTouchListener(this));
        this.expandableList.setOnTouchListener(new ResetTouchPassListener(this));
        this.expandableList.setOnKeyListener(new KeyNavListener(this));
        this.expandableList.setScrollListener(new ScrollStateListener2(this));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Removes any items already in the menu before inflating this fragment's set.
        menu.clear();
        inflater.inflate(R.menu.menu_filemanager_option_viewby_time, menu);

        // Initial help visibility only; onPrepareOptionsMenu decides it again and also honours
        // helpSuppressed.
        if (PackageUtils.isHelpHubUpToDate(getActivity())) {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
        } else {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        // Skips the sort item when the menu is null or lacks it.
        if ((menu != null) && (menu.findItem(R.id.menu_filemanager_viewby_sortby_time) != null))
        {
            // With no groups the sort item is disabled; otherwise its title follows the stored
            // order: 0 shows string_sort_by_latest, any other value string_sort_by_oldest.
            if (this.adapter.getGroupCount() > 0)
            {
                menu.findItem(R.id.menu_filemanager_viewby_sortby_time).setEnabled(true);
                // Read back from preferences, which setSortOrder keeps equal to sortOrder.
                int sorting = prefs.getInt("viewby_sort", 1);
                if (sorting == 0) {
                    menu.findItem(R.id.menu_filemanager_viewby_sortby_time)
                            .setTitle(getResources().getString(R.string.string_sort_by_latest));
                } else
                    menu.findItem(R.id.menu_filemanager_viewby_sortby_time)
                            .setTitle(getResources().getString(R.string.string_sort_by_oldest));
            } else {
                menu.findItem(R.id.menu_filemanager_viewby_sortby_time).setEnabled(false);
            }
        }

        boolean helpSuppressed = this.helpSuppressed;
        if ((PackageUtils.isHelpHubUpToDate(getActivity())) && (!helpSuppressed)) {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
        } else {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Every branch falls through to the super call, so the method returns super's result even
        // for items it handled.
        switch (item.getItemId()) {
        case R.id.menu_filemanager_viewby_setting:
            Intent SettingactivityIntent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
            // Started only when some activity resolves the action, and a failed start is still
            // caught and printed.
            if (SettingactivityIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                try {
                    startActivity(SettingactivityIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            break;

        case R.id.menu_filemanager_viewby_sortby_time:
            // Toggles between 0 and 1 (any nonzero value becomes 0), persists it, re-sorts in
            // place and refreshes the adapter and the quick-scroll index.
            if (this.sortOrder == 0) {
                this.sortOrder = 1;
            } else {
                this.sortOrder = 0;
            }
            setSortOrder(this.sortOrder);
            sortGroups();
            this.adapter.groups = this.groups;
            this.adapter.notifyDataSetChanged();
            this.expandableList.recalculateQuickScroll();
            break;
        case R.id.menu_filemanager_viewby_option_help:
            // Opens help through an implicit intent with a section extra; a missing handler is
            // only printed.
            Intent i = new Intent("com.samsung.helphub.HELP");
            i.putExtra("helphub:section", "snote");
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            break;
        }


        return super.onOptionsItemSelected(item);
    }
    /**
     * Field initializers run at construction, before onCreate, wherever they sit in the class;
     * onCreate then loads prefs and the stored sort order.
     */
    private SharedPreferences prefs = null;
    private int sortOrder = 0;

    /**
     * Writes synchronously with commit so the next onPrepareOptionsMenu reads the new value;
     * fetches preferences itself if onCreate has not set them.
     */
    private void setSortOrder(int sortOrder) {

        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("viewby_sort", sortOrder);
        editor.commit();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Captures what onResume restores. Example: if position 5 is first visible with its top at
        // -30 px, setSelectionFromTop(5, -30) later shows row 5 shifted 30 px above the list top;
        // with no children the top is stored as 0.
        this.savedCollapsedGroups = getCollapsedGroupIds();
        this.firstVisiblePosition = this.expandableList.getFirstVisiblePosition();
        View firstChild = this.expandableList.getChildAt(0);
        if (firstChild != null) {
            this.firstVisibleTop = firstChild.getTop();
        } else
            this.firstVisibleTop = 0;
    }

    @Override
    public final void onResume()
    {
        // Reload runs first and expands every group, so saved collapses must be reapplied after
        // it.
        reloadData();
        super.onResume();
        this.expandableList.refreshGroups();

        if (this.savedCollapsedGroups != null)
        {
            // Applied both through this helper, which collapses matching adapter indexes, and
            // through the list's own collapseGroups with the same ids.
            collapseGroups(this.savedCollapsedGroups);
            this.expandableList.collapseGroups(this.savedCollapsedGroups);
            this.expandableList.setSelectionFromTop(this.firstVisiblePosition, this.firstVisibleTop);
        }

        this.expandableList.recalculateQuickScroll();
        
        // Position 0 is selected only outside touch mode, where the list takes key input.
        if(!this.expandableList.isInTouchMode()){
            expandableList.setSelection(0);
        }

        // The highlight is cleared before the path is reset, since setFocusHighlight locates the
        // row from the current path.
        setFocusHighlight(false);
        this.focusPath = new int[] { -1, 0, -1, 0 };
    }

    // Key-navigation position: {group tag, group index, column or -1 for the header, list selection}
    int[] focusPath = { -1, 0, -1, 0 };

    /**
     * Created at construction with this fragment; registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    public final void onDestroy()
    {
        // Must use the same application context as the registration in onCreate.
        getActivity().getApplicationContext().unregisterReceiver(refreshReceiver);        
        // The image loader is a process-wide singleton, so clearing its caches here affects every
        // screen that uses it.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
        super.onDestroy();
    }

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ZoomGestureListener(this);

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Handles the change without rebuilding the view: captures collapsed ids and the scroll
        // anchor as onPause does, switches wide mode to the new orientation, redraws, reapplies
        // collapses and resets key focus.
        this.savedCollapsedGroups = getCollapsedGroupIds();
        this.firstVisiblePosition = this.expandableList.getFirstVisiblePosition();
        View firstChild = this.expandableList.getChildAt(0);
        if (firstChild != null)
            this.firstVisibleTop = firstChild.getTop();
        else {
            this.firstVisibleTop = 0;
        }

        this.adapter.wideMode = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.activity.invalidateOptionsMenu();
        updateActionBar();
        this.adapter.notifyDataSetChanged();
        if (this.savedCollapsedGroups != null)
        {
            collapseGroups(this.savedCollapsedGroups);
            this.expandableList.collapseGroups(this.savedCollapsedGroups);
            this.expandableList.setSelectionFromTop(this.firstVisiblePosition, this.firstVisibleTop);
        }
        this.expandableList.recalculateQuickScroll();
        this.focusPath = new int[] { -1, 0, -1, 0 };
    }

    public final void reloadData()
    {
        if(this.groups != null)
        {
            // Refills the existing list in place so the adapter's reference stays valid.
            this.groups.clear();
            dataManager.loadGroupedFiles(groups, ViewByType.VIEW_BY_TYPE_TIME);
        }

        // Requires the adapter created in onViewCreated.
        this.adapter.groups = this.groups;
        sortGroups();
        // adapter.selectedItems is edited directly; keys to drop are gathered first and removed
        // after the loop, because removing during the keyAt walk would shift later indexes.
        SparseArray<FileItem> ids = this.adapter.selectedItems;
        ArrayList<Integer> remove = new ArrayList<Integer>();

        // Drop selections whose file is gone or no longer belongs to its group
        for (int i = 0, j = ids.size(); i < j; i++)
        {
            FileItem item = ids.get(ids.keyAt(i));
            // Null entries are skipped and kept.
            if (item == null) continue;

            if(!new File(item.filePath).exists()){
                remove.add(Integer.valueOf(ids.keyAt(i)));
                continue;
            }

            // indexOf uses a probe carrying only filePath, so finding the group depends on how
            // FileGroup.equals treats that field; the item must then still be in that group's
            // pages by FileItem.equals.
            FileGroup tmp = new FileGroup();
            tmp.filePath = item.groupPath;
            int position = this.groups.indexOf(tmp);

            if(position != -1){
                ArrayList<FileItem> g = this.groups.get(position).pages;

                if (!g.contains(item)) {
                    remove.add(Integer.valueOf(ids.keyAt(i)));
                }
            }
            else{
                // No matching group after the reload, so the selection is dropped.
                remove.add(Integer.valueOf(ids.keyAt(i)));
            }
        }

        for (Integer i : remove) {
            ids.remove(i.intValue());
        }
        // Menu state depends on the new data; for example the sort item is disabled when there are
        // no groups.
        getActivity().invalidateOptionsMenu();
        updateActionBar();
        this.adapter.notifyDataSetChanged();

        // All groups are expanded after every reload; callers that keep saved collapses reapply
        // them afterwards.
        for (int i = 0, j = this.adapter.getGroupCount(); i < j; i++) {
            this.expandableList.expandGroup(i);
        }

        // Empty result: a NoItemView is added once and kept in emptyStateView, and both lists are
        // hidden; when data returns it is removed and both lists are shown.
        if (this.groups.size() == 0) {
            if (this.emptyStateView == null) {
                this.emptyStateView = new NoItemView(getActivity().getApplicationContext());
                this.emptyStateView.setMode(ViewMode.VIEWBY_MODE, true);
                this.resultLayout.addView(this.emptyStateView);
            }
            this.expandableList.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        } else {
            if (this.emptyStateView != null) {
                this.resultLayout.removeView(this.emptyStateView);
                this.emptyStateView = null;
            }
            this.expandableList.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateActionBar()
    {
        // Sets only the action bar background, and only when both the activity and its action bar
        // exist.
        if (this.activity != null) {
            getResources().getString(R.string.string_time);
            ActionBar actionBar = activity.getActionBar();
            if(actionBar != null){
                actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.color.filemanager_main_background_color));
            }
        }
    }

    /**
     * Sorts the groups, then each group's pages in two passes. Collections.sort is stable, so the
     * second pass keeps the first pass's order among items it treats as equal. Example for order
     * 1: pages A (date 5, regular), B (date 4, quick note), C (date 3, regular) become A, B, C by
     * date, then A, C, B after the quick-note pass. A null or empty list is left alone.
     */
    private void sortGroups() {
        if (this.groups != null && this.groups.size() > 0) {
            if (this.sortOrder == 0) {

                Collections.sort(this.groups, new NoteLatitudeAscComparator(this));
                for (FileGroup g : this.groups) {
                    Collections.sort(g.pages, new NoteTimeComparator(this));
                    Collections.sort(g.pages, new FavoriteFirstComparator(this));
                }

            }
            else {

                Collections.sort(this.groups, new NoteLatitudeDescComparator(this));
                for (FileGroup g : this.groups) {
                    Collections.sort(g.pages, new ItemDateComparator(this));
                    Collections.sort(g.pages, new ItemPriorityComparator(this));
                }
            }
        }
    }

    /**
     * Returns null without an adapter, otherwise the adapter ids (possibly none) of groups the
     * list reports as not expanded. Ids rather than indexes let collapseGroups map them back to
     * each group's index after a reload, provided the adapter gives that group the same id.
     */
    private long[] getCollapsedGroupIds()
    {
        long[] collapsedGroups = null;

        if (this.adapter != null) {
            int i = 0;
            int j = this.adapter.getGroupCount();
            List<Long> savedCollapsedGroups = new ArrayList<Long>();

            for (i = 0; i < j; i++) {
                if (!this.expandableList.isGroupExpanded(i))
                    savedCollapsedGroups.add(Long.valueOf(this.adapter.getGroupId(i)));
            }
            collapsedGroups = toLongArray(savedCollapsedGroups);
        }
        return collapsedGroups;
    }

    /**
     * For each current group index, collapses it if its id appears in savedGroups; ids with no
     * current group are ignored. Does nothing for null input or before the adapter exists.
     */
    private void collapseGroups(long[] savedGroups)
    {
        if ((savedGroups != null) && (this.adapter != null)) {
            for (int i = 0, j = this.adapter.getGroupCount(); i < j; i++) {
                long groupId = this.adapter.getGroupId(i);
                boolean found = false;

                for (int k = 0, l = savedGroups.length; (k < l) && (!found); k++) {
                    if (savedGroups[k] == groupId)
                        found = true;
                }
                if (found)
                    this.expandableList.collapseGroup(i);
            }
        }
    }

    /**
     * Unboxes in list order into a new array of the same length; an empty list gives an empty
     * array.
     */
    private static long[] toLongArray(List<Long> list) {
        long[] ret = new long[list.size()];
        int i = 0;
        for (Long e : list)
            ret[(i++)] = e.longValue();
        return ret;
    }

    /**
     * Routes popup menu clicks through the same handler as the options menu.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        return onOptionsItemSelected(menuitem);
    }
}
