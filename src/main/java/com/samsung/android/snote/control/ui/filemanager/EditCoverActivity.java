/*
 * Lets the user pick a note cover, either from grids of cover images or from a page thumbnail of
 * the note that is then cropped. onCreate reads the intent extras and builds one of two screens
 * depending on the cover kind, and both screens share displayActionBar and the single onItemClick
 * dispatcher. The preset and all-cover adapters share selection state, so a click in one grid
 * clears the highlight in the other, and the chosen cover index goes back to the caller under
 * "coverType". The page path renders the tapped page to a temporary PNG beside the note, starts a
 * crop activity for a result, and onActivityResult deletes that PNG and passes the crop result on.
 * Grid sizes are recomputed from the configuration at creation and again in
 * onConfigurationChanged.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageThumbnailTask;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves as the item click listener for all three grids, and onItemClick tells them apart by the
 * view id of the grid that was clicked.
 */
public class EditCoverActivity extends Activity implements AdapterView.OnItemClickListener
{

	private LinearLayout mEditCoverLayout;
	private Button mActionbarCancelBtn;
	private Button mActionbarDoneBtn;
	private ImageView mActionbarDividerImg;
	private TextView mPresetTitle;
	private TextView mAllTitle;
	private Context mContext;
	private PresetsCoverAdapter mPresetsCoverAdapter;
	private AllCoverAdapter mAllCoverAdapter;
	private EditThumbnailCoverAdapter mEditThumbnailCoverAdapter;
	private GridView mPresetsCoverGridView;
	private GridView mAllCoverGridView;
	private GridView mPageCoverGridView;
	private CoverInfo mCoverInfo;
	/**
	 * Time of the last accepted page-thumbnail click, used for the 3000 ms guard; it starts at 0,
	 * so the first click always passes because the current time is far more than 3000 ms after 0.
	 */
	private long mLastItemClickTime = 0;
	public final static String COVER_PAGE_TYPE = "changePage";
	public final static String COVER_IMAGE_TYPE = "changeImage";
	/**
	 * Request code for the crop activity started from the page grid; onActivityResult reacts only
	 * to this code.
	 */
	private static final int REQUEST_CROP_NOTE = 11;
	/**
	 * Values of mCoverKind: ALL_COVER builds the preset and all-cover grids, and THUMBNAIL_COVER
	 * builds the page thumbnail grid.
	 */
	private final static int ALL_COVER = 1;
	private final static int THUMBNAIL_COVER = 2;
	/**
	 * Product code from Common; together with the tablet flag, the values 0 and 3 select the
	 * menu-based action bar instead of the custom cancel bar.
	 */
	private int mProductName;

	/**
	 * Index of the current cover in the cover_item_image array, used to decide which grid shows
	 * the highlight.
	 */
	private int mCoverType;
	private int mCoverKind; // ALL_COVER = 1  or THUMBNAIL_COVER = 2;
	/**
	 * Page count of the note, which sets the number of cells in the thumbnail grid.
	 */
	private int mNotePageNum;
	private String mNotePath;
	private String mNotePassword;
	/**
	 * Optional crop output path taken from the caller; when it is null, no "output" extra is added
	 * to the crop intent.
	 */
	private String mImageCropOutPath;
	/**
	 * Path of the temporary PNG of the tapped page, which is handed to the crop activity and
	 * deleted when the crop returns.
	 */
	private String mCropFileName;

	/**
	 * Set from the note file's orientation in initEditThumbnailCoverView, and read by the adapter
	 * and both layout methods to pick landscape dimensions and item layouts.
	 */
	private boolean mIsLandscape = false;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Makes the window full screen and ORs an extra platform private flag into its attributes
		// before the content view is set.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		attrs.privateFlags |= 0x2000;
		getWindow().setAttributes(attrs);

		setContentView(R.layout.filemanager_editcover);

		mContext = this;
		final Intent intent = getIntent();
		// Missing extras fall back to cover 0, the all-cover screen and page count -1; a cover
		// kind other than 1 or 2 builds neither screen.
		mCoverType = intent.getIntExtra("coverType", 0);
		mCoverKind = intent.getIntExtra("coverKind", ALL_COVER);
		mNotePageNum = intent.getIntExtra("getPage",-1);
		mNotePath = intent.getStringExtra("notePath");
		mNotePassword = intent.getStringExtra("amho");
		mImageCropOutPath = intent.getStringExtra("tempImgOutPath");
		// Derived by appending to the note path, so a note at /x/a.spd gives /x/a.spd_crop.png
		// next to the note file.
		mCropFileName = mNotePath + "_crop.png";		
		mCoverInfo = CoverInfo.getInstance();
		mProductName = Common.getProductName();
		
		// Exactly one of the two screens is set up here, and onConfigurationChanged later branches
		// on the same mCoverKind value.
		if (mCoverKind == ALL_COVER) {
			initEditCoverView();
		} else if (mCoverKind == THUMBNAIL_COVER) {
			initEditThumbnailCoverView();
		}
		
	}
	
	@Override
	protected void onResume(){
		// The adapter exists only on the thumbnail screen; the base name is read again on every
		// resume so that thumbnail paths built by later getView calls use the current name.
		if(mEditThumbnailCoverAdapter != null){
			mEditThumbnailCoverAdapter.setThumbnailBaseName(ThumbDbManager.getThumbnailBaseName(mContext, mNotePath));
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy(){
		// Empties both the memory and disc caches of the shared ImageLoader singleton when this
		// screen is destroyed, which also affects anything else that uses that loader.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Inflate the menu; this adds items to the action bar if it is present.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the same condition as displayActionBar: tablets and products 0 and 3 get the
		// inflated menu with its done item hidden, so only cancel is left, while other devices
		// rely on the custom bar view.
		if (getResources().getBoolean(R.bool.tablet_config) || mProductName == 0 ||  mProductName == 3){
			getMenuInflater().inflate(R.menu.activity_setting_change_default,
					menu);
			// Hide the done button.
			MenuItem i = menu.findItem(R.id.menu_filemanager_option_menu_edit_cover_done);
			i.setVisible(false);
		} else {
			getActionBar().setDisplayShowCustomEnabled(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Both the home button and the menu cancel item close the screen without setting a result.
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_filemanager_option_menu_edit_cover_cancel:
			finish();
			break;
		default:
			break;
		}
		// Returns false for every item, after handling home and cancel above.
		return false;
	}
	
	/**
	 * Builds the action bar in one of two styles, matching the branch in onCreateOptionsMenu. It
	 * is called from both init methods and again after each configuration change, and each call in
	 * the phone branch inflates and installs a new custom view.
	 */
	private void displayActionBar() {
		ActionBar ab = getActionBar();
		if (getResources().getBoolean(R.bool.tablet_config) || mProductName == 0 ||  mProductName == 3){
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			// Only tablets show the "edit cover" title; products 0 and 3 on phones keep the up
			// button without a title.
			if (getResources().getBoolean(R.bool.tablet_config)) {
				ab.setDisplayShowTitleEnabled(true);
				ab.setTitle(getResources().getString(R.string.string_edit_cover));
			} else {
				ab.setDisplayShowTitleEnabled(false);	
			}
		} else { 
			// The custom bar shows only the cancel button, stretched to full width, because the
			// done button and the divider are hidden; a cover is picked by tapping a grid item,
			// not by pressing done.
			View mActionbarCancelDoneItem = LayoutInflater.from(mContext).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
			mActionbarDoneBtn = (Button) mActionbarCancelDoneItem.findViewById(R.id.actionbar_done_item_view);
			mActionbarCancelBtn = (Button) mActionbarCancelDoneItem.findViewById(R.id.actionbar_cancel_item_view);
			mActionbarDividerImg = (ImageView) mActionbarCancelDoneItem.findViewById(R.id.actionbar_divider_view);
			mActionbarCancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			mActionbarDoneBtn.setVisibility(View.GONE);
			mActionbarDividerImg.setVisibility(View.GONE);
			mActionbarCancelBtn.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			ab.setCustomView(mActionbarCancelDoneItem, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ab.setDisplayShowCustomEnabled(true);
		}
		// Re-runs onCreateOptionsMenu so the menu matches the action bar style just applied.
		invalidateOptionsMenu();
	}
	
	/**
	 * Sets up the preset and all-cover grids, their collapsible headers and their sizes, and
	 * decides which of the two grids highlights the current cover.
	 */
	private void initEditCoverView(){
		displayActionBar();
        
		// Preferences hold ISSELNUM, the number of presets, and the entries ISCOVER0, ISCOVER1 and
		// so on, each storing a 1-based cover index; subtracting 1 makes it comparable with
		// mCoverType. Example: ISSELNUM 2 with entries 4 and 7 gives the presets 3 and 6, so a
		// mCoverType of 6 is highlighted in the preset grid.
		SharedPreferences setupWizPref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		int ISSELNUM = setupWizPref.getInt(FileInfo.ISSELNUM, 0);
		int mPresetCoverType = -1;
		int mAllCoverType = -1;
		for(int num=0; num<ISSELNUM; num++){
			int n = setupWizPref.getInt(FileInfo.ISCOVER + num, 0)-1;
			if(mCoverType == n){
				mPresetCoverType = mCoverType;
			}
		}
		
		// When the current cover is not among the presets, it is highlighted in the all-cover grid
		// instead, so at most one of the two adapters receives a non-negative type.
		if(mPresetCoverType == -1)
			mAllCoverType = mCoverType;
		
		mPresetsCoverGridView = (GridView)findViewById(R.id.presets_gridview);
		mAllCoverGridView = (GridView)findViewById(R.id.allcover_gridview);
		// The page grid shares this layout file and is hidden on this screen.
		mPageCoverGridView = (GridView)findViewById(R.id.edit_thumbnail_cover_gridview);

		mEditCoverLayout = (LinearLayout)findViewById(R.id.edit_cover_layout);
		mPresetTitle = (TextView)findViewById(R.id.presets_textview);
		mAllTitle = (TextView)findViewById(R.id.all_textview);
		
		mEditCoverLayout.setVisibility(View.VISIBLE);
		mPageCoverGridView.setVisibility(View.GONE);
		mPresetsCoverAdapter = new PresetsCoverAdapter(mContext, mPresetCoverType);
		mPresetsCoverGridView.setAdapter(mPresetsCoverAdapter);
		
		mPresetsCoverGridView.setVerticalFadingEdgeEnabled(true);
		mPresetsCoverGridView.setFadingEdgeLength(10); 
        
		mPresetsCoverGridView.setOnItemClickListener(this);
		
		// The header works as an expander toggle: collapsing the grid shows the "open" arrow and
		// expanding it shows the "close" arrow. setBounds is needed because setCompoundDrawables
		// draws the drawable using its existing bounds.
		mPresetTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mPresetsCoverGridView.getVisibility() == View.VISIBLE){								
					Drawable arrowOpen = mContext.getResources().getDrawable(R.drawable.snote_expander_open);
					arrowOpen.setBounds(0, 0, arrowOpen.getIntrinsicWidth(), arrowOpen.getIntrinsicHeight());	    		
					mPresetTitle.setCompoundDrawables(null, null, arrowOpen, null);											
					mPresetsCoverGridView.setVisibility(View.GONE);
				}else{
					Drawable arrowClose = mContext.getResources().getDrawable(R.drawable.snote_expander_close);
					arrowClose.setBounds(0, 0, arrowClose.getIntrinsicWidth(), arrowClose.getIntrinsicHeight());		    	
					mPresetTitle.setCompoundDrawables(null, null, arrowClose, null);
					mPresetsCoverGridView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		mAllCoverAdapter = new AllCoverAdapter(mContext, mAllCoverType);
		mAllCoverGridView.setAdapter(mAllCoverAdapter);
		
		mAllCoverGridView.setVerticalFadingEdgeEnabled(true);
		mAllCoverGridView.setFadingEdgeLength(10); 
		
		mAllCoverGridView.setOnItemClickListener(this);
		
		// Same expander behaviour as the preset header, applied to the all-cover grid.
		mAllTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mAllCoverGridView.getVisibility() == View.VISIBLE){
					Drawable arrowOpen = mContext.getResources().getDrawable(R.drawable.snote_expander_open);
					arrowOpen.setBounds(0, 0, arrowOpen.getIntrinsicWidth(), arrowOpen.getIntrinsicHeight());
					mAllTitle.setCompoundDrawables(null, null, arrowOpen, null);
					mAllCoverGridView.setVisibility(View.GONE);
				}else{
					Drawable arrowClose = mContext.getResources().getDrawable(R.drawable.snote_expander_close);
					arrowClose.setBounds(0, 0, arrowClose.getIntrinsicWidth(), arrowClose.getIntrinsicHeight());		    	
					mAllTitle.setCompoundDrawables(null, null, arrowClose, null);
					mAllCoverGridView.setVisibility(View.VISIBLE);
				
				}
			}
		});
		
		// Header text is bold on tablets and normal on phones.
		if(mContext.getResources().getBoolean(R.bool.tablet_config)){
			mPresetTitle.setTypeface(null, Typeface.BOLD);
			mAllTitle.setTypeface(null, Typeface.BOLD);
		}else{
			mPresetTitle.setTypeface(null, Typeface.NORMAL);
			mAllTitle.setTypeface(null, Typeface.NORMAL);
		}
		
		// Any Throwable raised while setting the custom overscroll edge and glow drawables is
		// swallowed, so the screen still opens with the default overscroll look.
		try {
			Drawable EdgeDrawable = mContext.getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
			Drawable GlowDrawable = mContext.getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
			// The edge-glow setter is a device extension of the list views, looked up by name.
			mPresetsCoverGridView.getClass().getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mPresetsCoverGridView, EdgeDrawable, GlowDrawable);
			mAllCoverGridView.getClass().getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mAllCoverGridView, EdgeDrawable, GlowDrawable);
		} catch (Throwable e) {
			
		}
		
		//Layout setting.
		setCoverGridViewLayout(getResources().getConfiguration());
	}
	
	/**
	 * Sets up the single page thumbnail grid for the note at mNotePath, with one cell per page.
	 */
	private void initEditThumbnailCoverView(){
		displayActionBar();
		
		// 0: portrait
		if (SpenNoteFile.getOrientation(mNotePath) == 0) {
			// mIsLandscape has to be set before the adapter is built and before the layout call
			// below, because both of them read it.
			mIsLandscape = false;
		} else {
			mIsLandscape = true;
		}
		
		mEditCoverLayout = (LinearLayout)findViewById(R.id.edit_cover_layout);
		mPageCoverGridView = (GridView)findViewById(R.id.edit_thumbnail_cover_gridview);
		
		mEditCoverLayout.setVisibility(View.GONE);
		mPageCoverGridView.setVisibility(View.VISIBLE);
		
		mEditThumbnailCoverAdapter = new EditThumbnailCoverAdapter(mContext, mNotePath, mNotePageNum,mIsLandscape);
		
		int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_width);
		int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_right);
		int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
		int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_left);
				
		// Both branches make the same calls, with landscape or portrait dimensions;
		// setPageCoverGridViewLayout at the end sets them again, this time with bottom padding and
		// spacing added.
		if(mIsLandscape){
			itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_width);
			paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_right);
			paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_top);
			paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_left);
				
			mPageCoverGridView.setColumnWidth(itemWidth);
			mPageCoverGridView.setPadding(paddingLeft, paddingTop, paddingRight, 0);							
		}else{
			mPageCoverGridView.setColumnWidth(itemWidth);
			mPageCoverGridView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
		}
		
		mPageCoverGridView.setAdapter(mEditThumbnailCoverAdapter);
		
		mPageCoverGridView.setVerticalFadingEdgeEnabled(true);
		mPageCoverGridView.setFadingEdgeLength(10); 
        
		// Clicks reach onItemClick through the edit_thumbnail_cover_gridview case.
		mPageCoverGridView.setOnItemClickListener(this);
		
		try {
			Drawable EdgeDrawable = mContext.getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
			Drawable GlowDrawable = mContext.getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
			// The edge-glow setter is a device extension of the list views, looked up by name.
			mPageCoverGridView.getClass().getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mPageCoverGridView, EdgeDrawable, GlowDrawable);
		} catch (Throwable e) {
			
		}
		
		// Pause image loading while flinging.
		PauseOnScrollListener mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
		mPageCoverGridView.setOnScrollListener(mPauseOnScrollListener);
		
		//Layout setting.
		setPageCoverGridViewLayout(getResources().getConfiguration());
	}

	/**
	 * The temporary page PNG is deleted on every crop return, whether it succeeded or was
	 * cancelled. Only RESULT_OK forwards the crop data to the caller and closes; after a cancel
	 * the grid stays open so another page can be chosen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case REQUEST_CROP_NOTE:
				File file = new File(mCropFileName);		
				// Does nothing when the file is already gone; a failed delete is logged but does
				// not stop the result from being forwarded.
				if(file.exists() && !file.delete()){
					Log.e(this,"REQUEST_CROP_NOTE : Delete CropFile is fail!");
				}
				if(resultCode == Activity.RESULT_OK){	
					setResult(Activity.RESULT_OK, data);	
					finish();
				}
				break;
		}
	}
	
	/**
	 * Dispatches on the grid id. The two cover grids return a cover index straight away, while the
	 * page grid starts a crop of the tapped page.
	 */
	public void onItemClick(AdapterView<?> parent, final View convertView, final int pos,long id) {
		switch(parent.getId()){
		case R.id.presets_gridview :
			// Moves the highlight to the preset grid, then maps the grid position back through
			// preferences to a cover index. Example: position 1 with an ISCOVER1 entry of 7
			// returns coverType 6. The screen finishes even when the adapters are null, and in
			// that case no result has been set.
			if(mPresetsCoverAdapter != null  && mAllCoverAdapter != null){
				mAllCoverAdapter.mBeforCoverType = -1;
				mPresetsCoverAdapter.mBeforCoverIdx = pos;
				mAllCoverAdapter.notifyDataSetChanged();
				mPresetsCoverAdapter.notifyDataSetChanged();
				
				Intent intent1 = new Intent();
				SharedPreferences setupWizPref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
				int coverType = setupWizPref.getInt(FileInfo.ISCOVER+pos, 0) - 1;
				intent1.putExtra("coverType", coverType);
				setResult(RESULT_OK, intent1);
			}
			finish();
			break;
		// The all-cover grid lists every entry of cover_item_image in order, so the grid position
		// is already the cover index and is returned as is.
		case R.id.allcover_gridview :
			if(mPresetsCoverAdapter != null  && mAllCoverAdapter != null){
				mPresetsCoverAdapter.mBeforCoverIdx = -1;
				mAllCoverAdapter.mBeforCoverType = pos;
				mPresetsCoverAdapter.notifyDataSetChanged();
				mAllCoverAdapter.notifyDataSetChanged();
				
				Intent intent2 = new Intent();
				intent2.putExtra("coverType", pos);
				setResult(RESULT_OK, intent2);
			}
			finish();
			break;
		case R.id.edit_thumbnail_cover_gridview:
			if (mEditThumbnailCoverAdapter != null) {	
				
				// Ignore repeated clicks within 3 seconds.
				if ((System.currentTimeMillis() - mLastItemClickTime) < 3000) {
					return;
				}
				mLastItemClickTime = System.currentTimeMillis();
				// Shrinks the cell to 0.9 over 100 ms and then restores it. A ViewPropertyAnimator
				// keeps its listener across animations, so the restore animation clears it with
				// setListener(null); otherwise the render and crop in onAnimationEnd would run a
				// second time.
				convertView.animate()
					.scaleX(0.9f)
					.scaleY(0.9f)
					.setDuration(100)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							convertView.animate()
								.scaleX(1f)
								.scaleY(1f)
								.setDuration(100)
								.setListener(null);
						}
					})
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
						}
						@Override
						public void onAnimationRepeat(Animator arg0) {
						}
						@Override
						public void onAnimationEnd(Animator arg0) {
							// Records the tapped page so the render below and the adapter share
							// the same index.
							mEditThumbnailCoverAdapter.mBeforPosition =  pos;
							mEditThumbnailCoverAdapter.notifyDataSetChanged();
							
							final Intent intent = new Intent("com.android.camera.action.CROP");
							SpenNoteDoc spenNoteDoc = null;
							SpenCapturePage capturePage = null;
							Bitmap bitmap = null;
							try {
								// Opens the note with the password from the intent at
								// Common.SCREEN_WIDTH and renders the page at the tapped grid
								// position into a bitmap; any exception leaves bitmap null.
								spenNoteDoc = new SpenNoteDoc(mContext, mNotePath, mNotePassword, Common.SCREEN_WIDTH, 0);
								capturePage = new SpenCapturePage(mContext);
								SpenPageDoc pageDoc = spenNoteDoc.getPage(mEditThumbnailCoverAdapter.mBeforPosition);
								bitmap = PageThumbnailTask.getPageThumbnailSync(capturePage, pageDoc);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (capturePage != null) {
									capturePage.setPageDoc(null);
									capturePage.close();
								}
								if (spenNoteDoc != null) {
									try {
										spenNoteDoc.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							// A null bitmap means rendering failed, so a toast is shown and no
							// crop starts.
							if (bitmap != null) {
								FileOutputStream fos = null;
								boolean saved = false;
								try {
									// Writes the page as a PNG; PNG is lossless, so the quality
									// value of 100 has no effect on the result.
									fos = new FileOutputStream(mCropFileName);
									saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									if (fos != null) {
										try {
											fos.close();
										} catch (IOException e) {
											saved = false;
											e.printStackTrace();
										}
									}
								}
								
								if (!saved) {
									Log.e(this, "onClick : crop file is not saved!");
									String toastMsg = EditCoverActivity.this.getResources().getString(R.string.string_failed_to_set_cover);
									Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
									return;
								}
								
								// Builds the crop request: the source is the temporary PNG, the
								// aspect ratio is 17:12, scaling is on and the data is returned in
								// the result; an output path is added only when the caller
								// supplied one.
								File file = new File(mCropFileName);
								intent.setDataAndType(Uri.fromFile(file), "image/*");
								intent.putExtra("scale", true);
								intent.putExtra("return-data", true);
								intent.putExtra("aspectX", 17);
								intent.putExtra("aspectY", 12);
								if(mImageCropOutPath != null){
									intent.putExtra("output", mImageCropOutPath);
								}		
								// The result comes back to onActivityResult under
								// REQUEST_CROP_NOTE.
								startActivityForResult(intent,REQUEST_CROP_NOTE);
							} else {
								Log.e(this, "onClick : bitmap is null!");
								String toastMsg = EditCoverActivity.this.getResources().getString(R.string.string_failed_to_set_cover);
								Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});
			}
			break;
		}
	}
	
	/**
	 * Shows only the covers listed in the setup preferences, in preference order, and maps each
	 * grid position to a drawable resource id.
	 */
	private class PresetsCoverAdapter extends BaseAdapter {
		/**
		 * Grid position that shows the selector, or -1 for none; onItemClick moves it and clears
		 * the all-cover highlight.
		 */
		public int mBeforCoverIdx = -1;
		public int mBeforCoverType = -1;
		private final Context mContext;
		private final LayoutInflater mInflater;
		private final int[] mPresetsCoverImage;
		private int mTitleColorResId;
		
		public PresetsCoverAdapter(Context context, int coverType) {
			mContext = context;
			mBeforCoverType = coverType;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Resolves each stored 1-based cover index to its drawable and remembers which
			// position holds the current cover; the TypedArray is recycled once it has been read.
			TypedArray mCoverImageArr = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
			SharedPreferences setupWizPref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
			int ISSELNUM = setupWizPref.getInt(FileInfo.ISSELNUM, 0);
			mPresetsCoverImage = new int[ISSELNUM];
			for(int i = 0; i < ISSELNUM; i ++){
				int coverIdx = setupWizPref.getInt(FileInfo.ISCOVER+i, 0) - 1;
				mPresetsCoverImage[i] = mCoverImageArr.getResourceId(coverIdx, 0);
				if(mBeforCoverType == coverIdx)
					mBeforCoverIdx = i;
			}
			mCoverImageArr.recycle();
		}

		@Override
		public int getCount() {
			return mPresetsCoverImage.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position , View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.filemanager_editcover_item,
						null);
				holder = new ViewHolder();
				holder.mCoverImageView = (ImageView) convertView.findViewById(R.id.edit_cover_image_item);
				holder.mCoverSelector = (ImageView) convertView.findViewById(R.id.edit_cover_image_item_selector);
				holder.mCoverFocus = (ImageView) convertView.findViewById(R.id.edit_cover_image_item_selector_focus);
				holder.mCoverTitle = (TextView) convertView.findViewById(R.id.edit_cover_image_item_title);
				holder.mCoverFocus.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The title colour depends on the cover drawable and is looked up from CoverInfo by
			// resource id.
			mTitleColorResId = mCoverInfo.getTitleColor(mPresetsCoverImage[position]);
			holder.mCoverImageView.setImageResource(mPresetsCoverImage[position]);
			holder.mCoverTitle.setTextColor(mContext.getResources().getColor(mTitleColorResId));
			// The selector is set on every bind, because recycled cells may still carry a previous
			// cell's visibility.
			if(position == mBeforCoverIdx)
				holder.mCoverSelector.setVisibility(View.VISIBLE);
			else
				holder.mCoverSelector.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Cached in the item view's tag so a recycled view skips its findViewById lookups.
		 */
		class ViewHolder {
			ImageView mCoverImageView;
			TextView  mCoverTitle;
			ImageView mCoverSelector;
			ImageView mCoverFocus;
		}
	}//PresetsCoverAdapter

/**
 * Lists every drawable in cover_item_image in array order, so position and cover index are the
 * same.
 */
private class AllCoverAdapter extends BaseAdapter {
	/**
	 * Position that shows the selector, which is also a cover index, or -1 for none; onItemClick
	 * moves it and clears the preset highlight.
	 */
	public int mBeforCoverType = -1;
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final int[] mAllCoverImage;
	private int mTitleColorResId;
	
	public AllCoverAdapter(Context context, int coverType) {
		mContext = context;
		mBeforCoverType = coverType;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TypedArray mCoverImageArr = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
		mAllCoverImage = new int[mCoverImageArr.length()];
		for(int i = 0; i < mCoverImageArr.length(); i ++){
			mAllCoverImage[i] = mCoverImageArr.getResourceId(i, 0);
		}
		mCoverImageArr.recycle();
	}

	@Override
	public int getCount() {
		return mAllCoverImage.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position , View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filemanager_editcover_item,
					null);
			holder = new ViewHolder();
			holder.mCoverImageView = (ImageView) convertView.findViewById(R.id.edit_cover_image_item);
			holder.mCoverSelector = (ImageView) convertView.findViewById(R.id.edit_cover_image_item_selector);
			holder.mCoverFocus = (ImageView) convertView.findViewById(R.id.edit_cover_image_item_selector_focus);
			holder.mCoverTitle = (TextView) convertView.findViewById(R.id.edit_cover_image_item_title);
			holder.mCoverFocus.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Same binding as the preset adapter: a title colour per drawable, and a selector shown
		// only at mBeforCoverType.
		mTitleColorResId = mCoverInfo.getTitleColor(mAllCoverImage[position]);			
		holder.mCoverImageView.setImageResource(mAllCoverImage[position]);
		holder.mCoverTitle.setTextColor(mContext.getResources().getColor(mTitleColorResId));
		if(position == mBeforCoverType)
			holder.mCoverSelector.setVisibility(View.VISIBLE);
		else
			holder.mCoverSelector.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView mCoverImageView;
		TextView  mCoverTitle;
		ImageView mCoverSelector;
		ImageView mCoverFocus;
	}
}//AllCoverAdapter

	/**
	 * Gives one cell per note page and loads each cell's image asynchronously from a thumbnail
	 * file named from a base name and the page index.
	 */
	private static class EditThumbnailCoverAdapter extends BaseAdapter {
		private final Context mContext;
		private final LayoutInflater mInflater;
		/**
		 * Its length only sets getCount to the page count, and its entries are never assigned.
		 */
		private final int[] mThumbnailImage;		
		private boolean mIsLandscape = false;
		private String mNotePath = null;
		/**
		 * Page index of the last tapped cell, set by onItemClick and read when that page is
		 * rendered; it starts at 0.
		 */
		public int mBeforPosition;
		private final UniversalImageLoader mUniversalImageLoader;
		/**
		 * Base used to build each page's thumbnail path; it can be replaced through
		 * setThumbnailBaseName.
		 */
		private String mThumbnailBaseName;
		
		public EditThumbnailCoverAdapter(Context context, String filePath, int pageNum, boolean landscape) {
			mContext = context;
			mNotePath = filePath;
			mIsLandscape = landscape;
			mThumbnailImage = new int[pageNum];
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mBeforPosition = 0;
			mThumbnailBaseName = ThumbDbManager.getThumbnailBaseName(mContext, mNotePath);
			
			// The loader is sized to the landscape or portrait cell dimensions so that decoded
			// images match the cell size.
			if (mIsLandscape) {
				int mThumbNailWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_width);
				int mThumbNailHeight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_height);
				
				mUniversalImageLoader = new UniversalImageLoader(mThumbNailWidth,mThumbNailHeight);
			} else {
				int mThumbNailWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_width);
				int mThumbNailHeight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_height);
				
				mUniversalImageLoader = new UniversalImageLoader(mThumbNailWidth,mThumbNailHeight);
			}
		}
		@Override
		public int getCount() {
			return mThumbnailImage.length;
		}
		@Override
		public Object getItem(final int position) {
			return mThumbnailImage[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position , View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new cell gets the landscape or portrait layout, keeps the focus frame and hides
			// the title, because page thumbnails have no cover title.
			if (convertView == null) {
				if (mIsLandscape){
					convertView = mInflater.inflate(R.layout.filemanager_editcover_item_land, null);	
					holder = new ViewHolder();
					holder.coverImageView = (ImageView)convertView.findViewById(R.id.edit_cover_image_item_land);
					holder.coverSelector = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector_land);
					holder.coverFocus = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus_land);
					holder.coverTitle = (TextView) convertView.findViewById(R.id.edit_cover_image_item_title_land);
				}
				else{
					convertView = mInflater.inflate(R.layout.filemanager_editcover_item, null);	
					holder = new ViewHolder();
					holder.coverImageView = (ImageView)convertView.findViewById(R.id.edit_cover_image_item);
					holder.coverSelector = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector);
					holder.coverFocus = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus);
					holder.coverTitle = (TextView) convertView.findViewById(R.id.edit_cover_image_item_title);
				}
					
				holder.coverFocus.setVisibility(View.VISIBLE);
				holder.coverTitle.setVisibility(View.GONE);
				
				convertView.setTag(holder);
			}
			else {				
				Object obj = convertView.getTag();
				// Resets the scale at once, because a recycled view may still be shrunk from the
				// click animation.
				convertView.animate().scaleX(1f).scaleY(1f).setDuration(0);
				if(obj != null){
					holder = (ViewHolder)obj;
				}
				// A recycled view with no holder in its tag is replaced by a newly inflated one,
				// set up the same way as a new cell.
				if(holder == null) {
					if (mIsLandscape){
						convertView = mInflater.inflate(R.layout.filemanager_editcover_item_land, null);	
						holder = new ViewHolder();
						holder.coverImageView = (ImageView)convertView.findViewById(R.id.edit_cover_image_item_land);
						holder.coverSelector = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector_land);
						holder.coverFocus = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus_land);
						holder.coverTitle = (TextView) convertView.findViewById(R.id.edit_cover_image_item_title_land);
					}
					else{
						convertView = mInflater.inflate(R.layout.filemanager_editcover_item, null);	
						holder = new ViewHolder();
						holder.coverImageView = (ImageView)convertView.findViewById(R.id.edit_cover_image_item);
						holder.coverSelector = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector);
						holder.coverFocus = (ImageView)convertView.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus);
						holder.coverTitle = (TextView) convertView.findViewById(R.id.edit_cover_image_item_title);
					}
					
					holder.coverFocus.setVisibility(View.VISIBLE);
					holder.coverTitle.setVisibility(View.GONE);
					
					convertView.setTag(holder);
				}
			}	
			mUniversalImageLoader.getImageLoaderInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(mThumbnailBaseName, position), holder.coverImageView,  mUniversalImageLoader.getDisOptions());
			holder.coverSelector.setVisibility(View.GONE);
			return convertView;
		}
		public static class ViewHolder {
			ImageView coverImageView;
			ImageView coverSelector;
			ImageView coverFocus;
			TextView  coverTitle;
		}
		/**
		 * Called from onResume. No data change is signalled here, so cells already on screen keep
		 * their old images until they are bound again.
		 */
		public void setThumbnailBaseName(String thumbnailBaseName){
			mThumbnailBaseName = thumbnailBaseName;
		}
	}//EditThumbnailCoverAdapter

	/**
	 * Rebuilds the layout for the active screen, then the menu and the action bar, so the bar
	 * style and grid sizes follow the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(mCoverKind == ALL_COVER){
			setCoverGridViewLayout(newConfig);
		} else if(mCoverKind == THUMBNAIL_COVER) {
			setPageCoverGridViewLayout(newConfig);
		}
		invalidateOptionsMenu();
		displayActionBar();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Gives both cover grids fixed heights: 3 rows in portrait with 4 columns on tablets or 3 on
	 * phones, and 2 rows in landscape with 6 or 5 columns. The preset height fits every preset
	 * without scrolling, while the all-cover height always shows coverGridRowNum rows and the
	 * other covers scroll.
	 */
	private void setCoverGridViewLayout(Configuration newConfig) {
		int coverGridRowNum = 2;
		int coverGridColumnNum = 5;
		
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			coverGridRowNum = 3;
			if(getResources().getBoolean(R.bool.tablet_config)){
			    coverGridColumnNum = 4;
			}else{
				coverGridColumnNum = 3;
			}
		}else{
			coverGridRowNum = 2;
			if(getResources().getBoolean(R.bool.tablet_config)){
			    coverGridColumnNum = 6;
			}else{
				coverGridColumnNum = 5;
			}
		}	
		
		SharedPreferences setupWizPref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		int ISSELNUM = setupWizPref.getInt(FileInfo.ISSELNUM, 0);
		
		// Extra preset rows beyond the first, with rows = coverRowNum + 1. Example: 7 presets on a
		// phone in portrait (3 columns) gives (7-1)/3 = 2, so the height covers 3 item rows and 2
		// vertical spacings.
		int coverRowNum = (ISSELNUM-1)/coverGridColumnNum;
		
		int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_height);
		int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_width);
		int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_left);
		int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
		// Bottom padding reuses the top-padding dimension, so the space above and below the grid
		// is the same.
		int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
		int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_right);
		int horizontalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_horizontal_spacing);
		int verticalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_verticalSpacing);
		
		int presetsHeight = paddingTop + paddingBottom + coverRowNum*verticalSpacing + (coverRowNum+1)*itemHeight;
		// Example: in landscape with 2 rows this is both paddings, one vertical spacing and two
		// item heights.
		int allcoverHeight = paddingTop + paddingBottom + (coverGridRowNum-1)*verticalSpacing + coverGridRowNum*itemHeight;
		
		LinearLayout.LayoutParams presetsLayoutParams = (LinearLayout.LayoutParams)mPresetsCoverGridView.getLayoutParams();
		presetsLayoutParams.height = presetsHeight;
		mPresetsCoverGridView.setLayoutParams(presetsLayoutParams);
		
		mPresetsCoverGridView.setColumnWidth(itemWidth);
		mPresetsCoverGridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		mPresetsCoverGridView.setHorizontalSpacing(horizontalSpacing);
		mPresetsCoverGridView.setVerticalSpacing(verticalSpacing);
		
		LinearLayout.LayoutParams allcoverLayoutParams = (LinearLayout.LayoutParams)mAllCoverGridView.getLayoutParams();
		allcoverLayoutParams.height = allcoverHeight;
		mAllCoverGridView.setLayoutParams(allcoverLayoutParams);		
				
		mAllCoverGridView.setColumnWidth(itemWidth);
		mAllCoverGridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		mAllCoverGridView.setHorizontalSpacing(horizontalSpacing);
		mAllCoverGridView.setVerticalSpacing(verticalSpacing);
	}
	
	/**
	 * Depends only on the note's page orientation in mIsLandscape, not on newConfig, so rotating
	 * the device keeps the same cell size and padding; the bottom padding reuses the top-padding
	 * dimension.
	 */
	private void setPageCoverGridViewLayout(Configuration newConfig) {
		if(mIsLandscape) {
			int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_width);
			int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_left);
			int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_top);
			int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_top);
			int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_right);
			
			mPageCoverGridView.setColumnWidth(itemWidth);
			mPageCoverGridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mPageCoverGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_horizontal_spacing));
			mPageCoverGridView.setVerticalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_verticalSpacing));
		} else {
			int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_width);
			int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_left);
			int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
			int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
			int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_right);
			
			mPageCoverGridView.setColumnWidth(itemWidth);
			mPageCoverGridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mPageCoverGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_horizontal_spacing));
			mPageCoverGridView.setVerticalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_verticalSpacing));
		}
	}
}
