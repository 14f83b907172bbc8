/*
 * Lets the user pick the default note template from two collapsible grids, one of portrait and one
 * of landscape templates, and saves the choice to shared preferences when the done menu item is
 * chosen. Each ChangeDefaultTemplateAdapter builds its TemplateItem list with preloaded entries
 * first and downloaded ones after. It marks the stored default by comparing type and fullpath plus
 * name. The selection lives in each adapter's mBeforPosition and mBeforView, and ClearBeforView
 * wipes earlier marks in both grids before a new one is set. A magnifier on each row opens a
 * reusable preview dialog whose arrows step through one orientation's templates and wrap into the
 * other, and whose select button moves the checkmark to the previewed template.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ScreenCodecDecoderWrapper;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.template.Template;

/**
 * The activity handles taps from both grids itself; onItemClick tells them apart by the parent
 * view's id.
 */
public class ChangeDefaultTemplateActivity extends Activity implements AdapterView.OnItemClickListener{
	private Context mContext;
	private GridView mPortraitGridView;
	private GridView mLandscapeGridView;
	private ChangeDefaultTemplateAdapter mPortraitAdapter;
	private ChangeDefaultTemplateAdapter mLandscapeAdapter;
	private TextView mTextView;
	private RelativeLayout mPortraitGroup;
	private RelativeLayout mlandscapeGroup;
	private ScrollView mScrollView;

	/** Preview Dialog */
	Dialog mPreviewDialog = null;
	ImageView mPreviewImage = null;
	ImageView mShadowImage = null;
	TextView mPreviewText = null;
	View mDialogLayout = null;
	/**
	 * Orientation of the template shown in the preview dialog, -1 until the first preview opens,
	 * which getAdapter treats as portrait.
	 */
	int mTemplateType = -1;
	/**
	 * Index of the previewed template within getAdapter().mSettingTemplateItems.
	 */
	int mSelectPos = 0;
	/**
	 * True when the preview frame must be resized to match mTemplateType; changePreview clears it
	 * once the new sizes are applied.
	 */
	boolean mChangeDialog = true;
	/**
	 * Shared by the four preview dialog buttons; the arrow cases change mTemplateType and
	 * mSelectPos, then redraw through DrawPreviewImage.
	 */
	private final View.OnClickListener mPreviewDialogListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.select_btn_left:
				// Stepping left past index 0 wraps to the last item of the other orientation.
				// Example: previewing portrait index 0 with 3 landscape items makes mSelectPos -1,
				// switches the type to landscape, then sets mSelectPos to 2.
				mSelectPos--;
				if(mSelectPos < 0){
					if(mTemplateType == ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE)
						mTemplateType = ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_PORTRAIT;
					else
						mTemplateType = ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE;
					mChangeDialog = true;
					// Read after the type switch, so getAdapter() already returns the other
					// orientation's adapter and the length is that list's.
					mSelectPos = getAdapter().mSettingTemplateItems.length-1;
				}
				DrawPreviewImage();
				break;
			case R.id.select_btn_right:
				mSelectPos++;
				// Stepping right past the last item wraps to index 0 of the other orientation.
				// Example: portrait with 5 items at index 4 gives 5, which is not below 5, so the
				// type becomes landscape and mSelectPos becomes 0.
				if(mSelectPos >= getAdapter().mSettingTemplateItems.length){
					if(mTemplateType == ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE)
						mTemplateType = ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_PORTRAIT;
					else
						mTemplateType = ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE;
					// Orientation changed, so DrawPreviewImage must resize the frame through
					// changePreview.
					mChangeDialog = true;
					mSelectPos = 0;
				}
				DrawPreviewImage();
				break;
			case R.id.select_btn_cancel:
				mPreviewDialog.dismiss();
				break;
			case R.id.select_btn_select:
				// Removes any checkmark from both grids, refreshing the grid of the other
				// orientation. It then stores the previewed index in the current adapter, whose
				// refresh lets getView draw the check and record mBeforView.
				ClearBeforView(mTemplateType);
				getAdapter().mBeforPosition = mSelectPos;
				getAdapter().notifyDataSetChanged();
				mPreviewDialog.dismiss();
				break;
			}
		}

	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window attributes are changed before super.onCreate and setContentView, making the
		// activity full screen and adding a private flag.
		WindowManager.LayoutParams winParams = getWindow().getAttributes();
		winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		winParams.privateFlags |= 0x2000;
		getWindow().setAttributes(winParams);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_change_default_template);

		ActionBar actionBar = getActionBar();
		// The home button acts as up; onOptionsItemSelected finishes the activity when it is
		// pressed.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Tablets show the home icon and the title in the action bar, while phones hide the title.
		final boolean isTablet = getResources().getBoolean(R.bool.tablet_config);
		if(isTablet){
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
		}else{
			actionBar.setDisplayShowTitleEnabled(false);
		}

		mContext = this;
        // The adapter's constructor loads the template list and finds the stored default, so
        // getCount is ready for the header text below.
        mPortraitAdapter = new ChangeDefaultTemplateAdapter(mContext,ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_PORTRAIT);
   	 
		mPortraitGridView = (GridView)findViewById(R.id.setiing_change_default_template_gridvew);
		mPortraitGridView.setAdapter(mPortraitAdapter);

		mPortraitGridView.setVerticalFadingEdgeEnabled(true);
		// Each grid fades its top and bottom edges over 10 pixels while scrolling.
		mPortraitGridView.setFadingEdgeLength(10);

		mPortraitGridView.setOnItemClickListener(this);
		
        mLandscapeAdapter = new ChangeDefaultTemplateAdapter(mContext,ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE);
   	 
		mLandscapeGridView = (GridView)findViewById(R.id.setiing_change_default_template_gridvew_landscape);
		mLandscapeGridView.setAdapter(mLandscapeAdapter);

		mLandscapeGridView.setVerticalFadingEdgeEnabled(true);
		mLandscapeGridView.setFadingEdgeLength(10);

		mLandscapeGridView.setOnItemClickListener(this);
		
		mTextView = (TextView)findViewById(R.id.setiing_change_default_template_text);
		mTextView.setText(R.string.string_select_one_of_the_templates_below_desc);
		
		TextView textName = (TextView)findViewById(R.id.setiing_change_default_template_portrait_name);
		// Each header is formatted with its grid's item count, so 6 portrait templates put 6 into
		// the string's placeholder.
		textName.setText(String.format(mContext.getString(R.string.string_portrait_templates), mPortraitAdapter.getCount()));
	
		textName = (TextView)findViewById(R.id.setiing_change_default_template_landscape_name);
		textName.setText(String.format(mContext.getString(R.string.string_landscape_templates), mLandscapeAdapter.getCount()));
		
		mScrollView = (ScrollView)findViewById(R.id.setiing_change_default_template_scroll_view);
		mPortraitGroup = (RelativeLayout)findViewById(R.id.setiing_change_default_template_portrait_layout);
		// Tapping a header toggles its grid between GONE and VISIBLE and swaps the expander icon
		// to match.
		mPortraitGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView portraitIcon = (ImageView)findViewById(R.id.setiing_change_default_template_portrait_icon);
				if(mPortraitGridView.getVisibility() == View.GONE){
					mPortraitGridView.setVisibility(View.VISIBLE);
					portraitIcon.setBackgroundResource(R.drawable.snote_expander_open);
				}else{
					mPortraitGridView.setVisibility(View.GONE);
					portraitIcon.setBackgroundResource(R.drawable.snote_expander_close);
				}
			}
		});
		
		mlandscapeGroup = (RelativeLayout)findViewById(R.id.setiing_change_default_template_landscape_layout);
		mlandscapeGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView landscapeIcon = (ImageView)findViewById(R.id.setiing_change_default_template_landscape_icon);
				if(mLandscapeGridView.getVisibility() == View.GONE){
					landscapeIcon.setBackgroundResource(R.drawable.snote_expander_open);
					mLandscapeGridView.setVisibility(View.VISIBLE);

					// On phones, expanding the landscape grid scrolls the page to the bottom so
					// the newly shown grid comes into view.
					if(!getResources().getBoolean(R.bool.tablet_config))
						scrollToEnd();

				}else{
					mLandscapeGridView.setVisibility(View.GONE);
					landscapeIcon.setBackgroundResource(R.drawable.snote_expander_close);
				}
			}
		});

    }

	/**
	 * Scrolls the settings page down to its bottom.
	 */
	public void scrollToEnd(){

		// Posting defers the scroll until after the layout caused by the visibility change, so the
		// grid's new height counts when scrolling down.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_setting_change_default, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SharedPreferences setupWiz_pref = null;
		SharedPreferences.Editor setupWiz_edit = null;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// A portrait selection wins over a landscape one. With neither selected the activity
		// closes without saving anything.
		case R.id.menu_filemanager_option_menu_edit_cover_done:
			/* Check select data */

			TemplateItem templateItem = null;
			if(mPortraitAdapter.mBeforPosition != -1){
				templateItem = mPortraitAdapter.mSettingTemplateItems[mPortraitAdapter.mBeforPosition];
			}else if(mLandscapeAdapter.mBeforPosition != -1){
				templateItem = mLandscapeAdapter.mSettingTemplateItems[mLandscapeAdapter.mBeforPosition];
			}else{
				finish();
				break;
			}

			try {
				// Saves the item type and fullpath plus name, the same pair the adapter
				// constructor compares to find the current default.
				setupWiz_pref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
				setupWiz_edit = setupWiz_pref.edit();
				int templateType = templateItem.type;
				String templatePath = templateItem.fullpath + templateItem.name;
				setupWiz_edit.putInt(FileInfo.ISTEMPLATETYPE, templateType);
				setupWiz_edit.putString(FileInfo.ISTEMPLATE, templatePath);
				setupWiz_edit.commit();
			} catch (ExceptionInInitializerError er) {
				Log.d("ChangeDefaultTemplateActivity", "SharedPreferences SETUPWIZARD_PREF load error!");
				er.printStackTrace();
			}
			finish();
			break;
		case R.id.menu_filemanager_option_menu_edit_cover_cancel:
			finish();
			break;

		}
		// Returns false for every item, including the handled ones.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent id decides which grid, and so which adapter, receives the new selection.
		switch(parent.getId()){
		case R.id.setiing_change_default_template_gridvew:
			int templateSelectId = R.id.setting_change_default_template_select;
			// Clears earlier checks in both grids. Passing the portrait type skips refreshing the
			// portrait grid, because it is refreshed a few lines below.
			ClearBeforView(ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_PORTRAIT);
			ImageView portraitTemplateSelect = (ImageView)view.findViewById(templateSelectId);
			// Showing the check directly on the tapped view makes it appear at once. Storing the
			// view lets ClearBeforView hide it later.
			portraitTemplateSelect.setVisibility(View.VISIBLE);
			
			mPortraitAdapter.mBeforView = view;
			mPortraitAdapter.mBeforPosition = position;
			mPortraitAdapter.notifyDataSetChanged();
			break;
		case R.id.setiing_change_default_template_gridvew_landscape:
			int templatelandscapeSelectId = R.id.setting_change_default_template_select;
			// Same steps as the portrait case, applied to the landscape grid and adapter.
			ClearBeforView(ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE);
			ImageView templatelandscapeSelect = (ImageView)view.findViewById(templatelandscapeSelectId);
			templatelandscapeSelect.setVisibility(View.VISIBLE);

			mLandscapeAdapter.mBeforView = view;
			mLandscapeAdapter.mBeforPosition = position;
			mLandscapeAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the options menu so it is inflated again for the new configuration.
		invalidateOptionsMenu();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * For each adapter with a recorded checked view, hides its check, forgets the view and resets
	 * the position to -1; an adapter without one still has its position reset to -1. Only the
	 * adapter whose orientation differs from type and that had a recorded view is refreshed here,
	 * since callers refresh the adapter of type themselves.
	 */
	void ClearBeforView(int type) {
		mPortraitAdapter.mBeforPosition = -1;
		if (mPortraitAdapter.mBeforView != null) {
			int templateSelectId = R.id.setting_change_default_template_select;
			ImageView templateSelect = (ImageView) mPortraitAdapter.mBeforView
					.findViewById(templateSelectId);
			templateSelect.setVisibility(GridView.GONE);
			mPortraitAdapter.mBeforView = null;

			if(type != ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_PORTRAIT)
				mPortraitAdapter.notifyDataSetChanged();
		}

		mLandscapeAdapter.mBeforPosition = -1;
		if (mLandscapeAdapter.mBeforView != null) {
			int templatelandscapeSelectId = R.id.setting_change_default_template_select;
			ImageView templatelandscapeSelect = (ImageView) mLandscapeAdapter.mBeforView
					.findViewById(templatelandscapeSelectId);
			templatelandscapeSelect.setVisibility(GridView.GONE);
			mLandscapeAdapter.mBeforView = null;

			if(type != ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE)
				mLandscapeAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Only the landscape code selects the landscape adapter; any other value, including the
	 * initial -1, selects portrait.
	 */
	ChangeDefaultTemplateAdapter getAdapter(){
		if(mTemplateType==ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE)
			return mLandscapeAdapter;
		return mPortraitAdapter; 
	}
	/**
	 * Records the position and orientation and forces a frame resize. The dialog is built on the
	 * first call only and reused afterwards.
	 */
	public void CreatePreviewDialog(int pos, int type) {
		mSelectPos = pos;
		mTemplateType = type ;
		mChangeDialog = true;
		if (mPreviewDialog == null) {
			mPreviewDialog = new Dialog(mContext);
			
			mPreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A transparent window background leaves only the inflated layout's own frame and
			// shadow visible.
			mPreviewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			LayoutInflater inflater = LayoutInflater.from(mContext);
			mDialogLayout = inflater.inflate(R.layout.template_preview_dialog,	null);

			// All four buttons share mPreviewDialogListener, which switches on the view id.
			Button btnCancel = (Button) mDialogLayout.findViewById(R.id.select_btn_cancel);
			btnCancel.setOnClickListener(mPreviewDialogListener);
			
			Button btnSelect = (Button) mDialogLayout.findViewById(R.id.select_btn_select);
			btnSelect.setOnClickListener(mPreviewDialogListener);
			
			Button btnLeft = (Button) mDialogLayout.findViewById(R.id.select_btn_left);
			btnLeft.setOnClickListener(mPreviewDialogListener);
			Button btnRight = (Button) mDialogLayout.findViewById(R.id.select_btn_right);
			btnRight.setOnClickListener(mPreviewDialogListener);
			
			
			mShadowImage = (ImageView)mDialogLayout.findViewById(R.id.template_preview_shadow);
			
			mPreviewImage = (ImageView)mDialogLayout.findViewById(R.id.template_preview_image);
			
			mPreviewText = (TextView)mDialogLayout.findViewById(R.id.template_preview_text);
			
			// Runs only after mShadowImage, mPreviewImage and mPreviewText are assigned, because
			// changePreview and DrawPreviewImage use them.
			DrawPreviewImage();
			mPreviewDialog.setContentView(mDialogLayout);
		}else{
			// On a reused dialog the views already exist, so it only redraws for the new position
			// and type.
			DrawPreviewImage();
		}
		mPreviewDialog.show();
	}
	/* Resizes the preview frame when the orientation of the shown template changes */
	public void changePreview(){
		
		// The shadow and image sizes come from landscape or portrait dimension resources. The
		// casts need both views to have FrameLayout parents in the dialog layout.
		if(mChangeDialog){
			if(mTemplateType==ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)(mShadowImage.getLayoutParams()); 
				params.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_landscape_width);
				params.height= (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_landscape_height);
				mShadowImage.setLayoutParams(params);
				mShadowImage.setBackgroundResource(R.drawable.template_preview_shadow_h);

				params = (FrameLayout.LayoutParams)(mPreviewImage.getLayoutParams()); 
				params.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_image_landscape_width);
				params.height= (int) mContext.getResources().getDimension(R.dimen.template_preview_image_landscape_height);
				mPreviewImage.setLayoutParams(params);
			}else{
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)(mShadowImage.getLayoutParams()); 
				params.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_portrait_width);
				params.height= (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_portrait_height);
				mShadowImage.setLayoutParams(params);
				mShadowImage.setBackgroundResource(R.drawable.template_preview_shadow);

				params = (FrameLayout.LayoutParams)(mPreviewImage.getLayoutParams()); 
				params.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_image_portrait_width);
				params.height= (int) mContext.getResources().getDimension(R.dimen.template_preview_image_portrait_height);
				mPreviewImage.setLayoutParams(params);
			}
			mChangeDialog = false;
		}
	}
	/**
	 * Picks the preview image array by orientation, and for portrait by Common.IsJPNCModel(). It
	 * indexes the array by mSelectPos for preloaded items, and getResourceId returns 0 when that
	 * entry has no resource. Downloaded items show their thumbnail file instead.
	 */
	public void DrawPreviewImage(){
		TypedArray array = null;
		if(mTemplateType==ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE){
			array = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape);
		}else if(Common.IsJPNCModel()){
			array = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev_jpn);
		}else{
			array = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev);
		}
		
		// Resizes the frame first so the new image is drawn into sizes that match its orientation.
		changePreview();
		TemplateItem previewItem = getAdapter().mSettingTemplateItems[mSelectPos];
		if(previewItem.type == ChangeDefaultTemplateAdapter.PRELOAD)
			mPreviewImage.setBackground(
					ScreenCodecDecoderWrapper.getDrawable(getResources(),
					array.getResourceId(mSelectPos, 0)));
		else
			mPreviewImage.setBackground(new BitmapDrawable(getResources(),
					BitmapFactory.decodeFile(previewItem.thumbnailFullpath + previewItem.thumbnailName)));
		
        // Preloaded items take a name from the name array at the same index, while downloaded
        // items show their file name without the extension.
        if(getAdapter().mSettingTemplateItems[mSelectPos].type == ChangeDefaultTemplateAdapter.PRELOAD){
        	TypedArray nameArray = null;
        	if(mTemplateType == ChangeDefaultTemplateAdapter.CHANGE_DEFAULT_TEMPLATE_LANDSCAPE)
            	nameArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
        	else if(Common.IsJPNCModel())
        		nameArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name_jpn);
            else
        		nameArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name);	
        	int pos = nameArray.getResourceId(mSelectPos, 0);
        	if(pos == 0)	 // No localized name mapped; show the file name instead
        		mPreviewText.setText(getAdapter().mSettingTemplateItems[mSelectPos].name.replace(mContext.getString(R.string.string_spd_extension),""));
        	else
        		mPreviewText.setText(pos);
        	
            // Both typed arrays are recycled once the resource ids are read.
            nameArray.recycle();
        }else{
        	mPreviewText.setText(getAdapter().mSettingTemplateItems[mSelectPos].name.replace(mContext.getString(R.string.string_spd_extension),""));
        }
        array.recycle();	
	}

	/**
	 * One adapter per orientation. Its constructor builds the item list, and mBeforPosition and
	 * mBeforView hold the selection that the activity reads and changes directly.
	 */
	public class ChangeDefaultTemplateAdapter extends BaseAdapter {

		/**
		 * Orientation codes, also stored in the activity's mTemplateType and passed to
		 * CreatePreviewDialog.
		 */
		public static final int CHANGE_DEFAULT_TEMPLATE_PORTRAIT = 1;
		public static final int CHANGE_DEFAULT_TEMPLATE_LANDSCAPE = 2;

		/**
		 * Item type codes; the chosen item's code is what the done action saves to preferences.
		 */
		private static final int PRELOAD = 0;
		private static final int DOWNLOAD = 1;
		private static final String SETUPWIZARD_PREF = "setupWizard"; 
		private final String ISTEMPLATE = FileInfo.ISTEMPLATE;
		private final String ISTEMPLATETYPE = FileInfo.ISTEMPLATETYPE;
		
		private final int mChangeType;
		private final Context mContext;
		private ImageView mGridItemFocus;
		private ImageView mCover;
		private ImageView mTemplateSelect;
		private TextView mTemplateName;
		private Template mTemplateMgr;
		/**
		 * Index of the checked item in mSettingTemplateItems, or -1 when nothing is checked.
		 */
		public int mBeforPosition;
		/**
		 * The row view currently showing the check, or null when no checked row has been drawn or
		 * tapped.
		 */
		public View mBeforView;
		/**
		 * Preloaded items first, then downloaded ones, so an index below the preload count is
		 * always PRELOAD.
		 */
		public TemplateItem[] mSettingTemplateItems;
		private String[] mPreloadTemplateFilename;
		private String[] mPreloadLandscapeTemplateFilename;
		private String[] mDownTemplateFilename;
		private String[] mDownLandscapeTemplateFilename;
		private String[] mThumbnailFilename;

		public ChangeDefaultTemplateAdapter(Context context, int templateType) {
			mContext = context;
			mChangeType = templateType;
			// These locals hold the stored type and path, not the activity's field of the same
			// name.
			int mTemplateType = 0;
			String mTemplatePath = null;
			SharedPreferences setupWiz_pref = mContext.getSharedPreferences(SETUPWIZARD_PREF, Context.MODE_PRIVATE);
			if(mChangeType == CHANGE_DEFAULT_TEMPLATE_PORTRAIT){
				mTemplateMgr = new Template();
				TypedArray thumbnail = null;
				if(Common.IsJPNCModel()){
					thumbnail = mContext.getResources().obtainTypedArray(R.array.template_item_images_thumb_jpn);
				}else{
					thumbnail = mContext.getResources().obtainTypedArray(R.array.template_item_images_thumb);
				}
				mBeforView = null;
				mPreloadTemplateFilename = mTemplateMgr.getTemplateList(0);
				mDownTemplateFilename = mTemplateMgr.getTemplateList(1);
				mThumbnailFilename = mTemplateMgr.getThumbnailList();
				// Example: 4 preloaded and 2 downloaded files give 6 slots, with the downloaded
				// items at 4 and 5.
				mSettingTemplateItems = new TemplateItem[mPreloadTemplateFilename.length + mDownTemplateFilename.length];
				int i;
				for (i=0; i<mPreloadTemplateFilename.length; i++) {
					mSettingTemplateItems[i] = new TemplateItem(PRELOAD, mPreloadTemplateFilename[i],
							Template.INTERNAL_ASSETS_PORTRAIT_PATH, null, thumbnail.getResourceId(i, 0), null);
				}
				int forStart = mPreloadTemplateFilename.length;
				for (i=0; i<mDownTemplateFilename.length; i++) {
					// Downloaded items take thumbnail name i from getThumbnailList, so that list
					// must line up with the downloaded file list. In the example above, slots 4
					// and 5 use mThumbnailFilename[0] and [1].
					mSettingTemplateItems[forStart+i] = new TemplateItem(DOWNLOAD, mDownTemplateFilename[i],
							Template.getInternalDownloadPortraitPath(), mThumbnailFilename[i], 0, Template.getInternalThumbnailPath());
				}

				mBeforPosition = -1;
				// Type defaults to 0 and path to null. A null path never equals a built path, so
				// nothing is marked when no default is saved.
				mTemplateType = setupWiz_pref.getInt(ISTEMPLATETYPE, 0);
				mTemplatePath = setupWiz_pref.getString(ISTEMPLATE, null);
				for(i=0; i < mSettingTemplateItems.length; i++){
					String templatePath = mSettingTemplateItems[i].fullpath + mSettingTemplateItems[i].name;
					// The loop does not break, so if several items match, the last one is marked.
					if(mSettingTemplateItems[i].type == mTemplateType && templatePath.equals(mTemplatePath)){
						mBeforPosition = i;
					}
				}
				// The thumbnail ids were copied into the items, so the typed array can be
				// released.
				thumbnail.recycle();
			}else if(mChangeType == CHANGE_DEFAULT_TEMPLATE_LANDSCAPE){
				mTemplateMgr = new Template();
				TypedArray thumbnail = mContext.getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape);
				mBeforView = null;
				// The same construction as the portrait branch, using the landscape file lists,
				// assets path and thumbnail array.
				mPreloadLandscapeTemplateFilename = mTemplateMgr.getTemplateList(5);
				mDownLandscapeTemplateFilename = mTemplateMgr.getTemplateList(6);
				mThumbnailFilename = mTemplateMgr.getThumbnailList();
				mSettingTemplateItems = new TemplateItem[mPreloadLandscapeTemplateFilename.length + mDownLandscapeTemplateFilename.length];
				int i;
				for (i=0; i<mPreloadLandscapeTemplateFilename.length; i++) {
					mSettingTemplateItems[i] = new TemplateItem(PRELOAD, mPreloadLandscapeTemplateFilename[i],
							Template.INTERNAL_ASSETS_LANDSCAPE_PATH, null, thumbnail.getResourceId(i, 0), null);
				}
				int forStart = mPreloadLandscapeTemplateFilename.length;
				for (i=0; i<mDownLandscapeTemplateFilename.length; i++) {
					mSettingTemplateItems[forStart+i] = new TemplateItem(DOWNLOAD, mDownLandscapeTemplateFilename[i],
							Template.getInternalDownloadLandscapePath(), mThumbnailFilename[i], 0, Template.getInternalThumbnailPath());
				}

				mBeforPosition = -1;
				mTemplateType = setupWiz_pref.getInt(ISTEMPLATETYPE, 0);
				mTemplatePath = setupWiz_pref.getString(ISTEMPLATE, null);
				for(i=0; i < mSettingTemplateItems.length; i++){
					String templatePath = mSettingTemplateItems[i].fullpath + mSettingTemplateItems[i].name;
					if(mSettingTemplateItems[i].type == mTemplateType && templatePath.equals(mTemplatePath)){
						mBeforPosition = i;
					}
				}
				thumbnail.recycle();
			}
		}

		@Override
		public int getCount() {
			// The item array is sized in the constructor and never resized, so the count stays
			// fixed for the adapter's life.
			return mSettingTemplateItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mSettingTemplateItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if(mChangeType == CHANGE_DEFAULT_TEMPLATE_PORTRAIT){
				convertView  = inflater.inflate(R.layout.activity_setting_change_default_template_item, null);

				if (convertView != null){
					mCover = (ImageView)convertView.findViewById(R.id.setting_change_default_template);
					TemplateItem item = mSettingTemplateItems[position]; 

					mTemplateName = (TextView) convertView.findViewById(R.id.setting_change_default_template_name);
					mTemplateName.setVisibility(View.VISIBLE);
					
					if(item.type == PRELOAD){
						TypedArray template = null;
						if(Common.IsJPNCModel()){
							template = mContext.getResources().obtainTypedArray(R.array.preload_template_name_jpn);
						}else{
							template = mContext.getResources().obtainTypedArray(R.array.preload_template_name);
						}
			        	// Indexing the name array by position works because preloaded items come
			        	// first; an id of 0 means no mapped name.
			        	int pos = template.getResourceId(position, 0);
			        	if(pos == 0)	 // No localized name mapped; show the file name instead
			        		mTemplateName.setText(item.name.replace(mContext.getString(R.string.string_spd_extension),""));
			        	else
			        		mTemplateName.setText(pos);
			        	
			            template.recycle();
					}else{
						mTemplateName.setText(item.name.replace(mContext.getString(R.string.string_spd_extension),""));
					}

					final int selectPosition = position;
					View searchSelect = convertView.findViewById(R.id.setting_change_default_template_search);
					// The magnifier opens the preview at this row's position and in this adapter's
					// orientation.
					searchSelect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CreatePreviewDialog(selectPosition,mChangeType);
						}
					});

					mGridItemFocus = (ImageView) convertView
							.findViewById(R.id.setting_change_default_template_focus);
					mGridItemFocus.setVisibility(View.VISIBLE);
					if(item.type == PRELOAD){
						mCover.setImageResource(item.thumbnailDrawableId);
					}else{ //item.type == DOWNLOAD
						// BitmapFactory.decodeFile returns null when the file is missing or cannot
						// be decoded, which leaves the cover empty.
						Bitmap tempView = BitmapFactory.decodeFile(item.thumbnailFullpath + item.thumbnailName);
						mCover.setImageBitmap(tempView);
					}
					// Re-marking here points mBeforView at the freshly inflated row, so
					// ClearBeforView hides the check on the view actually on screen.
					if (mBeforPosition == position) {
						mTemplateSelect = (ImageView) convertView.findViewById(R.id.setting_change_default_template_select);
						mTemplateSelect.setVisibility(View.VISIBLE);
						mBeforView = convertView;
					}
				}
			}else if(mChangeType == CHANGE_DEFAULT_TEMPLATE_LANDSCAPE){
				// Same as the portrait branch, except for the landscape row layout and a name
				// array that does not depend on Common.IsJPNCModel().
				convertView  = inflater.inflate(R.layout.activity_setting_change_default_template_landscape_item, null);

				if (convertView != null){
					mCover = (ImageView)convertView.findViewById(R.id.setting_change_default_template);
					TemplateItem item = mSettingTemplateItems[position]; 

					mTemplateName = (TextView) convertView.findViewById(R.id.setting_change_default_template_name);
					mTemplateName.setVisibility(View.VISIBLE);
					
					if(item.type == PRELOAD){
						TypedArray template = mContext.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
			        	int pos = template.getResourceId(position, 0);
			        	if(pos == 0)	 // No localized name mapped; show the file name instead
			        		mTemplateName.setText(item.name.replace(mContext.getString(R.string.string_spd_extension),""));
			        	else
			        		mTemplateName.setText(pos);
			        	
			            template.recycle();
					}else{
						mTemplateName.setText(item.name.replace(mContext.getString(R.string.string_spd_extension),""));
					}

					final int selectPosition = position;
					View searchSelect = convertView.findViewById(R.id.setting_change_default_template_search);
					searchSelect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CreatePreviewDialog(selectPosition,mChangeType);
						}
					});

					mGridItemFocus = (ImageView) convertView
							.findViewById(R.id.setting_change_default_template_focus);
					mGridItemFocus.setVisibility(View.VISIBLE);
					if(item.type == PRELOAD){
						mCover.setImageResource(item.thumbnailDrawableId);
					}else{ //item.type == DOWNLOAD
						Bitmap tempView = BitmapFactory.decodeFile(item.thumbnailFullpath + item.thumbnailName);
						mCover.setImageBitmap(tempView);
					}
					if (mBeforPosition == position) {
						mTemplateSelect = (ImageView) convertView.findViewById(R.id.setting_change_default_template_select);
						mTemplateSelect.setVisibility(View.VISIBLE);
						mBeforView = convertView;
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds one template entry. Preloaded items carry a thumbnail drawable id with null name and
	 * path, while downloaded items carry a thumbnail file name and path with id 0.
	 */
	public static class TemplateItem {
		public int type;
		public String name;
		public String fullpath;
		public String thumbnailName;
		public int thumbnailDrawableId;
		public String thumbnailFullpath;

		/**
		 * Note the argument order: thumbnailName comes before thumbnailDrawableId, the reverse of
		 * the assignments below.
		 */
		public TemplateItem(int type, String name, String fullpath, String thumbnailName, int thumbnailDrawableId, String thumbnailFullpath) {
			this.type = type;
			this.name = name;
			this.fullpath = fullpath;
			this.thumbnailDrawableId = thumbnailDrawableId;
			this.thumbnailName = thumbnailName;
			this.thumbnailFullpath = thumbnailFullpath;
		}
	}


}
