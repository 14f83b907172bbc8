/*
 * Shows notes grouped into expandable sections for one of three view-by modes: tags, time or
 * location. ViewBy.startViewBy fills a shared list of ViewByItem groups, sortViewByItemList orders
 * it, and ViewbyExpandableAdapter displays it. In tags mode the user can enter a picker mode,
 * select tag entries and delete them through TagDbManager and a DeleteTagNote task. Pinch gestures
 * collapse or expand every group, and the time/location sort order is saved in default
 * SharedPreferences under "viewby_sort". setViewByType and setNoteStartInterface are expected to
 * be set before the fragment is created, because onCreate and onViewCreated read both values.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileInfo.ViewByType;
import com.samsung.android.snote.control.core.filemanager.ViewBy;
import com.samsung.android.snote.control.core.filemanager.ViewBy.ViewByItem;
import com.samsung.android.snote.control.core.filemanager.ViewBy.ViewByItemInfo;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;
import com.samsung.android.snote.control.ui.filemanager.ViewbyExpandableAdapter.OnGotoDeleteTagListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements OnGotoDeleteTagListener so the adapter can switch this fragment into tag picker mode;
 * the listener is only registered in tags view.
 */
public class ViewByFragment extends Fragment implements OnGotoDeleteTagListener
{
	/**
	 * Smallest change in finger span, in pixels, that a finished pinch must cover before groups
	 * are collapsed or expanded.
	 */
	private static final int MINIMUM_DISTANCE = 100;
	/**
	 * Span recorded in onScaleBegin and reset to zero after a pinch large enough to act on.
	 */
	private float mBeginDistance = 0.0f;
	private RelativeLayout mNoItemLayout, mNoItemLayoutLand;
	private TextView mNoItemDescription, mNoItemDescriptionLand;
	private ExpandableListView mExpandableList;
	private ViewbyExpandableAdapter mAdapter;
	private ViewByType mViewByType;
	/**
	 * The group list that ViewBy fills and the adapter shows; makeViewByList clears and refills
	 * this same instance, and each refill is followed by setViewByItemList.
	 */
	private ArrayList<ViewByItem> mViewByItemList;
	private ScaleGestureDetector mGesture;
	private AlertDialog mDeleteTagDialog;
	/**
	 * True while tag entries are being selected for deletion; changePickLayout passes it to the
	 * adapter.
	 */
	private boolean mIsPick = false;
	private Activity mActivity;
	private MainHomeInterface mInterface;
	/**
	 * Delete task started by deleteTagList; onPause cancels it if it is still running.
	 */
	private DeleteTagNote mDeleteTagNote;
	private ViewBy mViewBySearch;
	private SharedPreferences mPrefs = null;
	/**
	 * Sort order index: 0 puts dated groups oldest first, and any other value puts them newest
	 * first.
	 */
	private int mSortType = 0;
	/**
	 * Choice made in the sort dialog but not yet confirmed; it is compared with mSortType when OK
	 * is pressed.
	 */
	private int mBackUpSortType = 0;
	private AlertDialog mSortDialog  =null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mActivity = this.getActivity();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		// With no stored preference the default is 1, newest first.
		mSortType  = mPrefs.getInt("viewby_sort", 1);
		mBackUpSortType = mSortType;
		
		// displayActionBar returns early when mActivity is null, so mActivity must be assigned
		// first; the title it sets depends on mViewByType.
		displayActionBar();
		mViewByItemList = new ArrayList<ViewByItem>();
		mViewByItemList.clear();
		mViewBySearch = new ViewBy(this.getActivity());
		// Filled before any view exists, so onViewCreated can sort and bind the data straight
		// away.
		mViewBySearch.startViewBy(mViewByItemList, mViewByType);

			// One detector receives events from both the root view and the list touch listeners
			// set in onViewCreated.
			mGesture = new ScaleGestureDetector(this.getActivity(), mGestureListener);
			setHasOptionsMenu(true);
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.filemanager_viewby_result, null);
		
			mNoItemLayout = (RelativeLayout)view.findViewById(R.id.filemanager_no_item);
			mNoItemDescription = (TextView)view.findViewById(R.id.filemanager_no_item_description);
			mNoItemLayoutLand = (RelativeLayout)view.findViewById(R.id.filemanager_no_item_land);
			mNoItemDescriptionLand = (TextView)view.findViewById(R.id.filemanager_no_item_description_land);

		mExpandableList = (ExpandableListView) view.findViewById(R.id.expandable_viewby_result);
			try {
				// setAlwaysDisableHoverHighlight is not part of the standard ExpandableListView
				// API, so it is looked up by name, and any Throwable, including a missing-method
				// error, is caught and only logged.
				mExpandableList.getClass().getMethod("setAlwaysDisableHoverHighlight", boolean.class).invoke(mExpandableList, true);
			} catch (Throwable e) {
				e.printStackTrace();
			}

            // A null indicator removes the default expand/collapse arrow from group rows.
            mExpandableList.setGroupIndicator(null);

		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Sorting before the adapter is bound makes the first drawn order match the saved sort
		// type.
		sortViewByItemList();
		mAdapter = new ViewbyExpandableAdapter(getActivity());
		mAdapter.setViewByItemList(mViewByItemList);
		mAdapter.setNoteStartInterface(mInterface);
		// Only tags view registers the delete-tag callback, so time and location views never enter
		// picker mode through the adapter.
		if(mViewByType == ViewByType.VIEW_BY_TYPE_TAGS) {
			mAdapter.setOnGotoDeleteTagListener(this);
		}
		mAdapter.setIsLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		mExpandableList.setAdapter(mAdapter);

	    // Every group starts expanded.
	    for ( int i = 0; i < mAdapter.getGroupCount(); i++ ) {
			mExpandableList.expandGroup( i );
		}
		
		// Returning true makes the root view consume all of its touches, so pinches on space
		// outside the list still reach the detector.
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				mGesture.onTouchEvent(event);
				return true;
			}
		});
		
		// Returning false lets the list keep handling scrolls and clicks while the detector also
		// sees the events.
		mExpandableList.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				mGesture.onTouchEvent(event);
				return false;
			}
		});
		// updateCustomEdgeGlow is also outside the standard API and looked up by name; any failure is ignored and the
		// default overscroll look remains.
		try {
			Drawable overscroll_edge = getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
			Drawable overscroll_glow = getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
			mExpandableList.getClass().getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mExpandableList, overscroll_edge, overscroll_glow);
		} catch (Throwable e) {

		}

		// Image loading keeps running during a normal scroll and pauses only during a fling.
		mExpandableList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		MenuItem item;

		// Tags view in picker mode gets the delete confirmation menu, tags view otherwise gets the
		// entry into picker mode, and time and location views get the sort menu.
		if (mViewByType == ViewByType.VIEW_BY_TYPE_TAGS) {
			if (getPickerMode()) {
				inflater.inflate(R.menu.menu_filemanager_option_delete_tag, menu);
				if (getResources().getBoolean(R.bool.tablet_config)) {
					ActionBar mActionBar = mActivity.getActionBar();
					mActionBar.setTitle(mActivity.getResources().getString(R.string.string_delete_tag));
				}
			}
			else
			{
				inflater.inflate(R.menu.menu_filemanager_context_deletag_tag, menu);
				// On devices with a permanent menu key the delete entry is forced into the action
				// bar with its text.
				if (Common.hasPermanentMenuKey(mActivity)) {
					item = menu.findItem(R.id.menu_filemanager_context_option_delete_tag);
					if(item != null) {
						item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
					}
				}
				if (getResources().getBoolean(R.bool.tablet_config)) {
					ActionBar mActionBar = mActivity.getActionBar();
					mActionBar.setTitle(mActivity.getResources().getString(R.string.string_tag_view));
				}
			}
		}
		else
		{
			inflater.inflate(R.menu.menu_filemanager_option_viewby_time, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		setOptionsMenuEnable(menu);
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Runs each time the menu is prepared, so the enabled state always follows the current list
	 * and pick count.
	 */
	void setOptionsMenuEnable(Menu menu)
	{
		if (mViewByType == ViewByType.VIEW_BY_TYPE_TAGS) {
			if (menu.findItem(R.id.menu_filemanager_context_option_delete_tag) != null) {
				if (getResources().getBoolean(R.bool.tablet_config))
					menu.findItem(R.id.menu_filemanager_context_option_delete_tag).setTitle(R.string.string_delete_tag);
				// Entering picker mode is disabled when there are no tag groups to pick from.
				if (mViewByItemList.size() == 0)
				menu.findItem(R.id.menu_filemanager_context_option_delete_tag).setEnabled(false);
			} else if (menu.findItem(R.id.menu_filemanager_viewby_delete_tag) != null) {
				// Delete stays disabled until at least one entry is picked; updatePickerList
				// invalidates the menu so this check runs again after picks are removed.
				if (mAdapter.getPickCount() > 0)
					menu.findItem(R.id.menu_filemanager_viewby_delete_tag).setEnabled(true);
				else
					menu.findItem(R.id.menu_filemanager_viewby_delete_tag).setEnabled(false);
			}
		} else {
			// This branch assumes the sort menu was inflated, which onCreateOptionsMenu does for
			// every type except tags; sorting is disabled when there are no groups.
			if (mAdapter.getGroupCount() > 0)
				menu.findItem(R.id.menu_filemanager_viewby_sortby_time).setEnabled(true);
			else
				menu.findItem(R.id.menu_filemanager_viewby_sortby_time).setEnabled(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId()) {
		case R.id.menu_filemanager_context_option_delete_tag:
			{
				// Sets the flag first so changePickLayout passes true to the adapter, then
				// invalidates the menu so onCreateOptionsMenu inflates the delete menu.
				setPickerMode(true);
				changePickLayout();
				updateOption();
			}
			break;
		case R.id.menu_filemanager_viewby_cancel:
			{
				clearPickerMode();
			}
			break;
		case R.id.menu_filemanager_viewby_delete_tag:
			{
				// OK deletes the picked tags, rebuilds the list and leaves picker mode; Cancel
				// only closes the dialog.
				mDeleteTagDialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.string_delete_tag)
				.setMessage(R.string.string_delete_tag_message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// deleteTagList must run before clearPickerMode, because it reads the
							// adapter's pick list and clearPickerMode empties it.
							deleteTagList();
							makeViewByList();
							mAdapter.setViewByItemList(mViewByItemList);
							clearPickerMode();
							// When the last tag is deleted, the empty-state layout replaces the
							// list.
							if (mViewByItemList.size() == 0) {
								setNoItemLayout(false);
									mExpandableList.setVisibility(View.GONE);
								}
							}
						})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create();
					mDeleteTagDialog.show();
			}
			break;
		case R.id.menu_filemanager_viewby_sortby_time:
		    createSortByDialog();
			break;
		}
		// Every item is also passed to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// Open dialogs and a running delete task are dropped on pause; the task is cancelled with
		// interruption allowed.
		if(mSortDialog!=null && mSortDialog.isShowing())
		    mSortDialog.dismiss();
		mSortDialog = null;
		if (mDeleteTagNote != null && mDeleteTagNote.getStatus() == AsyncTask.Status.RUNNING) {
			mDeleteTagNote.cancel(true);
		}
		mDeleteTagNote = null;
		// Both the memory and disk image caches are cleared on every pause.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// Shows the empty-state layout unconditionally; refreshViewByItem hides it again if the
		// rebuilt list has items.
		setNoItemLayout(false);
		refreshViewByItem();

		super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// On a tags view the menu is rebuilt so onCreateOptionsMenu sets the tablet title again.
		mAdapter.setIsLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		if (mViewByType == ViewByType.VIEW_BY_TYPE_TAGS) {
			mActivity.invalidateOptionsMenu();
		}
		mAdapter.notifyDataSetChanged();
		// Passing true re-lays out the empty state only if it was already showing, switching
		// between the portrait and landscape variants.
		setNoItemLayout(true);
	}

	private void savePreference(int order)
    {
        if(mPrefs == null)
            mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor edit = mPrefs.edit();
        edit.putInt("viewby_sort", order);
        // commit writes synchronously, so the new order is stored before the list is re-sorted.
        edit.commit();
    }
	
	private void createSortByDialog()
    {

             if(mPrefs == null)
                 mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
             // Reloads the saved order every time the dialog opens, discarding any selection left
             // unconfirmed last time.
             mSortType  = mPrefs.getInt("viewby_sort", 1);
             mBackUpSortType = mSortType;
             mSortDialog = new AlertDialog.Builder(mActivity).setTitle(R.string.string_sort_by)

                    .setSingleChoiceItems(R.array.create_note_sort_orderby_list, mSortType, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A radio tap only records the choice; nothing is applied until OK.
                            mBackUpSortType = whichButton;
                        }
                    })

                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Re-sorts only when the order changed. Example: saved order 1, user
                            // taps entry 0 and presses OK, so mSortType becomes 0, 0 is saved, and
                            // groups are re-sorted oldest first.
                            if(mSortType!=mBackUpSortType)
                            {
                                mSortType = mBackUpSortType;
                                ViewByFragment.this.savePreference(mSortType);
                                sortViewByItemList();
                                mAdapter.setViewByItemList(mViewByItemList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    })

                    .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which){
                        }
                    })

                    .create();
            mSortDialog.show();
    }
	/**
	 * clear picker data and layout
	 */
	public void clearPickerMode()
	{
							// The flag is cleared before changePickLayout so the adapter receives
							// false, then the picks are cleared and the menu is rebuilt in normal
							// mode.
							setPickerMode(false);
							clearPickData();
							changePickLayout();
							updateOption();
	}

	/**
	 * dismiss the delete tag dialog
	 */
	public void dismissDeleteTagDialog() {
			// Does nothing if no delete dialog was created or it is already closed.
			if (mDeleteTagDialog != null && mDeleteTagDialog.isShowing())
				mDeleteTagDialog.dismiss();
	}

	private void updateOption() {
			if (mActivity != null) {
				mActivity.invalidateOptionsMenu();
			}
	}

	/**
	 * handles the back key
	 * @return true if picker mode was cleared
	 */
	public boolean onBackPressed()
	{
		boolean result = false;
	    // The back key is consumed only in tags view while picking; false lets the caller handle
	    // it.
	    if(mViewByType==ViewByType.VIEW_BY_TYPE_TAGS)
	    {
	        if (mIsPick) {
	        clearPickerMode();
				result = true;
	        }
	    }
	    return result;
	}
	
	private void deleteTagList()
	{
		// Each picked entry's database row is deleted by ID; only entries whose delete reports at
		// least one row are queued, with page index, path and tag name, for DeleteTagNote.
		HashMap<Integer, ViewByItemInfo> list = mAdapter.getPickList();
		ArrayList<SpdTagInfoItem> deleteList = new ArrayList<SpdTagInfoItem>();
		deleteList.clear();
		for ( Map.Entry<Integer, ViewByItemInfo> itemEntry : list.entrySet() )
		{
			SpdTagInfoItem tagInfo = new SpdTagInfoItem();
			ViewByItemInfo item = itemEntry.getValue();
			tagInfo.m_nPageIndex = item.pageIndex;
			tagInfo.m_strPath = item.path;
			tagInfo.m_strTag = item.viewByName;
			int count = TagDbManager.deleteTagPage4(mActivity, item.ID);
			if (count > 0) {
				deleteList.add(tagInfo);
			}
		}

		// The task starts only when at least one row was actually removed.
		if (deleteList.size() > 0) {
			mDeleteTagNote = new DeleteTagNote(mActivity, deleteList);
			mDeleteTagNote.execute();
		}
	}

	/**
	 * update the arraylist and refresh the viewby result list 
	 */
	public void refreshViewByItem()
	{
			// Time view is sorted again after rebuilding; tags and location lists keep the order
			// ViewBy produced.
			makeViewByList();
			mAdapter.setViewByItemList(mViewByItemList);
			if (mViewByType == ViewByType.VIEW_BY_TYPE_TIME) {
				sortViewByItemList();
			}
				// Picks that no longer match the rebuilt data are removed before the redraw.
				updatePickerList();
			mAdapter.notifyDataSetChanged();
			// Re-expanding every group undoes any earlier pinch collapse.
			for(int i=0; i<mAdapter.getGroupCount(); i++)
			{
				mExpandableList.expandGroup( i );
			}
			if (mViewByItemList.size() == 0) 
			{
				setNoItemLayout(false);
				mExpandableList.setVisibility(View.GONE);
			} 
			else 
			{
				mNoItemLayout.setVisibility(View.GONE);
				mNoItemLayoutLand.setVisibility(View.GONE);
				mExpandableList.setVisibility(View.VISIBLE);
			}
	}

	private void updatePickerList() {

			// Entries are removed through the iterator so the map can change while it is being
			// walked.
			HashMap<Integer, ViewByItemInfo> list = mAdapter.getPickList();

			// drop picked items whose file or tag group no longer exists
			Iterator<Map.Entry<Integer, ViewByItemInfo>> iterator = list.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, ViewByItemInfo> itemEntry = iterator.next();
				ViewByItemInfo item = itemEntry.getValue();
				// A pick is dropped if its file no longer exists, its group name is gone, or its
				// group no longer holds it.
				File temp = new File(item.path);
				if (!temp.exists()) {
					iterator.remove();
					continue;
				}

				// indexOf finds the group through ViewByItem.equals, using a probe that has only
				// itemName set.
				ViewByItem vbItem = new ViewByItem();
				vbItem.itemName = item.viewByName;
				int index = mViewByItemList.indexOf(vbItem);
				if (index == -1) {
					iterator.remove();
					continue;
				}

				// contains matches the picked entry through ViewByItemInfo.equals.
				if (!mViewByItemList.get(index).itemList.contains(item)) {
					iterator.remove();
				}
			}
			// The pick count may have fallen to zero, so the menu is rebuilt to disable delete.
			getActivity().invalidateOptionsMenu();
	}
	
	private void makeViewByList() {
		
		if(mViewByItemList != null)
		{
			// Clearing first means the refill never keeps groups from a previous search.
			mViewByItemList.clear();
			mViewBySearch.startViewBy(mViewByItemList, mViewByType);
		}
	}
	
	private void changePickLayout() {
			// The adapter gets the current flag and redraws its rows.
			mAdapter.setPick(mIsPick);
	        mAdapter.notifyDataSetChanged();
	}

	private void clearPickData() {
			mAdapter.clearPickList();
	}

	private void setPickerMode(boolean mode) 
	{
		mIsPick = mode;
	}

	/**
	 * get Picker mode
	 * @return is picker mode
	 */
	public boolean getPickerMode() 
	{
		return mIsPick;
	}

	/**
	 * display title
	 */
	public void displayActionBar()
	{
		// Any type other than tags or time gets the location title.
		if (mActivity != null) {
		CharSequence title;

		if(mViewByType == ViewByType.VIEW_BY_TYPE_TAGS)
		{
			title = getResources().getString(R.string.string_tag_view);
		}
		else if(mViewByType == ViewByType.VIEW_BY_TYPE_TIME)
		{
			title = getResources().getString(R.string.string_time_view);		
		}
		else
		{
			title = getResources().getString(R.string.string_location_view);

		}

				ActionBar mActionBar = mActivity.getActionBar();
				mActionBar.show();
				mActionBar.setTitle(title);
				mActionBar.setDisplayHomeAsUpEnabled(true);
				mActionBar.setHomeButtonEnabled(true);

				// The home icon is hidden where selection mode is supported, but tablets and
				// devices where getProductName returns 0 always show it.
				if ((getResources().getBoolean(R.bool.support_selection_mode)))
					mActionBar.setDisplayShowHomeEnabled(false);
				else
					mActionBar.setDisplayShowHomeEnabled(true);

				if (getResources().getBoolean(R.bool.tablet_config) || Common.getProductName() == 0) {
					mActionBar.setDisplayShowHomeEnabled(true);
				}
			}

	}
	
	/**
	 * sort the arraylist 
	 */
	
	public void sortViewByItemList ()
	{
		// Null or empty lists are left alone. Only the first group's sortDate is checked: if it is
		// nonzero, all groups count as dated. Groups are then sorted by sortDate and entries
		// within each group by realDate. Otherwise groups are sorted by itemName using
		// case-sensitive String.compareTo, and entries are left as they are.
		if(mViewByItemList != null && mViewByItemList.size() > 0 )
		{
			if(mViewByItemList.get(0).sortDate != 0)
			{
				// Example: sortDate values 5, 2 and 9 become 2, 5, 9 when mSortType is 0, and 9,
				// 5, 2 for any other value.
				if(mSortType == 0)
				{
					Comparator<ViewByItem> arraySorter = new Comparator<ViewByItem>() {
					    public int compare(ViewByItem arg0, ViewByItem arg1) {
					        return Long.compare(arg0.sortDate, arg1.sortDate);
					        }
					    };
					Collections.sort(mViewByItemList, arraySorter);
					for (ViewByItem item : mViewByItemList)
					{
						Collections.sort(item.itemList, new Comparator<ViewByItemInfo> ()
								{
									public int compare(ViewByItemInfo arg0, ViewByItemInfo arg1) {
										return Long.compare(arg0.realDate, arg1.realDate);
									}
								});
					}
				}
				else
				{
					Comparator<ViewByItem> arraySorter = new Comparator<ViewByItem>() {
					    public int compare(ViewByItem arg0, ViewByItem arg1) {
					        return Long.compare(arg1.sortDate, arg0.sortDate);
					        }
					    };
					Collections.sort(mViewByItemList, arraySorter);
					for (ViewByItem item : mViewByItemList)
					{
						Collections.sort(item.itemList, new Comparator<ViewByItemInfo> ()
								{
									public int compare(ViewByItemInfo arg0, ViewByItemInfo arg1) {
										return Long.compare(arg1.realDate, arg0.realDate);
									}
								});
					}
				}
			}
			else
			{
				// Undated groups, such as tags or locations, are ordered by name alone.
				Comparator<ViewByItem> arraySorter = new Comparator<ViewByItem>() {
				    public int compare(ViewByItem arg0, ViewByItem arg1) {
				        return arg0.itemName.compareTo(arg1.itemName);
				        }
				    };
				Collections.sort(mViewByItemList, arraySorter);
			}
		}
			
	}
	
	/**
	 * set ViewByType(Tag View, Time View, Location View) 
	 * @param viewbytype
	 */
	public void setViewByType(ViewByType viewbytype)
	{
		mViewByType = viewbytype;
	}
	
	/**
	 * set Main Home Interface(NoteStart Interface)
	 * @param mainHomeInterface
	 */
	public void setNoteStartInterface(MainHomeInterface mainHomeInterface)
	{
		mInterface = mainHomeInterface;
	}

	private void setNoItemLayout(boolean configchanged)
	{
		mNoItemDescription.setText(R.string.string_after_you_add_tags_on_your_note_pages_tags_will_be_shown);
		mNoItemDescriptionLand.setText(R.string.string_after_you_add_tags_on_your_note_pages_tags_will_be_shown);

		// A false argument always applies the layout; true applies it only if an empty-state
		// layout is already visible, so a rotation does not show it over a filled list.
		if(!configchanged || (mNoItemLayout.getVisibility() == View.VISIBLE || mNoItemLayoutLand.getVisibility() == View.VISIBLE))
	{
		// Tablets always use the portrait variant with dimension-based margins whatever the
		// orientation, while phones choose the variant by orientation.
		if (getResources().getBoolean(R.bool.tablet_config)) {
			mNoItemLayout.setVisibility(View.VISIBLE);
			mNoItemDescription.setVisibility(View.VISIBLE);
			mNoItemLayoutLand.setVisibility(View.GONE);
			mNoItemDescriptionLand.setVisibility(View.GONE);
				int topMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_description_margin_top);
				TextView description = (TextView) mNoItemLayout.findViewById(R.id.filemanager_no_item_description);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) description.getLayoutParams();
				params.topMargin = topMargin;
				description.setGravity(Gravity.CENTER);

				{
					int layoutTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_layout_margin_top);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoItemLayout.getLayoutParams();
					layoutParams.topMargin = layoutTopMargin;
					mNoItemLayout.setLayoutParams(layoutParams);
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
				{
					
						mNoItemLayout.setVisibility(View.VISIBLE);
						mNoItemDescription.setVisibility(View.VISIBLE);
						mNoItemLayoutLand.setVisibility(View.GONE);
						mNoItemDescriptionLand.setVisibility(View.GONE);
				} 
				else 
				{
					mNoItemLayout.setVisibility(View.GONE);
					mNoItemDescription.setVisibility(View.GONE);
					mNoItemLayoutLand.setVisibility(View.VISIBLE);
					mNoItemDescriptionLand.setVisibility(View.VISIBLE);
				}
			}
	}
	}

	private final OnScaleGestureListener mGestureListener = new OnScaleGestureListener() {

		public boolean onScale(ScaleGestureDetector detector)
		{
			return true;
		}
		
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			// Finger span when the pinch begins.
			mBeginDistance = detector.getCurrentSpan();
			return true;
		}
		
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			float end = detector.getCurrentSpan();
			// If the span from the previous event differs from the recorded start, the recorded
			// start is used, so the final comparison is the end span against the start of the
			// gesture.
			float mOldBeginDistance = detector.getPreviousSpan();
			if (Float.compare(mOldBeginDistance, mBeginDistance) != 0) {
				mOldBeginDistance = mBeginDistance;
			}
	    	// Example: a pinch starting at 300 that ends at 350 changes by 50 and is ignored;
	    	// ending at 150 collapses all groups, and ending at 450 expands them.
	    	if (Math.abs(end - mOldBeginDistance) < MINIMUM_DISTANCE)
	    	{
			return;
			}

			if (end < mOldBeginDistance)
			{
				for ( int i = 0; i < mAdapter.getGroupCount(); i++ ) {
					mExpandableList.collapseGroup( i );
				}
			}
			else if (end > mOldBeginDistance)
			{
				for ( int i = 0; i < mAdapter.getGroupCount(); i++ ) {
					mExpandableList.expandGroup( i );
				}
			}
			// Reset only after a gesture is acted on; an ignored gesture leaves the old value
			// until the next onScaleBegin overwrites it.
			mBeginDistance = 0.0f;
		}
	};

	/**
	 * Entering picker mode from the adapter follows the same steps as the delete-tag menu item.
	 */
	public void onGotoDeleteTag(ViewByItemInfo viewbyInfo) {
		setPickerMode(true);
		changePickLayout();
		updateOption();
	}
}
