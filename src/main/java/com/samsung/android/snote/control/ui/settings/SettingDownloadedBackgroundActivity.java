/*
 * Shows the downloaded background images as two collapsible grids, one for portrait and one for
 * landscape, and lets the user delete them or open the download screen. Each updateLayout call
 * rescans the preview folders on disk into m_BgItemsPort and m_BgItemsLand, and the two
 * BackgroundImageAdapter instances read straight from those lists. Delete mode is driven by a few
 * shared flags (isDeleteMode, isSelected, isDeleteEnable) together with the grids' checked
 * positions, and invalidateOptionsMenu turns those into menu state. Deletion reads the checked
 * positions, asks for confirmation, removes the files, and then leaves delete mode through
 * onBackPressed, which triggers another rescan.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.UDM;
import com.samsung.android.snote.control.core.download.http.DownloadUtil;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.commom.ChargeNoticeDialog;
import com.samsung.android.snote.control.ui.note.pageoption.DownloadBackgroundActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SettingDownloadedBackgroundActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PopupMenu.OnMenuItemClickListener
{
	/**
	 * Holds the activity itself, so resource lookups and the cast in updateLayout resolve against
	 * this screen.
	 */
	private Context mContext = null;
	/**
	 * True while items can be checked; setDeleteMode keeps the grids' choice mode and item click
	 * listener in step with this flag.
	 */
	private boolean isDeleteMode = false;
	/**
	 * Enables the Delete menu item; updateLayout resets it from whether any background exists at
	 * all.
	 */
	private boolean isDeleteEnable = false;
	/**
	 * Enables the Done item in delete mode; true when at least one item is checked.
	 */
	private boolean isSelected = false;
	/**
	 * False when the screen was started straight into delete mode; then Back closes the screen
	 * instead of returning to browse mode.
	 */
	private boolean isFromSetting = true;
	/**
	 * Picks which orientation is loaded and counted when the screen was not opened from settings.
	 */
	private boolean isLand = false;
	private ScaleGestureDetector gestureScanner;
	/**
	 * Minimum change in pinch span, in pixels, before a pinch collapses or expands the grids.
	 */
	private static final int MINIMUM_DISTANCE = 100;
	private RelativeLayout mPortraitGroup, mlandscapeGroup;
	private GridView mPortraitGridView;
	private GridView mLandscapeGridView;
	private BackgroundImageAdapter mLandscapeImageAdapter;
	private BackgroundImageAdapter mPortraitImageAdapter;
	private ScrollView mScrollView;
	private RelativeLayout mNoItemLayout;
	private RelativeLayout mNoItemLayoutLand;
	private LinearLayout mNoItemTitleLayoutLand;
	private TextView mNoItemDescription;
	private TextView mNoItemDescriptionLand;
	private Dialog m_oDeleteDialog;
	private RelativeLayout mSelectAllLayout;
	private TextView mSelectAllTextView;
	private CheckBox mSelectAllCheckBox;
	TextView portraitName;
	TextView landscapeName;

	private View mSelectionActionBar;
	private ImageView mSelectionDoneBtn;
	private Button mSelectionSelectAll;
	private PopupMenu mSelectionSelectAllPopupMenu;

	private static enum ActiveMode {
		NONE, DOWNLOAD, DELETED, REMOVE
	};

	/**
	 * Long-press target kept for selectActiveMode: type 1 means the portrait grid, 2 means
	 * landscape, and -1 in either field means nothing is pending.
	 */
	private int mSelectedItemType = -1;
	private int mSelectedItemIndex = -1;

	/**
	 * Scratch array of preview file paths, rebuilt for each folder during every scan.
	 */
	private String[] mArrDownloadBgPath;
	Template.TemplateType mTemplateType;
	int mClickecnt = 0;
	int mCheckCnt = 0;

	/**
	 * While mClickecnt is positive the scroll view's touches are consumed here. Otherwise they go
	 * to the pinch detector, and returning false lets the ScrollView go on scrolling normally.
	 */
	private final View.OnTouchListener mGridTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.d("UCTDF", "mGridTouchListener-onTouch");
			boolean result;
			if (mClickecnt > 0) {
				result = true;
			} else {
				gestureScanner.onTouchEvent(event);
				result = false;
			}
			return result;
		}
	};

	/**
	 * Turns a finished pinch into collapse (fingers closer) or expand (fingers apart) of both
	 * grids at once, with expander icons to match.
	 */
	private final class PinchGestureListener implements ScaleGestureDetector.OnScaleGestureListener 
	{
		private float mBeginDistance = 0;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Stores the span at the start so onScaleEnd can measure the whole gesture, not just
			// the last step.
			mBeginDistance = detector.getCurrentSpan();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float currentSpan = detector.getCurrentSpan();
			float prevSpan = detector.getPreviousSpan();
	 	 	 	 
			// Makes prevSpan the starting span, so the test below always compares the end of the
			// gesture with its start.
			if ( Float.compare(prevSpan, mBeginDistance) != 0 ) {
				prevSpan = mBeginDistance;
			} 
	   	 	 	 
			// Small pinches are ignored; for example a begin span of 300 and an end span of 220
			// differ by 80, which is under 100, so nothing changes.
			if ( ( Math.abs( currentSpan - prevSpan ) ) < MINIMUM_DISTANCE ) return;
		 	 	 
			// For example 300 down to 150 differs by 150 and shrinks, so both grids are hidden if
			// they are showing.
			if (currentSpan < prevSpan) {
				if (mPortraitGridView.getVisibility() == View.VISIBLE) {
					ImageView portIcon = (ImageView) findViewById(R.id.template_portrait_icon);	
					ImageView landIcon = (ImageView) findViewById(R.id.template_landscape_icon); 
					portIcon.setBackgroundResource(R.drawable.snote_expander_open);
					landIcon.setBackgroundResource(R.drawable.snote_expander_open);
					mPortraitGridView.setVisibility(View.GONE);
					mLandscapeGridView.setVisibility(View.GONE);
				}
			} else if (currentSpan > prevSpan) {
				if (mPortraitGridView.getVisibility() == View.GONE) {
					ImageView portIcon = (ImageView) findViewById(R.id.template_portrait_icon);	
					ImageView landIcon = (ImageView) findViewById(R.id.template_landscape_icon); 
					portIcon.setBackgroundResource(R.drawable.snote_expander_close);
					landIcon.setBackgroundResource(R.drawable.snote_expander_close);
					mPortraitGridView.setVisibility(View.VISIBLE);
					mLandscapeGridView.setVisibility(View.VISIBLE);
				}
			}
			
			// Reset so the next gesture starts from its own onScaleBegin value.
			mBeginDistance = 0;
		}
	}

	private List<BackgroundItem> mDeleteBackgroundItem = new ArrayList<BackgroundItem>();
	private final ArrayList<BackgroundItem> m_BgItemsPort = new ArrayList<BackgroundItem>();
	private final ArrayList<BackgroundItem> m_BgItemsLand = new ArrayList<BackgroundItem>();
	private final String mDownloadBgPathPort = UDM.DOWNLOAD_BACKGROUND_PREVIEW_PATH;
	private final String mDownloadBgPathLand = UDM.DOWNLOAD_BACKGROUND_PREVIEW_PATH_LAND;

	//Convert File to bitmap
	public Bitmap convertFileToBitmap(File file) {
		// Decodes the whole file at full size; the result is null when the file cannot be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	//Get background image adapter instance
	BackgroundImageAdapter getAdapter() {
		// Picks the adapter that matches mTemplateType; any value other than LANDSCAPE yields the
		// portrait adapter.
		return (mTemplateType == Template.TemplateType.LANDSCAPE) ? mLandscapeImageAdapter : mPortraitImageAdapter;
	}

	/**
	 * One entry per preview file. thumbPath is the preview file found on disk, bgPath is the full
	 * image path derived from the same file-name id, and thumbBtm caches the decoded preview once
	 * getView first loads it.
	 */
	private static class BackgroundItem {
		public String thumbPath = null;
		public String bgPath = null;
		public Bitmap thumbBtm = null;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.d("UCTDF", "onCreate");
		mContext = SettingDownloadedBackgroundActivity.this;
		setTheme(R.style.CustomTheme);
		android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.privateFlags |= 0x2000;
		getWindow().setAttributes(params);

		setContentView(R.layout.choose_background);

		Intent intent = getIntent();
		// Missing extras default to true, so a bare intent opens in delete mode showing only
		// landscape backgrounds.
		isDeleteMode = intent.getBooleanExtra("mode", true);
		isLand = intent.getBooleanExtra("template_mode_type", true);
		if(isDeleteMode)
			isFromSetting = false;
		else
			isFromSetting = true;//from setting
		mClickecnt = 0;
		isDeleteEnable = true;
		// The lists are still empty at this point; updateLayout below rescans the disk and sets
		// this flag again.
		if(m_BgItemsPort.isEmpty() && m_BgItemsLand.isEmpty())
			isDeleteEnable = false;
		// show empty label
		TextView mNoItemTitle = (TextView) findViewById(R.id.filemanager_no_item_title);
		TextView mNoItemTitleLand = (TextView) findViewById(R.id.filemanager_no_item_title_land);
		mNoItemLayout = (RelativeLayout) findViewById(R.id.filemanager_no_item);
		mNoItemLayoutLand = (RelativeLayout) findViewById(R.id.filemanager_no_item_land);
		mNoItemTitleLayoutLand = (LinearLayout) findViewById(R.id.filemanager_no_item_title_layout_land);
		mNoItemDescription = (TextView) findViewById(R.id.filemanager_no_item_description);
		mNoItemDescriptionLand = (TextView) findViewById(R.id.filemanager_no_item_description_land);
		mNoItemTitle.setText(getResources().getString(R.string.string_delete_background_no_content_img));
		mNoItemTitleLand.setText(getResources().getString(R.string.string_delete_background_no_content_img));

		mNoItemDescription.setText(getResources().getString(R.string.string_delete_background_no_content));
		mNoItemDescriptionLand.setText(getResources().getString(R.string.string_delete_background_no_content));

		mNoItemLayout.setVisibility(View.GONE);
		mNoItemLayoutLand.setVisibility(View.GONE);
		//select all/deselect all layout
		mSelectAllLayout = (RelativeLayout) findViewById(R.id.select_all_layout);
		mSelectAllLayout.setOnClickListener(null);

		mSelectAllTextView = (TextView) findViewById(R.id.textview_select_all);
		mSelectAllTextView.setOnClickListener(this);
		
		mSelectAllCheckBox = (CheckBox) findViewById(R.id.cb_select_all);
		mSelectAllCheckBox.setOnClickListener(null);
		//  Portrait gridview
		mPortraitGridView = (GridView) findViewById(R.id.template_portrait_grid);
		//  Landscape gridview
		mLandscapeGridView = (GridView) findViewById(R.id.template_landscape_grid);

		mPortraitImageAdapter = new BackgroundImageAdapter(mContext, Template.TemplateType.PORTRAIT);
		mPortraitGridView.setAdapter(mPortraitImageAdapter);
		mPortraitGridView.setVerticalFadingEdgeEnabled(true);
		mPortraitGridView.setFadingEdgeLength(10);
		mPortraitGridView.setOnDragListener(new DropEventListener());


		// Item clicks only matter in delete mode; setDeleteMode attaches this listener when that
		// mode starts.
		mPortraitGridView.setOnItemClickListener(null);
		// Long-press is how selection-mode devices enter delete mode with the pressed item already
		// checked.
		mPortraitGridView.setOnItemLongClickListener(this);
		mPortraitGridView.setVisibility(View.VISIBLE);
		mPortraitGridView.setSoundEffectsEnabled(true);
		

		mLandscapeImageAdapter = new BackgroundImageAdapter(mContext, Template.TemplateType.LANDSCAPE);
		mLandscapeGridView.setAdapter(mLandscapeImageAdapter);
		mLandscapeGridView.setVerticalFadingEdgeEnabled(true);
		mLandscapeGridView.setFadingEdgeLength(10);
		mLandscapeGridView.setOnDragListener(new DropEventListener());

		mLandscapeGridView.setOnItemClickListener(null);
		mLandscapeGridView.setOnItemLongClickListener(this);
		mLandscapeGridView.setVisibility(View.VISIBLE);
		mLandscapeGridView.setSoundEffectsEnabled(true);
		
		mPortraitGroup = (RelativeLayout) findViewById(R.id.template_portrait_layout);
		mlandscapeGroup = (RelativeLayout) findViewById(R.id.template_landscape_layout);

		gestureScanner = new ScaleGestureDetector(mContext, new PinchGestureListener());


		mScrollView = (ScrollView) findViewById(R.id.template_scroll_view);
		// Pinch detection hangs on the scroll view rather than on the grids, so one pinch affects
		// both sections.
		mScrollView.setOnTouchListener(mGridTouchListener);

		portraitName = (TextView) findViewById(R.id.template_portrait_name);
		// Tapping a section header toggles its grid; the "close" icon marks an expanded section
		// and the "open" icon a collapsed one.
		mPortraitGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ImageView icon = (ImageView) findViewById(R.id.template_portrait_icon);

				if (mPortraitGridView.getVisibility() == View.GONE) {
					mPortraitGridView.setVisibility(View.VISIBLE);
					icon.setBackgroundResource(R.drawable.snote_expander_close);
				} else {
					mPortraitGridView.setVisibility(View.GONE);
					icon.setBackgroundResource(R.drawable.snote_expander_open);
				}
			}
		});
		
		landscapeName = (TextView) findViewById(R.id.template_landscape_name);
		mlandscapeGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ImageView icon = (ImageView) findViewById(R.id.template_landscape_icon);

				if (mLandscapeGridView.getVisibility() == View.GONE) {
					mLandscapeGridView.setVisibility(View.VISIBLE);
					icon.setBackgroundResource(R.drawable.snote_expander_close);

					// Expanding the lower, landscape section scrolls to the bottom so the newly
					// shown grid comes into view.
					scrollToEnd();
				} else {
					mLandscapeGridView.setVisibility(View.GONE);
					icon.setBackgroundResource(R.drawable.snote_expander_open);
				}
			}
		});
		// The first scan and layout pass must run before setDeleteMode, which reads the lists to
		// decide whether the select-all row is shown.
		updateLayout();
		setDeleteMode(isDeleteMode);
		if (isDeleteMode && getResources().getBoolean(R.bool.support_selection_mode))
			setSelectionModeActionBar();
	}
	public void scrollToEnd(){
		// Posted so the scroll runs after the grid's new visibility has been laid out; scrolling
		// at once would use the old height.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration config) 
	{
		super.onConfigurationChanged(config);
		Log.d("UCTDF", "onConfigurationChanged");
		// Rescanning on rotation lets the empty-state layout switch between its portrait and
		// landscape forms.
		updateLayout();
	}

	//*******************************************************************************************************************
	// Update Layout
	//*******************************************************************************************************************
	private void updateEmptyLayout()
	{
		// Tablets always use the portrait-style empty view, with a top margin taken from
		// resources. Phones pick the portrait or landscape view from the current orientation.
		if (mContext.getResources().getBoolean(R.bool.tablet_config)) 
		{
			mNoItemLayout.setVisibility(View.VISIBLE);
			mNoItemLayoutLand.setVisibility(View.GONE);

			int titleMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_description_margin_top);
			RelativeLayout.LayoutParams rLayoutParam = (RelativeLayout.LayoutParams) mNoItemDescription.getLayoutParams();
			rLayoutParam.topMargin = titleMarginTop;
			mNoItemDescription.setGravity(Gravity.CENTER);
		}
		else
		{
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				mNoItemLayout.setVisibility(View.VISIBLE);
				mNoItemLayoutLand.setVisibility(View.GONE);

				mNoItemDescription.setGravity(Gravity.CENTER);
			}
			else
			{
				mNoItemLayout.setVisibility(View.GONE);
				mNoItemLayoutLand.setVisibility(View.VISIBLE);

				int titleMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_title_margin_left_land);
				RelativeLayout.LayoutParams rLayoutParam = (RelativeLayout.LayoutParams) mNoItemTitleLayoutLand.getLayoutParams();
				rLayoutParam.setMargins(titleMarginLeft, 0, 0, 0);
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View v, final int position, final long id) 
	{
		Log.d("UCTDF", "onItemClick");
		if(isDeleteMode){
			int cnt = 0;
			// Checked positions can remain in the array with a false value after being unchecked,
			// so only true values are counted.
			SparseBooleanArray checkedItems = mPortraitGridView.getCheckedItemPositions();
			if (checkedItems != null) {
				for (int i = 0; i < checkedItems.size(); i++) {
					if (checkedItems.valueAt(i)) {
						cnt++;
					}
				}
			}
			checkedItems = mLandscapeGridView.getCheckedItemPositions();
			if (checkedItems != null) {
				for (int i = 0; i < checkedItems.size(); i++) {
					if (checkedItems.valueAt(i)) {
						cnt++;
					}
				}
			}

			// Selection-mode devices show the count on the custom action bar. Other devices sync
			// the select-all checkbox instead.
			if(mContext.getResources().getBoolean(R.bool.support_selection_mode))
			{
				if (cnt != 0) 
				{
					isSelected = true;
					isDeleteEnable = true;
				}
				else
				{
					isSelected = false;
					isDeleteEnable = false;
				}

				invalidateOptionsMenu();

				setSelectAllPopupMenuItems(cnt);
			}
			else
			{
				if (cnt != 0) 
				{
					isSelected = true;
					isDeleteEnable = true;

					invalidateOptionsMenu();

					if (isFromSetting) 
					{
						// Opened from settings, both grids count: with 3 portrait and 2 landscape
						// items, 5 checked ticks the box and 4 leaves it clear.
						if (mLandscapeGridView.getCount() + mPortraitGridView.getCount() == cnt)
							mSelectAllCheckBox.setChecked(true);
						else
							mSelectAllCheckBox.setChecked(false);
					} 
					else 
					{
						// Opened directly, only the loaded orientation's grid is compared with the
						// count.
						if (isLand) 
						{
							if (mLandscapeGridView.getCount() == cnt)
								mSelectAllCheckBox.setChecked(true);
							else
								mSelectAllCheckBox.setChecked(false);
						} 
						else 
						{
							if (mPortraitGridView.getCount() == cnt)
								mSelectAllCheckBox.setChecked(true);
							else
								mSelectAllCheckBox.setChecked(false);
						}
					}
				}
				else
				{
					isSelected = false;
					isDeleteEnable = false;

					invalidateOptionsMenu();

					mSelectAllCheckBox.setChecked(false);
				}

				// Redraws the tapped grid so the item checkboxes show the new state.
				BackgroundImageAdapter mBackgroundImageAdapter = (BackgroundImageAdapter) parent.getAdapter();
				mBackgroundImageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View v, final int position, final long id)
	{
		Log.d("UCTDF", "onItemLongClick");
		if (!isDeleteMode) 
		{
			if (getResources().getBoolean(R.bool.support_selection_mode))
			{
				mSelectedItemType = -1;
				mSelectedItemIndex = position;

				// The parent view tells which grid was pressed, since both grids send their long
				// clicks to this one listener.
				if (v.getParent() == mPortraitGridView)
					mSelectedItemType = 1;
				else if (v.getParent() == mLandscapeGridView)
					mSelectedItemType = 2;

				selectActiveMode(ActiveMode.DELETED);

				// Returning true consumes the long press so no ordinary click follows it.
				return true;
			}
		}
		return false;
	}

	//*******************************************************************************************************************
	// Action Bar
	//*******************************************************************************************************************
	private void selectActiveMode(ActiveMode mode) 
	{
		Log.d("UCTDF", "selectActiveMode");
		if(mode.equals(ActiveMode.DOWNLOAD)){

			// The download screen opens only when a network is connected; otherwise a toast
			// explains why nothing happened.
			if (isNetWorkConnected(this)) {

				if(Common.IsChineseModel()) {
					ChargeNoticeDialog chargeNoticeDialog = new ChargeNoticeDialog(this, 3);
					// When the charge notice is shown, the launch waits for its OK button. If the
					// notice is not needed or fails to show, the download screen opens at once.
					if (chargeNoticeDialog!=null&&chargeNoticeDialog.needShowDialog()&&chargeNoticeDialog.createAndShow()) {
						chargeNoticeDialog.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener() {
							@Override
							public void okClicked() {
								Intent intent = new Intent(SettingDownloadedBackgroundActivity.this, DownloadBackgroundActivity.class);
								intent.putExtra("download_req_type", true);
								startActivityForResult(intent, 3913);
							}
						});
					}
					else {
						Intent intent = new Intent(this, DownloadBackgroundActivity.class);
						intent.putExtra("download_req_type", true);
						startActivityForResult(intent, 3913);
					}
				}else {
					Intent intent = new Intent(this, DownloadBackgroundActivity.class);
					intent.putExtra("download_req_type", true);
					startActivityForResult(intent, 3913);
				}
			} else {
				Toast.makeText(this, getString(R.string.string_bg_no_network_connection), Toast.LENGTH_LONG).show();
			}
		}
		else if(mode.equals(ActiveMode.DELETED)){
			// Switching mode before updateLayout means an empty folder sends the screen straight
			// back through onBackPressed.
			setDeleteMode(true);
			updateLayout();

			if (isDeleteMode && mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
				// Pre-checks the item that was long-pressed, then clears the pending target so it
				// is used only once.
				if (mSelectedItemType != -1 && mSelectedItemIndex != -1)
				{
					if (mSelectedItemType == 1)
						mPortraitGridView.setItemChecked(mSelectedItemIndex, true);
					else
						mLandscapeGridView.setItemChecked(mSelectedItemIndex, true);

					mSelectedItemIndex = -1;
					mSelectedItemType = -1;

					isSelected = true;
					isDeleteEnable = true;
				}

				setSelectionModeActionBar();
			}
		}
		else if(mode.equals(ActiveMode.REMOVE)){
			BackgroundDelete();
		}
		else if(mode.equals(ActiveMode.NONE)){
			//cancel
			mSelectAllCheckBox.setChecked(false);
			// Cancel clears every check in both grids before leaving delete mode, so no stale
			// choices carry over.
			for(int index=0; index<mPortraitGridView.getCount(); index++)
				mPortraitGridView.setItemChecked(index, false);

			for(int index=0; index<mLandscapeGridView.getCount(); index++)
				mLandscapeGridView.setItemChecked(index, false);

			setDeleteMode(false);
			isSelected = false;
			isDeleteEnable = false;
			updateLayout();
		}
	}

	private void setDeleteMode(boolean value) 
	{
		if(value)
		{
			isDeleteMode = true;

			// The select-all row is only for devices without selection mode, and only when there
			// is something to select.
			if(!getResources().getBoolean(R.bool.support_selection_mode)
					&& (!m_BgItemsPort.isEmpty() || !m_BgItemsLand.isEmpty()))
			{
				mSelectAllLayout.setVisibility(View.VISIBLE);
				mSelectAllLayout.setOnClickListener(this);
				mSelectAllLayout.setFocusable(true);
				mSelectAllCheckBox.setOnClickListener(this);
			}
			else
			{
				mSelectAllLayout.setVisibility(View.GONE);
				mSelectAllLayout.setOnClickListener(null);
				mSelectAllCheckBox.setOnClickListener(null);
			}

			// Multiple choice lets each grid track its own checked positions, which onItemClick
			// and BackgroundDelete read.
			mPortraitGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
			mLandscapeGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
			mPortraitGridView.setOnItemClickListener(this);
			mLandscapeGridView.setOnItemClickListener(this);
		}
		else
		{
			isDeleteMode = false;			
			mSelectAllLayout.setVisibility(View.GONE);
			mSelectAllLayout.setOnClickListener(null);
			mSelectAllCheckBox.setOnClickListener(null);

			mPortraitGridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
			mLandscapeGridView.setChoiceMode(GridView.CHOICE_MODE_NONE);

			// Without a click listener, taps in browse mode do nothing.
			mPortraitGridView.setOnItemClickListener(null);
			mLandscapeGridView.setOnItemClickListener(null);
		}
	}

	//*******************************************************************************************************************
	// Call Back
	//*******************************************************************************************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_download_background, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// In selection mode the custom action bar takes the place of the home button and title, so
		// only Done stays, enabled when something is checked.
		if (isDeleteMode && mContext.getResources().getBoolean(R.bool.support_selection_mode))
		{
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);

			menu.findItem(R.id.template_cancel_txt).setVisible(false);
			menu.findItem(R.id.template_done_txt).setVisible(false);
			menu.findItem(R.id.template_delete).setVisible(false);
			menu.findItem(R.id.template_download).setVisible(false);

			menu.findItem(R.id.template_done_txt).setVisible(true);
			menu.findItem(R.id.template_done_txt).setEnabled(isSelected);
		}
		else
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setTitle(isDeleteMode ? R.string.string_delete : R.string.string_background_image);

			// Delete mode on other devices shows Cancel and Done. Browse mode shows Download and
			// Delete, with Delete greyed out when there are no backgrounds.
			if (isDeleteMode) 
			{

				menu.findItem(R.id.template_cancel_txt).setVisible(true);
				menu.findItem(R.id.template_done_txt).setVisible(true);
				menu.findItem(R.id.template_done_txt).setEnabled(isSelected);
				menu.findItem(R.id.template_delete).setVisible(false);
				menu.findItem(R.id.template_download).setVisible(false);
			} 
			else 
			{
				menu.findItem(R.id.template_cancel_txt).setVisible(false);
				menu.findItem(R.id.template_done_txt).setVisible(false);
				menu.findItem(R.id.template_download).setVisible(true);
				menu.findItem(R.id.template_delete).setVisible(true);
				menu.findItem(R.id.template_delete).setEnabled(isDeleteEnable);
			}
		}

		// The download-all entry from the shared menu resource is never used on this screen.
		menu.findItem(R.id.template_download_all_txt).setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.template_download:
				selectActiveMode(ActiveMode.DOWNLOAD);
				break;
			case R.id.template_delete:
				selectActiveMode(ActiveMode.DELETED);
				break;
			case R.id.template_cancel_txt:
				onBackPressed();
				break;
			case R.id.template_done_txt:
				selectActiveMode(ActiveMode.REMOVE);
				break;
			case R.id.selectionmode_select_all:
				doSelectAll(true);
				break;
			case R.id.selectionmode_unselect_all:
				doSelectAll(false);
				break;
		}

		// Returns true for every id, including ones that are not handled here.
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// The select-all popup shares its handling with the options menu, so select all and
		// unselect all reach doSelectAll.
		return onOptionsItemSelected(item);
	}

	//resume
	@Override
	protected void onResume() 
	{
		super.onResume();
		// updateLayout makes every non-empty grid visible, so the visibilities saved here are put
		// back afterwards to keep collapsed sections collapsed.
		int PortState = mPortraitGridView.getVisibility();
		int LandState = mLandscapeGridView.getVisibility();
		updateLayout();
		mPortraitGridView.setVisibility(PortState);
		mLandscapeGridView.setVisibility(LandState);
	}

	//destroy
	@Override
	protected void onDestroy() 
	{
		// Sets the result before the base class finishes tearing down the activity.
		setResult(3922);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only a successful return from the download screen triggers a rescan, which picks up the
		// new files.
		if (resultCode == RESULT_OK) {
			isDeleteEnable = true;
			if(m_BgItemsPort.isEmpty() && m_BgItemsLand.isEmpty())
				isDeleteEnable = false;
            updateLayout();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	private void updateLayout()
	{
		// Every layout pass starts by rereading the folders, so the lists always match what is on
		// disk.
		initDownloadBackgroundList();
		Log.d("UCTDF", "updateLayout");
		if (m_BgItemsPort.isEmpty() && m_BgItemsLand.isEmpty()) 
        {
			// With nothing left to show, delete mode is abandoned. Opened from settings this
			// returns to browse mode; otherwise the screen closes with RESULT_OK.
			if (isDeleteMode)
				onBackPressed();

			updateEmptyLayout();

			mScrollView.setVisibility(View.GONE);
			isDeleteEnable = false;
		} 
        else 
        {
			mNoItemLayout.setVisibility(View.GONE);
			mNoItemLayoutLand.setVisibility(View.GONE);
			mScrollView.setVisibility(View.VISIBLE);
			isDeleteEnable = true;
			if(m_BgItemsPort.isEmpty())
			{
				mPortraitGroup.setVisibility(View.GONE);
				mPortraitGridView.setVisibility(View.GONE);
			}
			else
			{
				mPortraitGroup.setVisibility(View.VISIBLE);
				mPortraitGridView.setVisibility(View.VISIBLE);
				ImageView icon = (ImageView) findViewById(R.id.template_portrait_icon);
				// A section that has items is always shown expanded after a rescan.
				icon.setBackgroundResource(R.drawable.snote_expander_close);
			}
			if(m_BgItemsLand.isEmpty())
			{
				mlandscapeGroup.setVisibility(View.GONE);
				mLandscapeGridView.setVisibility(View.GONE);
			}
			else
			{
				mlandscapeGroup.setVisibility(View.VISIBLE);
				mLandscapeGridView.setVisibility(View.VISIBLE);
				ImageView icon = (ImageView) findViewById(R.id.template_landscape_icon);
				icon.setBackgroundResource(R.drawable.snote_expander_close);
			}
		}

		((SettingDownloadedBackgroundActivity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mPortraitImageAdapter.notifyDataSetChanged();
        		mLandscapeImageAdapter.notifyDataSetChanged();
            }
        });

		invalidateOptionsMenu();
		Log.d("UCTDF", "updateLayout-End");
	}

	public static boolean isNetWorkConnected(Context context) 
	{
		boolean networkAvailable = false;
		// A null context or no active connected network both give false.
		if (context != null) 
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				networkAvailable = true;
			}
		}
		return networkAvailable;
	}

	private void BackgroundDelete() 
	{
		SparseBooleanArray checked = mPortraitGridView.getCheckedItemPositions();
		// Gathers the checked portrait items. Keys are grid positions, which index m_BgItemsPort
		// directly because the adapter reads from the same list.
		final List<BackgroundItem> bgdDeleteListPort = new ArrayList<BackgroundItem>(checked == null ? 0 : checked.size());
		if(checked != null)
		{
			mDeleteBackgroundItem = bgdDeleteListPort;

			for (int index = 0; index < checked.size(); index++) 
			{
				if(checked.valueAt(index)) 
				{
					bgdDeleteListPort.add(m_BgItemsPort.get(checked.keyAt(index)));
				}
			}
		}

		// The same gathering for the landscape grid into a separate list, since its files live in
		// landscape folders.
		checked = mLandscapeGridView.getCheckedItemPositions();
		final List<BackgroundItem> bgdDeleteListLand = new ArrayList<BackgroundItem>(checked == null ? 0 : checked.size());
		if(checked != null)
		{
			mDeleteBackgroundItem = bgdDeleteListLand;
			for (int index = 0; index < checked.size(); index++) 
			{
				if(checked.valueAt(index)) 
				{
					bgdDeleteListLand.add(m_BgItemsLand.get(checked.keyAt(index)));
				}
			}
		}

		AlertDialog.Builder  builder = new AlertDialog.Builder(mContext)
		.setTitle(R.string.string_delete)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				//Delete Action
				for(int index = 0; index < bgdDeleteListPort.size(); index++)
				{
					BackgroundItem oBackgroundItem = bgdDeleteListPort.get(index);
					File delFile = new File(oBackgroundItem.thumbPath);
					if(delFile!=null && delFile.exists())
					{
						if (!delFile.delete())
							Log.e("UCTDF", "delete error : " + delFile.getAbsolutePath());
					}

					String bgDelThumbPath = DownloadUtil.
					getDownloadBgThumbPath( false )+DownloadUtil.getBackgroundThumbnailFileName(
							DownloadUtil.getFileNameId( oBackgroundItem.thumbPath ), "png");
					delFile = new File( bgDelThumbPath );

					if ( delFile!=null && delFile.exists() )
					{
						if (!delFile.delete())
							Log.e("UCTDF", "delete error : " + delFile.getAbsolutePath());
					}

					String bgDelPath = DownloadUtil.
					getDownloadBgPath( false )+DownloadUtil.getBackgroundFileName(
							DownloadUtil.getFileNameId( oBackgroundItem.thumbPath ), "png");
					delFile = new File( bgDelPath );

					if ( delFile!=null && delFile.exists() )
					{
						if (!delFile.delete())
							Log.e("UCTDF", "delete error : " + delFile.getAbsolutePath());
					}
				}
				// Same three deletions for landscape items, using the landscape folders (true
				// argument).
				for(int index = 0; index < bgdDeleteListLand.size(); index++)
				{
					BackgroundItem oBackgroundItem = bgdDeleteListLand.get(index);
					File delFile = new File(oBackgroundItem.thumbPath);
					if(delFile!=null && delFile.exists())
					{
						if (!delFile.delete())
							Log.e("UCTDF", "delete error : " + delFile.getAbsolutePath());
					}

					String bgDelThumbPath = DownloadUtil.
					getDownloadBgThumbPath( true )+DownloadUtil.getBackgroundThumbnailFileName(
							DownloadUtil.getFileNameId( oBackgroundItem.thumbPath ), "png");
					delFile = new File( bgDelThumbPath );

					if ( delFile!=null && delFile.exists() )
					{
						if (!delFile.delete())
							Log.e("UCTDF", "delete error : " + delFile.getAbsolutePath());
					}

					String bgDelPath = DownloadUtil.
					getDownloadBgPath( true )+DownloadUtil.getBackgroundFileName(
							DownloadUtil.getFileNameId( oBackgroundItem.thumbPath ), "png");
					delFile = new File( bgDelPath );

					if ( delFile!=null && delFile.exists() )
					{
						if (!delFile.delete())
							Log.e("UCTDF", "delete error : " + delFile.getAbsolutePath());
					}
				}

				// Choices are cleared before onBackPressed so the rescan it triggers does not keep
				// positions pointing at deleted items.
				mPortraitGridView.clearChoices();
				mLandscapeGridView.clearChoices();
				isSelected = false;
				onBackPressed();
			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel leaves every file in place and only empties the list held in
				// mDeleteBackgroundItem.
				mDeleteBackgroundItem.clear();
			}
		});
		// A total of exactly one uses the singular string; any other total, for example 3, goes
		// into the plural string's count.
		if(bgdDeleteListPort.size() + bgdDeleteListLand.size() == 1)
		{
			builder.setMessage(getResources().getString(R.string.string_1_item_will_be_deleted, (bgdDeleteListPort.size() + bgdDeleteListLand.size())));
		}
		else
		{
			builder.setMessage(getResources().getString(R.string.string_pd_items_will_be_deleted, (bgdDeleteListPort.size() + bgdDeleteListLand.size())));
		}

		m_oDeleteDialog = builder.create();
		m_oDeleteDialog.show();	
	}

	@Override
	public void onBackPressed() 
	{
		Log.d("UCTDF", "onBackPressed");
		// Only a delete mode opened from settings goes back to browse mode; in every other case
		// Back closes the screen with RESULT_OK.
		if(isDeleteMode && isFromSetting)
		{
			// Restores the normal action bar that setSelectionModeActionBar replaced with the
			// custom view.
			if (isDeleteMode && mContext.getResources().getBoolean(R.bool.support_selection_mode)) 
			{
				getActionBar().setDisplayShowCustomEnabled(false);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setHomeButtonEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(true);
				getActionBar().setDisplayShowTitleEnabled(true);
			}
			selectActiveMode(ActiveMode.NONE);
		}
		else
		{
			setResult( RESULT_OK);
			super.onBackPressed();
		}

		Log.d("UCTDF", "onBackPressed-End");
	}

	private void initDownloadBackgroundList()
	{
		Log.d("UCTDF", "initDownloadBackgroundList");
		// From settings both orientations are loaded; otherwise only the one isLand picks, and the
		// other list keeps whatever it held before.
		if(isFromSetting || !isLand)
		{
			// Cleared first, so a missing or unreadable folder leaves the list empty. New items
			// also drop any cached thumbnails, which getView then decodes again.
			m_BgItemsPort.clear();
			File downloadDir = new File(mDownloadBgPathPort);
			if(downloadDir != null)
			{
				if(downloadDir.listFiles() != null)
				{
					mArrDownloadBgPath = new String[downloadDir.listFiles().length];
					int num = 0;
					for(File f : downloadDir.listFiles())
					{
						// Paths are built by joining the folder constant and the file name, so
						// that constant must end with a separator.
						mArrDownloadBgPath[num] = mDownloadBgPathPort+f.getName();
						num++;
					}
					//Add background item to background item list
					for (int idx = 0; idx < mArrDownloadBgPath.length; idx++) 
					{
						BackgroundItem bgdItem = new BackgroundItem();
						bgdItem.thumbPath = mArrDownloadBgPath[idx];
						// The full image path is derived from the preview's file-name id, so a
						// preview without a matching full image still lists and shows 0KB.
						bgdItem.bgPath = DownloadUtil.
								getDownloadBgPath(false)+DownloadUtil.getBackgroundFileName(
										DownloadUtil.getFileNameId( mArrDownloadBgPath[idx] ), "png");
						m_BgItemsPort.add(bgdItem);
					}
				}
			}
		}
		if(isFromSetting || isLand)
		{
			m_BgItemsLand.clear();
			File downloadDir = new File(mDownloadBgPathLand);
			if(downloadDir != null)
			{
				if(downloadDir.listFiles() != null)
				{
					mArrDownloadBgPath = new String[downloadDir.listFiles().length];
					int num = 0;
					for(File f : downloadDir.listFiles())
					{
						mArrDownloadBgPath[num] = mDownloadBgPathLand+f.getName();
						num++;
					}
					//Add background item to background item list
					for (int idx = 0; idx < mArrDownloadBgPath.length; idx++) 
					{
						BackgroundItem bgdItem = new BackgroundItem();
						bgdItem.thumbPath = mArrDownloadBgPath[idx];
						bgdItem.bgPath = DownloadUtil.
								getDownloadBgPath(true)+DownloadUtil.getBackgroundFileName(
										DownloadUtil.getFileNameId( mArrDownloadBgPath[idx] ), "png");
						m_BgItemsLand.add(bgdItem);
					}
				}
			}
		}
	}

	//*******************************************************************************************************************
	// View Holder
	//*******************************************************************************************************************
	private final class BackgroundImageAdapter extends BaseAdapter 
	{
		private final Context context;
		private final Template.TemplateType templateType;
		public BackgroundImageAdapter(Context context, Template.TemplateType templateType) 
		{
			this.context = context;
			this.templateType = templateType;
			// Sets both grids' choice mode from the current isDeleteMode, so the grid fields must
			// already be assigned when this runs.
			mPortraitGridView.setChoiceMode( isDeleteMode==true ? GridView.CHOICE_MODE_MULTIPLE : GridView.CHOICE_MODE_NONE);
			mLandscapeGridView.setChoiceMode( isDeleteMode==true ? GridView.CHOICE_MODE_MULTIPLE : GridView.CHOICE_MODE_NONE);
		}

		@Override
		public int getCount() 
		{
			// Counts straight from the shared list, so any change to the list must be followed by
			// notifyDataSetChanged.
			return (templateType == Template.TemplateType.PORTRAIT) ? m_BgItemsPort.size() : m_BgItemsLand.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// Returns the position itself; callers work with positions, not items.
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View itemView = convertView;

			if (itemView == null) 
			{
				// Recycled views are reused as they are; a new view comes from the layout for this
				// adapter's orientation.
				if (templateType == Template.TemplateType.PORTRAIT) {
					itemView = LayoutInflater.from(context).inflate(R.layout.template_item_delete, parent, false);
				} else {
					itemView = LayoutInflater.from(context).inflate(R.layout.template_item_delete_land, parent, false);
				}
			}

			BackgroundItem bgItem;
			if (templateType == Template.TemplateType.PORTRAIT) {
				bgItem = m_BgItemsPort.get(position);
			} else {
				bgItem = m_BgItemsLand.get(position);
			}

			// thumbnail
			ImageView thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);

			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.delete_checkbox);
			// Item checkboxes only appear in delete mode, and notifyDataSetChanged is what updates
			// them after a mode change.
			checkBox.setVisibility(isDeleteMode == true ? View.VISIBLE : View.GONE);

			if (bgItem.thumbPath != null)
			{
				// The preview is decoded on first display and cached on the item, so scrolling
				// back does not read the file again.
				if (bgItem.thumbBtm == null)
				{
					Bitmap bgBtm = convertFileToBitmap(new File(bgItem.thumbPath));
					bgItem.thumbBtm = bgBtm;
				}
				thumbnailView.setImageBitmap(bgItem.thumbBtm);
			}
			// Section headers are refreshed with both counts on every item draw, for example "(4)"
			// when four portrait previews exist.
			portraitName.setText(mContext.getString(R.string.string_portrait_backgrounds) + " ("+mPortraitImageAdapter.getCount()+")");
			landscapeName.setText(mContext.getString(R.string.string_landscape_backgrounds) + " ("+mLandscapeImageAdapter.getCount()+")");

			TextView sizeText = (TextView) itemView.findViewById(R.id.size);
			sizeText.setClickable(false);
			// The size of the full image in whole kilobytes, rounded down: 153600 bytes shows as
			// 150KB, and a missing file shows 0KB.
			sizeText.setText((new File(bgItem.bgPath).length()/1024)+"KB");
			
			return itemView;
		}
	}

	//*******************************************************************************************************************
	// Drop event listener
	//*******************************************************************************************************************
	private static class DropEventListener implements View.OnDragListener
	{
		@Override
		public boolean onDrag(View v, DragEvent event) 
		{
			Log.d("UCTDF", "onDrag");
			// Returning true for drag-started keeps the grid receiving events for that drag. Drops
			// are accepted but do nothing.
			boolean bRet = true;
			int nAction = event.getAction();
			boolean m_bDropResult = false;

			switch (nAction) 
			{
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DROP:
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// m_bDropResult is a local that is always false, so drag-ended always returns
				// false.
				if(!m_bDropResult)
				{
					bRet = false;
				}

				break;
			default:
				bRet = false;

				break;
			}

			return bRet;
		}
	}

	//select all, deselect all
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) 
		{
		case R.id.select_all_layout:
			// With no break, a tap on the row toggles the box and then runs the checkbox branch
			// below.
			mSelectAllCheckBox.setChecked(!mSelectAllCheckBox.isChecked());

		case R.id.cb_select_all:
			// A tap on the checkbox has already toggled it, so its new state is applied to every
			// item in both grids.
			if (isDeleteMode)
			{
				for(int index=0; index<mPortraitGridView.getCount(); index++)
					mPortraitGridView.setItemChecked(index, mSelectAllCheckBox.isChecked());

				for(int index=0; index<mLandscapeGridView.getCount(); index++)
					mLandscapeGridView.setItemChecked(index, mSelectAllCheckBox.isChecked());

				if (mSelectAllCheckBox.isChecked()) 
				{
					isSelected = true;
					isDeleteEnable = true;
				} 
				else 
				{
					isSelected = false;
					isDeleteEnable = false;
				}

				// Refreshes the adapters and the menu so the checkboxes and the Done/Delete state
				// match.
				updateLayout();
			}

			break;

		case R.id.selectionmode_done:
			onBackPressed();
			break;
		}
	}

	private void setSelectionModeActionBar()
	{
		// Replaces the action bar with a custom view holding a Done button and a select-count
		// button that opens the select-all popup.
		mSelectionActionBar = LayoutInflater.from(mContext).inflate(R.layout.filemanager_selectionmode_actionbar, null);

		mSelectionDoneBtn = (ImageView) mSelectionActionBar.findViewById(R.id.selectionmode_done);
		mSelectionDoneBtn.setOnClickListener(this);

		mSelectionSelectAll = (Button) mSelectionActionBar.findViewById(R.id.selectionmode_selectall);
		mSelectionSelectAllPopupMenu = new PopupMenu(mContext, mSelectionSelectAll);
		mSelectionSelectAllPopupMenu.inflate(R.menu.menu_filemanager_popup_for_select_item);
		mSelectionSelectAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSelectionActionBar.post(
						new Runnable() 
						{
							@Override
							public void run()
							{
								// Dismissing before showing makes repeated taps reopen the popup
								// instead of stacking it.
								mSelectionSelectAllPopupMenu.dismiss();
								mSelectionSelectAllPopupMenu.show();
							}
						});
			}
		});
		mSelectionSelectAllPopupMenu.setOnMenuItemClickListener(this);

		getActionBar().setCustomView(mSelectionActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// Starting from a long press exactly one item is pre-checked, so isSelected means one;
		// otherwise the count starts at 0.
		if (isSelected) {
			mSelectionSelectAll.setText(R.string.string_1_selected);
		} else {
			mSelectionSelectAll.setText(getString(R.string.string_pd_selected, 0));
		}
	}

	private void setSelectAllPopupMenuItems(int count)
	{
		if (count == 1) {
			mSelectionSelectAll.setText(R.string.string_1_selected);
		} else {
			mSelectionSelectAll.setText(getString(R.string.string_pd_selected, count));
		}

		// No items checked offers only select all, all checked offers only unselect all, and any
		// partial selection, for example 2 of 5, offers both.
		if (count == 0)
		{
			mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(true);
			mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(false);
		}
		else if (count == (mLandscapeGridView.getCount() + mPortraitGridView.getCount()))
		{
			mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(false);
			mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(true);
		}
		else
		{
			mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(true);
			mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(true);
		}
	}

	private void doSelectAll(boolean bCheckAll)
	{
		isSelected = bCheckAll;
		isDeleteEnable = bCheckAll;
		for(int index=0; index<mPortraitGridView.getCount(); index++)
			mPortraitGridView.setItemChecked(index, bCheckAll);

		for(int index=0; index<mLandscapeGridView.getCount(); index++)
			mLandscapeGridView.setItemChecked(index, bCheckAll);

		// The count handed over is either the full total of both grids or zero, matching the state
		// just set.
		setSelectAllPopupMenuItems(bCheckAll ? mLandscapeGridView.getCount() + mPortraitGridView.getCount() : 0);

		// updateLayout ends with invalidateOptionsMenu, so Done picks up the new isSelected state.
		updateLayout();
	}
}
