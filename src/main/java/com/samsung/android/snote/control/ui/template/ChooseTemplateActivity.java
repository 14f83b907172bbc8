/*
 * Lets the user pick a note template from portrait and landscape grids and returns the choice to
 * the calling activity as a result intent. onCreate reads the "type" and "help" extras, builds one
 * TemplateAdapter for each orientation that applies, and wires the grids, the collapsible group
 * headers and a pinch detector. A grid tap animates the cell, and when the animation ends
 * createNote sets the result and finishes. A tap on a cell's selector instead opens a preview
 * dialog that pages through getAdapter() using the shared mTemplateType and mSelectPos. clickecnt
 * is shared by every path so only the first selection is acted on, and in help mode an SNoteHelper
 * is anchored to a grid's fifth cell.
 */
package com.samsung.android.snote.control.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentFragment;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentPagePreviewFragment;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;

import java.util.ArrayList;

/**
 * Taps from both grids arrive through onItemClick, and the HelpPopup.IListener methods let the
 * help popup reach this activity.
 */
public class ChooseTemplateActivity extends FragmentActivity implements AdapterView.OnItemClickListener, HelpPopup.IListener {

	/**
	 * Values of mCurrentNoteType in add mode. The value -1 means the screen was not opened with
	 * type "add" and shows both orientations.
	 */
	private static final int NOTE_TYPE_PORTRAIT = 0;
	private static final int NOTE_TYPE_LANDSCAPE = 1;
	
	/**
	 * Orientation of the list the preview dialog is paging through. CreatePreviewDialog sets it,
	 * and the left and right buttons flip it when both lists exist.
	 */
	Template.TemplateType mTemplateType;// add template portrait/landscape gravity

	private String[] mPreloadTemplateFilename;
	
	private String[] mPreloadLandscapeTemplateFilename;

	private String[] mDownTemplateFilename;

	private String[] mDownLandscapeTemplateFilename;
	
	/**
	 * Thumbnail names shared by both adapters and overwritten by whichever adapter is built last.
	 * Download entry i of either orientation takes name i.
	 */
	private String[] mThumbnailFilename;

	private GridView mPortraitGridView;
	
	private GridView mLandscapeGridView;

	private TemplateAdapter mPortraitAdapter; 
	
	private TemplateAdapter mLandscapeAdapter;

	private String mAddTemplateType;

	/**
	 * Returns the landscape adapter only for LANDSCAPE. Any other value, including null before the
	 * first preview, selects the portrait adapter. In add mode only the adapter matching the
	 * current note exists, so callers set mTemplateType from the adapter they came from.
	 */
	TemplateAdapter getAdapter() {
		if ( mTemplateType == Template.TemplateType.LANDSCAPE ) {
			return mLandscapeAdapter;
		} else {
			return mPortraitAdapter;
		}
	}
	
	private Template mTemplate;

	/**
	 * Minimum change in pinch span, in the pixels ScaleGestureDetector reports, before a pinch
	 * folds or unfolds the groups.
	 */
	private static final int MINIMUM_DISTANCE = 100;
	
	/**
	 * Set from the "help" extra. It enables the tutorial helper and adds help step data to the
	 * result.
	 */
	private boolean mHelpMode;
	private SNoteHelper mSNoteHelper;

	private ScaleGestureDetector gestureScanner; 
	private ScrollView mScrollView;
	private RelativeLayout mPortraitGroup;
	private TextView mPortraitName;
	private RelativeLayout mlandscapeGroup;
	private TextView mLandscapeName;
	
	private Context mContext;

	/**
	 * Becomes 1 on the first grid selection and is reset only in onCreate. Later clicks, previews
	 * and scroll touches are therefore ignored while the chosen note is being returned.
	 */
	int clickecnt = 0;
	int mCheckCnt = 0;
	/**
	 * Stays -1 unless the screen was opened with type "add". In that case it holds
	 * NOTE_TYPE_PORTRAIT or NOTE_TYPE_LANDSCAPE for the current note, and only that orientation's
	 * grid is built.
	 */
	private int mCurrentNoteType = -1;
	

	/**
	 * Kept in a field so onDestroy can detach its listener.
	 */
	private Animation selItemAnimation = null;
	Dialog mPreviewDialog = null;
	ImageView mPreviewImage= null;
	TextView mPreviewText= null;
	View mPreviewLayout = null;
	ImageView mShadowImage = null;
	private View mSelItem;
	/**
	 * Item chosen by the grid tap; onAnimationEnd turns it into the result.
	 */
	private TemplateItem mSelectItem;
	/**
	 * True when the preview frame must be resized for the current orientation. changePreview
	 * clears it after resizing.
	 */
	boolean mChangeDialog = true;
	/**
	 * Opens the preview for item SelectItem of the template list. The dialog and its button
	 * listeners are built once and reused, so later calls only redraw. Setting mChangeDialog
	 * forces a resize, because the previous preview may have ended on the other orientation.
	 */
	public void CreatePreviewDialog(Template.TemplateType template, int SelectItem)
	{
		// A grid selection is already in progress, so no preview is shown.
		if (clickecnt > 0 )
			return;
		
		mTemplateType = template;
		mSelectPos = SelectItem;
		mChangeDialog = true;
		if (mPreviewDialog ==null)
		{
			mPreviewDialog = new Dialog(mContext);
			mPreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mPreviewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			LayoutInflater inflater = LayoutInflater.from(mContext);
			mPreviewLayout =inflater.inflate(R.layout.template_preview_dialog, null);
			Button btn = (Button)mPreviewLayout.findViewById(R.id.select_btn_cancel);
			btn.setOnClickListener(mPreviewDialogListener);
			btn = (Button)mPreviewLayout.findViewById(R.id.select_btn_select);
			btn.setOnClickListener(mPreviewDialogListener);
			btn = (Button)mPreviewLayout.findViewById(R.id.select_btn_left);
			btn.setOnClickListener(mPreviewDialogListener);
			btn = (Button)mPreviewLayout.findViewById(R.id.select_btn_right);
			btn.setOnClickListener(mPreviewDialogListener);
			
			mShadowImage= (ImageView)mPreviewLayout.findViewById(R.id.template_preview_shadow);
			mPreviewImage= (ImageView)mPreviewLayout.findViewById(R.id.template_preview_image);
			mPreviewText = (TextView)mPreviewLayout.findViewById(R.id.template_preview_text);
		
			
			DrawPreviewImage();
		
			mPreviewDialog.setContentView(mPreviewLayout);
		}
		else
		{
			DrawPreviewImage();
		}
		
		mPreviewDialog.show();
	}

	
	/**
	 * Resizes the shadow and image frames to the landscape or portrait dimension resources and
	 * swaps the shadow drawable. It does this only while mChangeDialog is set, so paging within
	 * one orientation skips the layout work.
	 */
	public void changePreview()
	{
		if ( mChangeDialog) {
			if ( mTemplateType ==  Template.TemplateType.LANDSCAPE) {
				FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams)mShadowImage.getLayoutParams();
				lp.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_landscape_width);
				lp.height = (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_landscape_height);
				mShadowImage.setLayoutParams(lp);


				mShadowImage.setBackgroundResource(R.drawable.template_preview_shadow_h);

				lp =(FrameLayout.LayoutParams)mPreviewImage.getLayoutParams();;
				lp.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_image_landscape_width);
				lp.height = (int) mContext.getResources().getDimension(R.dimen.template_preview_image_landscape_height);
				mPreviewImage.setLayoutParams(lp);
			} else {
				FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams)mShadowImage.getLayoutParams();
				lp.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_portrait_width);
				lp.height = (int) mContext.getResources().getDimension(R.dimen.template_preview_shadow_portrait_height);
				mShadowImage.setLayoutParams(lp);


				mShadowImage.setBackgroundResource(R.drawable.template_preview_shadow);

				lp =(FrameLayout.LayoutParams)mPreviewImage.getLayoutParams();;
				lp.width = (int) mContext.getResources().getDimension(R.dimen.template_preview_image_portrait_width);
				lp.height = (int) mContext.getResources().getDimension(R.dimen.template_preview_image_portrait_height);
				mPreviewImage.setLayoutParams(lp);
			}
			mChangeDialog = false;
		}

		
		
	}

	/**
	 * Shows the preview drawable and name of item mSelectPos in getAdapter(). changePreview runs
	 * first so the frame matches the orientation before the image is set.
	 */
	public void DrawPreviewImage()
	{

		changePreview();
		mPreviewImage.setBackground(ScreenCodecDecoderWrapper.getDrawable(mContext.getResources(), getAdapter().getItem(mSelectPos).previewId));
        // Preload items with a name resource show that name. All others show the filename cut
        // before ".spd", so "Memo.spd" shows "Memo". A name without ".spd" makes indexOf return
        // -1, and substring then throws.
        if (getAdapter().getItem(mSelectPos).form == Template.TemplateForm.PRELOAD && getAdapter().getItem(mSelectPos).nameId != 0) {
        	mPreviewText.setText(getAdapter().getItem(mSelectPos).nameId);
        } else {
        	mPreviewText.setText(getAdapter().getItem(mSelectPos).filename.substring(0, getAdapter().getItem(mSelectPos).filename.indexOf(".spd")));
        }
	}

	
	/**
	 * Index of the previewed or tapped item within getAdapter()'s list.
	 */
	private int mSelectPos;;
	private final View.OnClickListener mPreviewDialogListener = new View.OnClickListener() {
         public void onClick(View v) {
             switch (v.getId()) {
	             case R.id.select_btn_left: 
	             {
	            	 // Left at the first item wraps to the last. When both lists exist it also
	            	 // flips the orientation: with 10 portrait and 6 landscape items, left at
	            	 // portrait 0 lands on landscape 5. In add mode it wraps within the one list.
	            	 mSelectPos--;
	            	 if (mSelectPos < 0)
	            	 {
	            		 if (mCurrentNoteType == -1 ) {
		            		 if (mTemplateType == Template.TemplateType.LANDSCAPE) {
		            			 mTemplateType =  Template.TemplateType.PORTRAIT;
		            		 } else {
		            			 mTemplateType =  Template.TemplateType.LANDSCAPE;
		            		 }
		            		 mChangeDialog = true;
	            		 }
	            		 // getAdapter() is read after the flip, so this is the last index of the
	            		 // new list.
	            		 mSelectPos = getAdapter().getCount() -1;
	            	 }
	            	 DrawPreviewImage();
	            	 break;
	             }
	             case R.id.select_btn_right:
	             {
	            	 // Right past the last item wraps to index 0, flipping the orientation first
	            	 // when both lists exist. For example, portrait 9 of 10 moves to landscape 0.
	            	 mSelectPos++;
	            	 if (mSelectPos >= getAdapter().getCount())
	            	 {
	            		 if (mCurrentNoteType == -1 ) {
		            		 if (mTemplateType == Template.TemplateType.LANDSCAPE) {
		            			 mTemplateType =  Template.TemplateType.PORTRAIT;
		            		 } else {
		            			 mTemplateType =  Template.TemplateType.LANDSCAPE;
		            		 }
		            		 mChangeDialog = true;
	            		 }
	            		 mSelectPos = 0;
	            	 }
	            	 DrawPreviewImage();
	            	 break;
	             }

	             case R.id.select_btn_cancel:
	            	 mPreviewDialog.dismiss();
	            	 break;
	            	 
	             case R.id.select_btn_select:
	            	 
	        		 Log.d("UCTDF", "mPreviewDialogListener-select_btn_select");
	            	 // The dialog is dismissed before createNote, which sets the result and
	            	 // finishes. An exception from createNote is only printed, and the activity
	            	 // stays open.
	            	 mPreviewDialog.dismiss();
	         		try {
						createNote(getAdapter().getItem(mSelectPos).form, getAdapter().getItem(mSelectPos).fullpath, getAdapter().getItem(mSelectPos).filename);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            	 break;
             }
         }
     };
		
	/**
	 * Builds the screen from the intent extras. The "type" extra must be present, because equals
	 * is called on it directly.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("UCTDF", "onCreate");
		mContext = this;
		setTheme(com.samsung.android.snote.R.style.CustomTheme);
		// Full-screen mode is added to the existing window attributes, which are then written
		// back.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.privateFlags |= 0x2000;
		getWindow().setAttributes(lp); 
		
		setContentView(R.layout.choose_template);
		
		// Retrieve Paramters from Intent
		Intent intent = getIntent();	
		mAddTemplateType = intent.getStringExtra("type"); 
		mHelpMode = intent.getBooleanExtra("help", false);
		
		// Add mode reads the orientation of the current note. If that fails, the activity finishes
		// before any view is wired.
		if ( mAddTemplateType.equals("add") ) {
			try {
				Note mNote = new Note();
				if( mNote.isLandscapeTemplateCurrentNote() ) {
					mCurrentNoteType = NOTE_TYPE_LANDSCAPE ;
				} else {
					mCurrentNoteType = NOTE_TYPE_PORTRAIT;
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
				return;
			}
		}
		
		
		clickecnt =0;
		
		/* create Template */ 
		mTemplate = new Template();

		// setup Actionbar
		displayActionBar();
		
		mPortraitGridView = (GridView)findViewById(R.id.template_portrait_grid);
		mLandscapeGridView = (GridView)findViewById(R.id.template_landscape_grid);

		// setup portrait GridView & adapter
		if ( mCurrentNoteType != NOTE_TYPE_LANDSCAPE ) {
			// The portrait list is built unless a template is being added to a landscape note;
			// with -1, both lists are built.
			mPortraitAdapter = new TemplateAdapter(mContext, Template.TemplateType.PORTRAIT);
			mPortraitGridView.setAdapter(mPortraitAdapter);
			mPortraitGridView.setVerticalFadingEdgeEnabled(true);
			mPortraitGridView.setFadingEdgeLength(10);			
			mPortraitGridView.setOnItemClickListener(this);
			mPortraitGridView.setVisibility(View.VISIBLE);
		}
		
		// setup landscape GridView & adapter
		if ( mCurrentNoteType != NOTE_TYPE_PORTRAIT ) {
			// The landscape list is built unless a template is being added to a portrait note.
			mLandscapeAdapter = new TemplateAdapter(mContext, Template.TemplateType.LANDSCAPE);
			mLandscapeGridView.setAdapter(mLandscapeAdapter);
			mLandscapeGridView.setVerticalFadingEdgeEnabled(true);
			mLandscapeGridView.setFadingEdgeLength(10);			
			mLandscapeGridView.setOnItemClickListener(this);
			mLandscapeGridView.setVisibility(View.VISIBLE);
		}
				
		mPortraitGroup = (RelativeLayout)findViewById(R.id.template_portrait_layout);
		mlandscapeGroup = (RelativeLayout)findViewById(R.id.template_landscape_layout);

		mScrollView = (ScrollView)findViewById(R.id.template_scroll_view);

		// Group headers and pinch folding exist only outside add mode, where both adapters exist
		// for the counts used below.
		if ( mCurrentNoteType == -1 ) {
			gestureScanner = new ScaleGestureDetector(mContext, new PinchGestureListener());
			mScrollView.setOnTouchListener(mGridTouchListener);

			mPortraitName = (TextView) findViewById(R.id.template_portrait_name);
			// The header text and its spoken description carry the item count. The description's
			// suffix switches between fold and expand as the grid is toggled.
			mPortraitName.setText(String.format(mContext.getString(R.string.string_portrait_templates), mPortraitAdapter.getCount()));
			mPortraitName.setContentDescription(String.format(mContext.getString(R.string.string_portrait_templates), mPortraitAdapter.getCount()) + " " + String.format(mContext.getString(R.string.string_tap_to_fold)));
			mPortraitGroup.setVisibility(View.VISIBLE);
			mPortraitGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView icon = (ImageView) findViewById(R.id.template_portrait_icon);

					// Each header tap toggles its grid between VISIBLE and GONE and swaps the
					// expander icon to match.
					if (mPortraitGridView.getVisibility() == View.GONE) {
						mPortraitGridView.setVisibility(View.VISIBLE);
						icon.setBackgroundResource(R.drawable.snote_expander_close);
						mPortraitName.setContentDescription(String.format(mContext.getString(R.string.string_portrait_templates), mPortraitAdapter.getCount()) + " " + String.format(mContext.getString(R.string.string_tap_to_fold)));
					} else {
						mPortraitGridView.setVisibility(View.GONE);
						icon.setBackgroundResource(R.drawable.snote_expander_open);
						mPortraitName.setContentDescription(String.format(mContext.getString(R.string.string_portrait_templates), mPortraitAdapter.getCount()) + " " + String.format(mContext.getString(R.string.string_tap_to_expand)));
					}
				}
			});

			mLandscapeName = (TextView) findViewById(R.id.template_landscape_name);
			mLandscapeName.setText(String.format(mContext.getString(R.string.string_landscape_templates), mLandscapeAdapter.getCount()));
			mLandscapeName.setContentDescription(String.format(mContext.getString(R.string.string_landscape_templates), mLandscapeAdapter.getCount()) + " " + String.format(mContext.getString(R.string.string_tap_to_fold)));
			mlandscapeGroup.setVisibility(View.VISIBLE);

			mlandscapeGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView icon = (ImageView) findViewById(R.id.template_landscape_icon);

					if (mLandscapeGridView.getVisibility() == View.GONE) {
						icon.setBackgroundResource(R.drawable.snote_expander_close);
						mLandscapeName.setContentDescription(String.format(mContext.getString(R.string.string_landscape_templates), mLandscapeAdapter.getCount()) + " " + String.format(mContext.getString(R.string.string_tap_to_fold)));
						mLandscapeGridView.setVisibility(View.VISIBLE);
						// On non-tablet configurations, expanding the landscape group scrolls to
						// the bottom so the newly shown grid comes into view.
						if (!ChooseTemplateActivity.this.getResources().getBoolean(R.bool.tablet_config)) {
							scrollToEnd();
						}
					} else {
						mLandscapeGridView.setVisibility(View.GONE);
						icon.setBackgroundResource(R.drawable.snote_expander_open);
						mLandscapeName.setContentDescription(String.format(mContext.getString(R.string.string_landscape_templates), mLandscapeAdapter.getCount()) + " " + String.format(mContext.getString(R.string.string_tap_to_expand)));
					}
				}
			});
		}
		
		// Custom overscroll drawables are applied through updateCustomEdgeGlow. Any Throwable is
		// swallowed so the screen still loads.
		try
        {
                Drawable edgeEffectTop= getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
                Drawable edgeEffectGlow= getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
                
                // The setter is a device extension, so it is looked up on the view's class by name.
                mScrollView.getClass().getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mScrollView, edgeEffectTop, edgeEffectGlow);
        }
        catch(Throwable tr)
        {
                
        }

        // In help mode both grids watch their layouts, so the helper can attach once a fifth cell
        // exists.
        if ( mHelpMode ) {
            mPortraitGridView.addOnLayoutChangeListener( this.layoutChangeListener );
            mLandscapeGridView.addOnLayoutChangeListener( this.layoutChangeListener );
		}				
	}
	
	/**
	 * Posted to the scroll view's queue so fullScroll runs after the pending layout of the
	 * just-shown grid, once the scroll range includes it.
	 */
	public void scrollToEnd() {
        mScrollView.post(new Runnable() { 
            @Override 
            public void run() { 
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN); 
            } 
        }); 
	}
		/**
     * setup ActionBar
     */
    private void displayActionBar() {
    	// The title depends on the mode, which works because onCreate sets mCurrentNoteType before
    	// calling this. invalidateOptionsMenu makes onPrepareOptionsMenu run again.
    	getActionBar().show();
    	getActionBar().setDisplayHomeAsUpEnabled(true);
    	getActionBar().setHomeButtonEnabled(true);
		if ( mCurrentNoteType == -1 ) {
			getActionBar().setTitle(R.string.string_template);
		} else {
			getActionBar().setTitle(R.string.string_add_template_no_abb);
		}	

		invalidateOptionsMenu();
    } // end displayActionBar()
    
	@Override
    public void onConfigurationChanged(Configuration newConfig){
		// A showing helper is hidden and dropped on a configuration change. The layout listener
		// then creates a new one anchored to the re-laid-out grid.
		if( mSNoteHelper != null && mSNoteHelper.isShowing()){
			mSNoteHelper.hide();
			mSNoteHelper = null;
       	}
       	super.onConfigurationChanged(newConfig);	
    	Log.d("UCTDF", "onConfigurationChanged");
    }
    
	/**
	 * Handles taps from both grids, and the help helper also calls it with position 4. The first
	 * valid tap locks further input through clickecnt and plays the selection animation. The note
	 * is created only in selItemAnimationListener.onAnimationEnd.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		Log.d("UCTDF", "onItemClick");
		switch (adapter.getId()) {
		case R.id.template_portrait_grid:
		case R.id.template_landscape_grid:
			TemplateItem item = (TemplateItem)adapter.getItemAtPosition(pos);

			if (item == null)
			{
				return;
			}
			
			if ( clickecnt > 0 ) // 처리중 두번째 클릭은 예외 처리
				return ;
			clickecnt++;
			
			mSelectItem = (TemplateItem)adapter.getItemAtPosition(pos);
			mSelectPos = pos;
			selItemAnimation = AnimationUtils.loadAnimation(mContext, R.anim.template_item_show);
			if (selItemAnimation != null)
			{
				selItemAnimation.setFillAfter(true);
				selItemAnimation.setAnimationListener(new selItemAnimationListener());
				// getChildAt takes an index among the visible children, so the first visible
				// position is subtracted. Position 7 with first visible position 4 is child 3.
				mSelItem = adapter.getChildAt(pos - adapter.getFirstVisiblePosition());
				mSelItem.startAnimation(selItemAnimation);

			}
			break;
		} 
	}
	
	
	
	/**
	 * Consumes touches once a selection is underway, so the scroll view stops responding.
	 * Otherwise it feeds the pinch detector and returns false so normal scrolling continues.
	 */
	private final View.OnTouchListener mGridTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			Log.d("UCTDF","mGridTouchListener-onTouch");
			if ( clickecnt > 0 )
				return true;
			gestureScanner.onTouchEvent(event);
			return false;
		}
	};
    
	private enum TemplateMode {NONE, DOWNLOAD, DELETED};

	private void changeTemplateMode(TemplateMode templateDeleted) {
		Log.d("UCTDF", "changeTemplateDelete");
		if (templateDeleted.equals(TemplateMode.DOWNLOAD)) {
		} else if ( templateDeleted.equals(TemplateMode.DELETED)) {
		} else if ( templateDeleted.equals(TemplateMode.NONE)) {
		}
	}
	
    /**
     * create Options Menu
     * 
     * @param menu
     *            Input: Menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_template, menu);
        return true;
    }

    /**
	 * onPrepareOptionsMenu event to check state menu
	 * 
	 * @param menu
	 *            Input :Menu Object
	 * @return boolean
	 * 
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The download entry is hidden every time the menu is prepared.
		menu.findItem(R.id.template_download).setVisible(false);
		return true;
	}

    /**
	 * option menu selected
	 * 
	 * @return boolean
	 * @param item - menu object
	 * 
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button acts like back and sets no result, so the caller receives RESULT_CANCELED.
		case android.R.id.home:
			super.onBackPressed();
			break;

		case R.id.template_download:
			changeTemplateMode(TemplateMode.DOWNLOAD);
			break;

		default:
			break;
		}
		
		return true;
	}
    
	/**
	 * One grid entry. Preload entries use resource ids for the thumbnail, name and preview.
	 * Download entries use a thumbnail file at thumbnailFullpath plus thumbnailName and keep those
	 * ids at 0.
	 */
	private static class TemplateItem {
		public TemplateItem(boolean checked, Template.TemplateForm form,
				Template.TemplateType type, String filename, String fullpath, String thumbnailName, int thumbnailDrawableId, String thumbnailFullpath, int nameId, int previewId) {
			this.form = form;	// preload / download
			this.type = type;	// portrait / landscape
			this.filename = filename;	// .spd name
			this.fullpath = fullpath;	// full path of .spd
			this.thumbnailDrawableId = thumbnailDrawableId;	// only preload
			this.thumbnailName = thumbnailName;	// only downloaded
			this.thumbnailFullpath = thumbnailFullpath;	// only downloaded
			this.nameId = nameId;
			this.previewId = previewId;
		}

		public Template.TemplateForm form;
		public Template.TemplateType type;
		public String filename;
		public String fullpath;
		public String thumbnailName;
		public int thumbnailDrawableId;
		public String thumbnailFullpath;
		public int nameId;
		public int previewId;
	}

	/**
	 * Lists the templates of one orientation, all preload entries first and then the downloaded
	 * ones, in the order the Template lists return them. Positions are list indexes, which
	 * mSelectPos and the preview paging rely on.
	 */
	private final class TemplateAdapter extends BaseAdapter {
		private final Context context;
		private final Template.TemplateType templateType;
		private final ArrayList<TemplateItem> templateItem;

		public TemplateAdapter(Context context, Template.TemplateType templateType) {
			this.context = context;
			this.templateType = templateType; // Landscape / Portrait
			
			Log.d("UCTDF", "TemplateAdapter");

			TypedArray imageTypedArray = null;
			TypedArray arrayName = null;
			TypedArray arrayPreview = null;

			templateItem = new ArrayList<TemplateItem>();
			templateItem.clear();

			// add preload template
			try {	
				if (templateType == Template.TemplateType.LANDSCAPE) {	// landscape template
					// Preload item i takes its thumbnail, name and preview ids from index i of
					// three typed arrays, so those arrays must follow the order of the preload
					// list. A missing index yields id 0.
					mPreloadLandscapeTemplateFilename = mTemplate.getTemplateList(5);
					mDownLandscapeTemplateFilename = mTemplate.getTemplateList(6);
					mThumbnailFilename = mTemplate.getThumbnailList();
					arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
					imageTypedArray = context.getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape);
					arrayPreview = context.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape);
					
					for (int i = 0; i < mPreloadLandscapeTemplateFilename.length; i++) {
						templateItem.add(new TemplateItem(false, Template.TemplateForm.PRELOAD, Template.TemplateType.LANDSCAPE, mPreloadLandscapeTemplateFilename[i], Template.INTERNAL_ASSETS_LANDSCAPE_PATH, null, imageTypedArray.getResourceId(i, 0), null, arrayName.getResourceId(i, 0), arrayPreview.getResourceId(i, 0)));
					}
					
					// add download template
					for (int i = 0; i < mDownLandscapeTemplateFilename.length; i++) {
						// Download item i is paired with mThumbnailFilename[i], the same index in
						// the shared thumbnail list.
						templateItem.add(new TemplateItem(false, Template.TemplateForm.DOWNLOAD, Template.TemplateType.LANDSCAPE, mDownLandscapeTemplateFilename[i], Template.getInternalDownloadLandscapePath(), mThumbnailFilename[i], 0, Template.getInternalThumbnailPath(), 0 , 0));
					}				
						
				} else { // portrait template
					mPreloadTemplateFilename = mTemplate.getTemplateList(0);
					mDownTemplateFilename = mTemplate.getTemplateList(1);
					mThumbnailFilename = mTemplate.getThumbnailList();
					// When Common.IsJPNCModel() is true, the _jpn arrays supply the portrait ids.
					if (Common.IsJPNCModel()) {
						arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name_jpn);
						imageTypedArray = context.getResources().obtainTypedArray(R.array.template_item_images_thumb_jpn);
						arrayPreview = context.getResources().obtainTypedArray(R.array.template_item_images_prev_jpn);
					} else {
						arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name);
						imageTypedArray = context.getResources().obtainTypedArray(R.array.template_item_images_thumb);
						arrayPreview = context.getResources().obtainTypedArray(R.array.template_item_images_prev);
					}
					
					// add preload template
					for (int i = 0; i < mPreloadTemplateFilename.length; i++) {
						templateItem.add(new TemplateItem(false, Template.TemplateForm.PRELOAD, Template.TemplateType.PORTRAIT, mPreloadTemplateFilename[i], Template.INTERNAL_ASSETS_PORTRAIT_PATH, null, imageTypedArray.getResourceId(i, 0), null, arrayName.getResourceId(i, 0), arrayPreview.getResourceId(i, 0)));
					}

					// add download template
					for (int i = 0; i < mDownTemplateFilename.length; i++) {
						templateItem.add(new TemplateItem(false, Template.TemplateForm.DOWNLOAD, Template.TemplateType.PORTRAIT, mDownTemplateFilename[i], Template.getInternalDownloadPortraitPath(), mThumbnailFilename[i], 0, Template.getInternalThumbnailPath(), 0, 0));
					}
				}
			 } catch (Resources.NotFoundException e) {
				 // A missing resource stops the loop. Items already added stay, so the list may be
				 // partial.
				 Log.d("UCTDF", "TemplateAdapter NotFoundException.");
				 e.printStackTrace();
			} finally {
				// The typed arrays are recycled in every case, including after an exception.
				if (arrayName != null) {
					arrayName.recycle();
				}
				if (imageTypedArray != null) {
					imageTypedArray.recycle();
				}
				if (arrayPreview != null) {
					arrayPreview.recycle();
				}
			}
		}
		
		/**
		 * Binds one cell. A new view is inflated from the layout for the item's orientation only
		 * when no recycled view is given. The thumbnail, name and selector click are then rebound
		 * for this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Log.d("UCTDF", "getView1 position= " + position);
			
			if (v == null) {	
				if (templateItem.get(position).type == Template.TemplateType.LANDSCAPE) {	// template is Landscape
					v = LayoutInflater.from(context)
							.inflate(R.layout.template_item_landscape, parent, false);
				} else {
					v = LayoutInflater.from(context)
							.inflate(R.layout.template_item, parent, false);
				}
			}
			
			final TemplateItem item = templateItem.get(position);
			
			if (item.form == Template.TemplateForm.PRELOAD) {	// preload template
				ImageView thumbnail = (ImageView)v.findViewById(R.id.thumbnail);				
				thumbnail.setImageResource(item.thumbnailDrawableId);
			} else {	// download tempalte
				// Downloaded thumbnails are decoded from file on every bind. The directory and
				// name are joined directly, and a failed decode sets a null bitmap, which clears
				// the image.
				Bitmap d = BitmapFactory.decodeFile(item.thumbnailFullpath + item.thumbnailName);
				ImageView thumbnail = (ImageView)v.findViewById(R.id.thumbnail);				
				thumbnail.setImageBitmap(d);
			}

			View searchSelect = v.findViewById(R.id.search_selector);
			// Hover popups are a device extension of View; where it is missing the selector has none.
			try {
				View.class.getMethod("setHoverPopupType", int.class).invoke(searchSelect, 1);
			} catch (Exception e) {
				// no hover popup on this device
			}
			TextView name = (TextView)v.findViewById(R.id.name);
			if (item.form == Template.TemplateForm.PRELOAD && item.nameId != 0) {
				name.setText(item.nameId);
			} else {
				name.setText(item.filename.substring(0, item.filename.indexOf(".spd")));
			}
			
			final int selectPosition =  position;
			// Tapping the selector opens the preview at this adapter's orientation and position
			// instead of selecting the template.
			searchSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("UCTDF", "onClick SearchSelector");
					CreatePreviewDialog(templateType, selectPosition);	
				}
			});
				
			return v;
		} // end getView

		@Override
		public long getItemId(int position) {
			Log.d("UCTDF", "getItemId");
			// Ids are the positions themselves.
			return position;
		}
		
		@Override
		public TemplateItem getItem(int position) {
			Log.d("UCTDF", "getItem");
			return templateItem.get(position);
		}

		@Override
		public int getCount() {
			Log.d("UCTDF", "getCount");
			return templateItem.size();
		}	
	}

    /*
     * EVENT : onStop
     */
	@Override
    protected void onStop() {
		// Hides a showing helper and drops it, so it is not left on screen once the activity
		// stops.
		if ( mSNoteHelper != null && mSNoteHelper.isShowing()) {
			mSNoteHelper.hide();
			mSNoteHelper = null;
       	}
		
		   
		super.onStop();
    }
    
	@Override
	protected void onDestroy() {
		// Detaching the listener keeps a still-running selection animation from calling createNote
		// after destruction.
		if (selItemAnimation != null) {
			selItemAnimation.setAnimationListener(null);
			selItemAnimation = null;
		}
		super.onDestroy();
	}
	

    private class selItemAnimationListener implements Animation.AnimationListener{
    	
    	
		@Override
		public void onAnimationStart(Animation animation) {
		
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The item saved by onItemClick becomes the result, and createNote finishes the
			// activity.
			if (mSelectItem != null)
			try {
				createNote(mSelectItem.form, mSelectItem.fullpath,mSelectItem.filename);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
    }
   

	/* 선택된 metadata 값 전달받아서 새로운 노트 생성 */
	private void createNote(Template.TemplateForm tempType,
			String tempFilePath, String tempFileName) throws Exception {

		// Builds the result for the caller's onActivityResult: the template's path and name, plus
		// filetype 0 for preload, 1 for download and 2 for user-created. Any other form stays 0.
		Intent intent = new Intent();

		intent.putExtra("filepath", tempFilePath);
		intent.putExtra("filename", tempFileName);
		int type = 0;
		if (tempType == Template.TemplateForm.DOWNLOAD)
			type = 1;
		else if (tempType == Template.TemplateForm.USER_CREATED)
			type = 2;
		
		
		// In help mode the result also carries the help section and the next tutorial step.
		if (mHelpMode) {
			intent.putExtra("snote:section", HelpSection.AddPage.value);
			HelpStep.AddPage_Templates_View.setStep(intent);
		}
		
		intent.putExtra("filetype", type);

		// (onActivityResult)
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * The HelpPopup.IListener callbacks resolve to this activity.
	 */
	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * There is no recent-notes fragment on this screen, so the popup gets null from both fragment
	 * getters.
	 */
	@Override
	public MainHomeRecentFragment getRecentFragment() {
		return null;
	}
	
	@Override
	public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment() {
		return null;
	}

	/**
	 * Folds or unfolds both groups on a pinch. It is created only when mCurrentNoteType is -1.
	 */
	private class PinchGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

		private float mBeginDistance = 0.0f;
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			return true;
		} // end onScale()

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Records the span at the start of the gesture, which onScaleEnd compares against the
			// final span.
			mBeginDistance = detector.getCurrentSpan();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float current = detector.getCurrentSpan();
			float previous = detector.getPreviousSpan();
			
			// The previous span is replaced by the begin span whenever they differ, so the check
			// is in effect the end span against the start span.
			if( Float.compare(previous, mBeginDistance) != 0)
				previous = mBeginDistance;
			
			// Changes under MINIMUM_DISTANCE are ignored: going from 400 to 350 px does nothing,
			// while going from 400 to 250 px collapses the grids if they are shown.
			if( Math.abs(current - previous) < MINIMUM_DISTANCE )
				return;

			if ( mCurrentNoteType == -1 ) { // no grouping when template will be added to notes
				// Pinching in hides both grids, but only when the portrait grid is showing.
				// Pinching out shows both only when the portrait grid is hidden, so the portrait
				// grid's state decides for both.
				if( current < previous) { // zoom out ~

					if( mPortraitGridView.getVisibility() == View.VISIBLE)
					{
					ImageView portIcon = (ImageView) findViewById(R.id.template_portrait_icon);
					ImageView landIcon = (ImageView) findViewById(R.id.template_landscape_icon);
					
					portIcon.setBackgroundResource(R.drawable.snote_expander_open);
					landIcon.setBackgroundResource(R.drawable.snote_expander_open);
					mPortraitGridView.setVisibility(View.GONE);
					mLandscapeGridView.setVisibility(View.GONE);
					}
				} else  { // zoom in
					
					if ( mPortraitGridView.getVisibility() == View.GONE) {
						ImageView portIcon = (ImageView) findViewById(R.id.template_portrait_icon);
						ImageView landIcon = (ImageView) findViewById(R.id.template_landscape_icon);
						
						portIcon.setBackgroundResource(R.drawable.snote_expander_close);
						landIcon.setBackgroundResource(R.drawable.snote_expander_close);
						mPortraitGridView.setVisibility(View.VISIBLE);
						mLandscapeGridView.setVisibility(View.VISIBLE);
					}
					
				}
			}
			
			// Reset so the next gesture starts from its own begin span.
			mBeginDistance = 0.0f;

		}
		
	} // end PinchGestureListener()
	
	/**
	 * Runs on every layout of either grid in help mode. It creates a helper only when none exists
	 * and the grid has a child at index 4, so it attaches once for each helper lifetime.
	 */
	View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) {
			
			final GridView view = (GridView) v;
			
			if( view.getChildAt(4) != null && mSNoteHelper == null )
			{
				Log.e("layoutChangeListener", "layoutChangeListener");

				if( mSNoteHelper == null )
				{
					mSNoteHelper = new SNoteHelper(ChooseTemplateActivity.this, HelpStep.AddPage_Templates_Select,
							view.getChildAt(4));

					mSNoteHelper.setTouchListener(new SNoteHelper.HelperTouchListener() {
						
						@Override
						public void onActionUp(MotionEvent event) {
						}
						
						@Override
						public void onActionMultiTouch(MotionEvent event) {
						}
						
						@Override
						public void onActionMove(MotionEvent event) {
						}
						
						@Override
						public void onActionLongPress() {
						}
						
						@Override
						public void onActionDown(MotionEvent event) {
							// Touching the highlighted cell is routed as a grid tap at position 4,
							// which starts the normal selection animation and result.
							ChooseTemplateActivity.this.onItemClick(view, view.getChildAt(4), 4, 0);
						}
						
						@Override
						public void onActionCancel(MotionEvent event) {
						}
					});
				}
				
				// Showing is delayed 400 ms and then rechecked, since onStop or a configuration
				// change may have dropped the helper in the meantime.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						if( mSNoteHelper != null )
							mSNoteHelper.show();
					}
				}, 400);
			}
		}
	};

}
