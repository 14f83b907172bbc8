/*
 * Runs a screen that shows the current note's pages and lets the user copy pages into it from
 * another note. onCreate builds one EditPageHelper and shares it with a page-list fragment and a
 * preview fragment that starts hidden. The add-page button opens a note-picker dialog. Picking a
 * note shows the preview and puts the page list into copy mode. Dropping or inserting a preview
 * page then copies it through the helper and refreshes the list. The thumbnail loader and the
 * dialog are built the first time the picker opens and are reused after that; the loader's cache
 * is cleared on pause and closed on destroy.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.filemanager.thumbnailcache.ImageCache;
import com.samsung.android.snote.control.core.filemanager.thumbnailcache.ThumbnailLoader;
import com.samsung.android.snote.control.ui.note.NoteActivity;

public class PageViewActivity extends FragmentActivity implements View.OnClickListener {

	private final static String TAG = "PageViewActivity";
	
    private final static String IMAGE_CACHE_DIR = "thumbs";
    
    private PageListFragment mPageListFragment = null;
	private NotePreviewFragment mNotePreviewFragment = null;
	
	private Button mAddPagesFromOtherNotes;
	
	private LinearLayout mAddPageLayout;
	
	private Context mContext;
	private EditPageHelper mEditPageHelper;
 
	private FrameLayout mPageListLayout;
	
	/**
	 * Built on the first showNoteListDialog call and then reused, so later openings keep the same
	 * dialog instance.
	 */
	private NoteListGridViewDialog mNoteListDialog;
	/**
	 * Stays null until the picker first opens, which is why onPause and onDestroy check it before
	 * use.
	 */
	private ThumbnailLoader mThumbnailLoader;
	
	/**
	 * The dialog calls this with the chosen note, and the return value tells it whether the
	 * preview managed to open.
	 */
	NoteListGridViewDialog.NoteListViewDialogInterface mNoteListGridViewListener = new NoteListGridViewDialog.NoteListViewDialogInterface() {
		@Override
		public boolean getSelectedNote(String filePath, String noteName,
				String password, int coverType, int coverStyle,
				int coverColor) {
			
			// onCreate adds the preview fragment hidden, so it has to be shown before the note
			// loads into it.
			if(mNotePreviewFragment.isHidden()){
				getSupportFragmentManager().beginTransaction().show(mNotePreviewFragment).commit();
			}
			
			boolean ret = mNotePreviewFragment.show(filePath, noteName, password, coverType, coverStyle, coverColor);
			// Only on success is the add-page bar hidden, the preview container shown below the
			// list, and the list switched into copy mode.
			if(ret){
				mNotePreviewFragment.setOnNoteCoverClickListener(mNoteCoverClickListener);
				updateCopyPagesButtonLayout(false, true);
				mPageListFragment.setCopyPageFromOtherNotesMode(true);
				mPageListFragment.initCopyVoicePopupDisplay();
			}
			return ret;
		}
	};
	
	/**
	 * Tapping the preview's cover reopens the picker so another note can be chosen. Long-pressing
	 * a preview page hands dragging over to the page list.
	 */
	NotePreviewFragment.OnOtherNoteClickListener mNoteCoverClickListener = new NotePreviewFragment.OnOtherNoteClickListener() {
		@Override
		public void onNoteCoverClicked() {
		    showNoteListDialog();
		}

		@Override
		public void onPageLongClicked() {
			mPageListFragment.setStartDrag(true);
		}
	};
	
	PageListFragment.OnPageListUpdateListener mPageListUpdateListener = new  PageListFragment.OnPageListUpdateListener() {
		
		@Override
		public void onInsertPage() {
			
			// The source is the preview page being dragged, and the target comes from where the
			// page list reports the drop.
			int source_page = mNotePreviewFragment.getDragPageIndex();
			// Plus 1 is used to add the page after the current page
			int dest_page_id = mPageListFragment.getInsertPageIndex() + 1;
			// The voice memo is copied and the list refreshed after the page copy, then the new
			// index is recorded; for example, an insert index of 2 puts the page at index 3.
			mEditPageHelper.copyPageOtherNoteToCurrentNote(source_page, dest_page_id);
			mPageListFragment.CopyVoiceMemo();
			mPageListFragment.update();
			mPageListFragment.setCopyPageIndexFromOtherNote(dest_page_id);
			
		}
		
		@Override
		public void onupdateCopyPagesButtonLayout(boolean add_page_visible, boolean noteFragmentContainer_visible) {
			updateCopyPagesButtonLayout(add_page_visible, noteFragmentContainer_visible);
		}
	};
	
	NotePreviewFragment.OnOtherPageCopyUpdateListener mOtherPageCopyUpdateListener = new NotePreviewFragment.OnOtherPageCopyUpdateListener() {
		
		@Override
		public void onInsertPage() {
			// Inserts driven by the preview land right after the page currently selected in the
			// list.
			int source_page = mNotePreviewFragment.getDragPageIndex();
			
			// GetSelectedPosition() + 1 is used to add the page after the current page
			int dest_page_id = mPageListFragment.getSelectedPosition() + 1;
			
			// At 500 or more pages only a toast appears and nothing is copied.
			if (mEditPageHelper != null && mEditPageHelper.getPageCount() >= 500) {
				Toast.makeText(mContext, R.string.string_maximum_number_of_pages_reached, Toast.LENGTH_SHORT).show();
			} else {
				mEditPageHelper.copyPageOtherNoteToCurrentNote(source_page, dest_page_id);
				mPageListFragment.CopyVoiceMemo();
				// The new page is selected and the note marked changed before update redraws the
				// list.
				mPageListFragment.setSelectedItem(dest_page_id);
				mPageListFragment.setNoteChanged();
				mPageListFragment.setCopyPageIndexFromOtherNote(dest_page_id);
				mPageListFragment.update();
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		mEditPageHelper = new EditPageHelper(mContext);
		
	    // When the note isn't initialized, the activity returns RESULT_CANCELED and finishes
	    // without inflating its layout, so the views and fragments stay null.
	    if (!mEditPageHelper.checkNoteInitialized()) {
	        Log.e(TAG, "Note isn't initialized, PageViewActivity finish!");
	        setResult(RESULT_CANCELED, new Intent());
	        finish();
	    } else {
	    	// The theme is set before setContentView so that the layout inflates with it.
	    	setTheme(R.style.CustomTheme);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			// Private window flags toggled depending on help mode
			if(NoteActivity.getHelpMode()) {
				lp.privateFlags |= 0x100000;
				lp.privateFlags &= ~0x1000;
			} else {
				lp.privateFlags |= 0x2000;
			}
			getWindow().setAttributes(lp);
			
			setContentView(R.layout.pageview_activity);
			
			mAddPagesFromOtherNotes = (Button) findViewById(R.id.btn_editpage_add_page);
			mAddPagesFromOtherNotes.setOnClickListener(this);
			mPageListLayout = (FrameLayout) findViewById(R.id.fragement_pagelist_layout);
			
			// Both fragments go in one transaction, with the preview hidden until a note is
			// picked.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			mPageListFragment = new PageListFragment();
			mPageListFragment.setupHelper(mEditPageHelper);
			mPageListFragment.setOnPageListUpdateListener(mPageListUpdateListener);
			
			ft.add(R.id.fragement_pagelist_layout, mPageListFragment);
			
			mNotePreviewFragment = new NotePreviewFragment();
			mNotePreviewFragment.setup(mEditPageHelper, mThumbnailLoader);
			mNotePreviewFragment.setOnOtherPageCopyUpdateListener(mOtherPageCopyUpdateListener);
			ft.add(R.id.other_note_fragment_container, mNotePreviewFragment);
			ft.hide(mNotePreviewFragment);
			
			ft.commit();
			
			mAddPageLayout = (LinearLayout)findViewById(R.id.layout_add_page);
	    }
	}

	@Override
    protected void onPause() {
    	// Cached thumbnails are dropped whenever the screen leaves the foreground, and they reload
    	// when needed.
    	if(mThumbnailLoader!=null){
    		mThumbnailLoader.clearCache();
    	}    	
        super.onPause();
    }

	@Override
	protected void onDestroy() {
    	// The cache is cleared and also closed here, and the fragment references are released.
    	if (mThumbnailLoader!=null) {
    		mThumbnailLoader.clearCache();
    		mThumbnailLoader.closeCache();
    	}
    	
    	mPageListFragment = null;
    	mNotePreviewFragment = null;	
    	
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// The default back handling, which finishes the activity, runs only when the page-list
		// fragment returns true; otherwise the activity stays open.
		if (mPageListFragment!=null && mPageListFragment.onBackPressed())
			super.onBackPressed();
		
		// This runs whether or not back finished the activity, and resets the dialog only when the
		// add-page button is shown.
		if (mAddPagesFromOtherNotes!=null && isAddPagesFromOtherNotesShown() && mNoteListDialog!=null) {
			mNoteListDialog.initPosition();
		}
	}

	@Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_editpage_add_page:
			// On the first press no dialog exists yet, so showNoteListDialog creates it; on later
			// presses the existing dialog gets initPosition before it opens again.
			if (mNoteListDialog != null) {
				mNoteListDialog.initPosition();
			}
			showNoteListDialog();
			break;
		default:
			break;
		}
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The preview height is read again from resources, which can vary by configuration, and an
		// open picker is dismissed and reshown so it lays out for the new configuration.
		super.onConfigurationChanged(newConfig);
		
		setFragmentLayout();
		mNotePreviewFragment.setBelowFragmentLayout();
		
		if (mNoteListDialog != null && mNoteListDialog.isShowing()) {
			mNoteListDialog.dismiss();
			mNoteListDialog.show();
		}
	}
	
	private void setFragmentLayout() {
		
		// The dimension resource is applied as the preview container's fixed height.
		int editOtherNotePreviewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_view_layout_height);
		LinearLayout noteFragmentContainer = (LinearLayout) findViewById(R.id.other_note_fragment_container);
		RelativeLayout.LayoutParams paramsOtherPreviewHeight = (RelativeLayout.LayoutParams) noteFragmentContainer.getLayoutParams();
		paramsOtherPreviewHeight.height = editOtherNotePreviewHeight;
		noteFragmentContainer.setLayoutParams(paramsOtherPreviewHeight);
	}
	
	private void showNoteListDialog() {
		// Create ThumbnailCache
        if (mThumbnailLoader == null) {
            // Thumbnails use the cache directory named by IMAGE_CACHE_DIR, with the memory share
            // set below.
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, IMAGE_CACHE_DIR);
            cacheParams.setMemCacheSizePercent(0.25f);	// Set memory cache to 25% of mem class

            mThumbnailLoader = new ThumbnailLoader(mContext, 100);
            mThumbnailLoader.addImageCache(cacheParams);
        }

        // Show Other Notes dialog.
        if(mNoteListDialog == null){
        	mNoteListDialog = new NoteListGridViewDialog(mContext, mEditPageHelper, mThumbnailLoader, mNoteListGridViewListener);
        }
        
        // Showing only when the dialog isn't already showing means repeated taps never stack show
        // calls.
        if(mNoteListDialog != null && !mNoteListDialog.isShowing()) {
        	mNoteListDialog.show();
        }
	}
	
	public boolean isAddPagesFromOtherNotesShown() {
		// View.isShown is true only when the button and all of its ancestors are visible.
		return mAddPagesFromOtherNotes.isShown();
	}
	
	/**
	 * The page list is anchored above whichever is visible, the preview container or the add-page
	 * bar. For example, getSelectedNote passes (false, true): the bar is hidden and the list sits
	 * above the preview.
	 */
	private void updateCopyPagesButtonLayout(boolean add_page_visible, boolean noteFragmentContainer_visible) {

		if (add_page_visible) {
			mAddPageLayout.setVisibility(View.VISIBLE);
		} else {
			mAddPageLayout.setVisibility(View.GONE);
		}

		LinearLayout noteFragmentContainer = (LinearLayout) findViewById(R.id.other_note_fragment_container);
		if (noteFragmentContainer_visible) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPageListLayout.getLayoutParams();
			params.addRule(RelativeLayout.ABOVE, R.id.other_note_fragment_container);
			noteFragmentContainer.setVisibility(View.VISIBLE);
			mPageListLayout.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPageListLayout.getLayoutParams();
			params.addRule(RelativeLayout.ABOVE, R.id.layout_add_page);
			noteFragmentContainer.setVisibility(View.GONE);
			mPageListLayout.setLayoutParams(params);
		}
	}

	// What the note picker dialog reads and sets on this screen.
	/** The button that adds pages from another note. */
	public View addPageButton;
	/** A page add waits for the note picker's save. */
	public boolean addPageRequested;
	public Context context;
	public EditPageHelper noteSession;
	public PageListFragment pageListFragment;
	public NotePreviewFragment otherNoteFragment;
	public CopyPageOtherNoteTask pageLoadTask;
	/** The page list shows again once the pages of the other note are copied. */
	public boolean showPageList;
	public android.support.v4.app.FragmentManager fragmentManager;

	/** Opens the note picker, as the add page button does. */
	public void requestAddPage() {
		showNoteListDialog();
	}

	/** The open note is no longer busy. */
	static void clearNoteState(PageViewActivity activity) {
		if (activity.noteSession != null && activity.noteSession.note != null) {
			activity.noteSession.note.state = 0;
		}
	}

	/** Shows or hides the paste controls after the other note's selection changed. */
	static void updatePageView(PageViewActivity activity, boolean pasteEnabled, boolean pasteAfterEnabled) {
		if (activity.addPageButton != null) {
			activity.addPageButton.setEnabled(pasteEnabled || pasteAfterEnabled);
		}
	}
}
