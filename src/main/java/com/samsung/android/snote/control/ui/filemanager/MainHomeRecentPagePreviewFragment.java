/*
 * Shows a scrolling strip of page thumbnails for the note currently selected in the recent-notes
 * pager, followed by an add-page tile, and opens the note at the tapped page. The host must hand
 * over the pager, the recent list and the interface through the setters before setPagePreView
 * runs, because getCurrentSpdInfoItem maps the pager position back into that list. setPagePreView
 * loads page colours, sizes the strip for portrait or landscape pages, binds PreviewPageAdapter
 * and wires the selection and click listeners. A tap plays a short scale-down animation, and when
 * it ends a MainHomeNoteInfo is built and startNoteActivity is called. While help intents are
 * active, delayed handler messages and runnables swap SNoteHelper popups step by step.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.PageListView;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MainHomeRecentPagePreviewFragment extends Fragment implements HelpPopup.IListener {
	
	// member variable
	private Context mContext;
	/**
	 * Created lazily in onCreateView and returned as the fragment's whole view. Every other method
	 * dereferences it, so none of them may run before onCreateView.
	 */
	public PageListView mPageListView;
	
	private RecentViewPager mPagerRecent; 		// Recently Viewed pager
	private MainHomeInterface mInterface;
	
	/**
	 * Supplied by updatePagerRecentInfo and indexed in mirrored pager order by
	 * getCurrentSpdInfoItem.
	 */
	private ArrayList<SpdInfoItem> mRecentList;	// Recently Viewed list data

	/**
	 * Page colours of every note, keyed by file path. setPagePreView fills it and closeRecentPage
	 * drops it, and only the current note's entry is copied into its SpdInfoItem.
	 */
	private HashMap<String, ArrayList<Folder.PageIndexColor>> mAllPageIndexColorMap;
	
	/**
	 * Adapter position of the tapped tile. The end callback of selectAnimation turns it into a
	 * page index, decrementing it when it is the add-page tile.
	 */
	private int mSelectedPosition;		// Selected position
	private PreviewPageAdapter mPreviewPageAdapter;	// Page list adapter
	
	// Preview thumbnail default image size
	private int mPageListMinHeight = 0;
	/**
	 * Heights in pixels, read from dimension resources. initValue and onConfigurationChanged load
	 * the portrait set, while setPageListDefault and setPagePreView pick the land set when the
	 * first page thumbnail is wider than it is tall.
	 */
	private int mPageListDefaultHeight = 0; 
	private int mPageListMaxHeight = 0;
	private int mSpacing;
	/**
	 * Result of the last isLandTemplate check in setPagePreView, also passed to the adapter to
	 * choose tile layouts.
	 */
	public boolean mLandTemplate = false;
	
	// Help
	SNoteHelper mSNoteHelper;
	
	/**
	 * Leaves the recent list null, so updatePagerRecentInfo must run before any call that reaches
	 * getCurrentSpdInfoItem.
	 */
	public MainHomeRecentPagePreviewFragment() {
		mRecentList = null;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The hosting activity is kept as the context and is later cast to HelpPopup.IListener and
		// MainHomeActivity, so the fragment only works inside that activity.
		mContext = getActivity();
		
		initValue();
		
		// The list view survives a view rebuild, so recreating the fragment view reuses it, with
		// its adapter and listeners, instead of building a new one.
		if(mPageListView == null) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			mPageListView = new PageListView(mContext);
			mPageListView.setLayoutParams(lp);
		}

		return mPageListView;
	}
	
	/**
	 * Loads the portrait size set and the spacing; the land set is applied only by
	 * setPageListDefault or setPagePreView.
	 */
	private void initValue() {
		// Get default page size
		mPageListMinHeight = getResources().getDimensionPixelSize(
				R.dimen.filemanager_page_preview_min_height);
		mPageListDefaultHeight = getResources().getDimensionPixelSize(
				R.dimen.filemanager_page_preview_default_height);
		mPageListMaxHeight = getResources().getDimensionPixelSize(
				R.dimen.filemanager_page_preview_max_height);
		mSpacing = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_spacing);
	}
	
	/**
	 * Empties both the memory cache and the disc cache of the shared ImageLoader whenever the
	 * fragment pauses, so thumbnails are loaded again from their files afterwards.
	 */
	@Override
	public void onPause() {
		// Release cached images
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// destoryView is called on the list view before the base class tears the view down; the
		// list view object itself is kept for the next onCreateView.
		if(mPageListView != null) {
			mPageListView.destoryView();
		}
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reloads the portrait sizes, so after a configuration change the getters report portrait
		// values until setPagePreView or setPageListDefault runs again.
		initValue();
		super.onConfigurationChanged(newConfig);
	}

	public int getPageListMinHeight() {
		return mPageListMinHeight;
	}
	
	public int getPageListDefaultHeight() {
		return mPageListDefaultHeight;
	}

	public int getPageListMaxHeight() {
		return mPageListMaxHeight;
	}
	
	/**
	 * Chooses the size set from the first thumbnail's shape through isLandTemplate, which decodes
	 * that image file on every call.
	 */
	public void setPageListDefault() {
		if (isLandTemplate() == true) {
			mPageListMinHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_land_min_height);
			mPageListMaxHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_land_max_height);
			mPageListDefaultHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_land_default_height);
		} else { 
			mPageListMinHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_min_height);
			mPageListMaxHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_max_height);
			mPageListDefaultHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_default_height);
		} 
	}
	
	/**
	 * Stores the caller's list itself, so later changes the caller makes to it are seen by
	 * getCurrentSpdInfoItem.
	 */
	public void updatePagerRecentInfo(ArrayList<SpdInfoItem> infoList) {
		mRecentList = infoList; 
	}
	
	public void setPagerRecent(RecentViewPager pagerRecent) {
		mPagerRecent = pagerRecent;
	}
	
	public void setOnFileManagerInterface(MainHomeInterface fileManagerInterface) {
		mInterface = fileManagerInterface;
	}
	
	/**
	 * Needs a current item, because getCurrentSpdInfoItem's result is dereferenced directly.
	 * Afterwards getView finds no colour map and shows transparent colour bars until
	 * setPagePreView fills it again.
	 */
	public void closeRecentPage() {
		// Clear selected spd item's pagesIndexColor
		getCurrentSpdInfoItem().mPageIndexColorMap = null;
		// Clear all pagesIndexColor map
		mAllPageIndexColorMap = null;
	}

	/**
	 * Shows an empty strip: an adapter without an item reports a count of zero, so not even the
	 * add-page tile appears. Spacing, gravity and alpha are applied in both branches, so a new
	 * adapter and a reused one look the same.
	 */
	public void clearPageList() {
		if (mPreviewPageAdapter == null)
		{
			mPreviewPageAdapter = new PreviewPageAdapter(mContext, null, false);
			mPageListView.setAdapter(mPreviewPageAdapter);
		}
		else
		{
			mPreviewPageAdapter.setSpdInfoItem(null);
			mPreviewPageAdapter.notifyDataSetChanged();
		}
		mPageListView.setSpacing(mSpacing);
		mPageListView.setGravity(Gravity.TOP | Gravity.LEFT);
		mPageListView.setUnselectedAlpha(1.0f);
	}

	/**
	 * A note counts as landscape only when it has at least one page and its decoded first
	 * thumbnail is wider than it is tall. A missing path, an undecodable file or an empty note
	 * gives false. For example, a 400x300 thumbnail returns true and a 300x400 one returns false.
	 */
	public boolean isLandTemplate(){
		boolean land = false;
		Bitmap thumbBM = null;
		SpdInfoItem spdInfoItem = getCurrentSpdInfoItem();
		if (getCurrentSpdInfoItem() != null && spdInfoItem != null && spdInfoItem.m_nInnerItemCount > 0) 
		{
			String thumbImgPath;
			thumbImgPath = ThumbDbManager.loadThumbnailPath(mContext, spdInfoItem.m_strFilePath, 0);
	        if(thumbImgPath != null) {
	        	thumbBM = BitmapFactory.decodeFile(thumbImgPath);
	        	if (thumbBM != null && thumbBM.getWidth() > thumbBM.getHeight()){
					return true;
				}
	        }
		}
		
		return land;
	}

	@SuppressLint("ResourceAsColor")
	public void setPagePreView() {

		// The current item is read once here and reused below, so the pager position should not
		// change while this method runs.
		SpdInfoItem spdInfoItem = getCurrentSpdInfoItem();
		
		mLandTemplate = isLandTemplate();
		if (mLandTemplate == true) {
			mPageListMinHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_land_min_height);
			mPageListMaxHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_land_max_height);
			mPageListDefaultHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_land_default_height);
		} else { 
			mPageListMinHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_min_height);
			mPageListMaxHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_max_height);
			mPageListDefaultHeight = getResources().getDimensionPixelSize(
					R.dimen.filemanager_page_preview_default_height);
		}
		// Get all pages index color
		mAllPageIndexColorMap = PageDbManager.getAllPagesIndexColor();
		// The colours are copied into a fresh map keyed by the page index string, the same form
		// getView looks up with Integer.toString(position). A note with no entry keeps whatever
		// map it already had.
		if (mAllPageIndexColorMap != null)
		{
			// Set the certain spd item's pageIndexColorMap
			ArrayList<Folder.PageIndexColor> pageIndexColorList = mAllPageIndexColorMap.get(spdInfoItem.m_strFilePath);
			if (pageIndexColorList != null)
			{
				getCurrentSpdInfoItem().mPageIndexColorMap = new HashMap<String, String>();
				Iterator<Folder.PageIndexColor> iterator = pageIndexColorList.iterator();
				
				while(iterator.hasNext()) {
					Folder.PageIndexColor pageIndexColors = iterator.next();
					spdInfoItem.mPageIndexColorMap.put(pageIndexColors.pageIndex, pageIndexColors.pageColor);
				}
			}
		}
		
		// The first call builds the adapter with the item and the land flag. Later calls update
		// the existing adapter, setting the land mode before the item because setSpdInfoItem reads
		// it to size the image loader.
		if (mPreviewPageAdapter == null)
		{
			mPreviewPageAdapter = new PreviewPageAdapter(mContext, spdInfoItem, mLandTemplate);
			mPreviewPageAdapter.setAnimationMode(true);
			mPageListView.setAdapter(mPreviewPageAdapter);
		}
		else
		{
			mPreviewPageAdapter.setLandMode(mLandTemplate);
			mPreviewPageAdapter.setSpdInfoItem(spdInfoItem);
			mPreviewPageAdapter.setAnimationMode(true);
			mPreviewPageAdapter.notifyDataSetChanged();
		}
		// Scrolls to the last edited page and re-enables the list, which an earlier tap disabled
		// to block a second open. While the add-page help is active, touch stays off until the
		// delayed help runnable turns it back on.
		mPageListView.setSelection(spdInfoItem.m_nLastEditedPageIndex);
		mPageListView.setEnabled(true);
		if (HelpSection.AddPageExistNote.isHelpMode(getActivity().getIntent())) {
			mPageListView.setTouchable(false);
		} else {
			mPageListView.setTouchable(true);
		}
		
		mPageListView.setSpacing(mSpacing);
		mPageListView.setGravity(Gravity.TOP | Gravity.LEFT);
		mPageListView.setUnselectedAlpha(1.0f);		// Unselected alpha
		mPageListView.requestFocus();				// Get focus
		mPageListView.setCallbackDuringFling(false);
		
		// Selection: page index, Add new page effect
		mPageListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Selection changes matter only during the add-page help. Pending messages are
				// cleared so that only the latest selection schedules a step. Position 4 leads to
				// the add-page step through message 1 and any other position to the move step
				// through message 2, each after 200 ms with touch disabled meanwhile.
				if (HelpSection.AddPageExistNote.isHelpMode(getActivity().getIntent()) == false) {
					return;
				}
				
				SNoteHelper.getStepDefaultInvalid(getActivity().getIntent());

				m_handler.removeMessages(1);
				m_handler.removeMessages(2);
				if (position == 4) {
					mPageListView.setTouchable(false);
					HelpStep.AddPage_ExistNote_Preview_AddPage.setStep(getActivity().getIntent());
					m_handler.sendEmptyMessageDelayed(1, 200L);
				} else {
					mPageListView.setTouchable(false);
					HelpStep.AddPage_ExistNote_Preview_Move.setStep(getActivity().getIntent());
					m_handler.sendEmptyMessageDelayed(2, 200L);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Click: Select a page and open notebook
		mPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (mPageListView == null)
					return;
				
				// The touched view is preferred over the view passed in, and its tag holds the
				// adapter position written by getView. The callback's own position is used only
				// when no touched view is known. Either branch disables the list so a second tap
				// cannot start a second animation.
				View touchedView = mPageListView.getTouchedView();	// Get selected view
				
				if (touchedView != null && touchedView.getTag() != null && mPageListView.isEnabled())
				{
					mSelectedPosition = (Integer) touchedView.getTag();
					selectAnimation(touchedView);
					mPageListView.setEnabled(false);
				}
				else if(touchedView == null && view != null && mPageListView.isEnabled())
				{
					mSelectedPosition = position;
					selectAnimation(view);
					mPageListView.setEnabled(false);
				}
			}
		});
		
		// Check whether set help popup mode or not
		if (HelpSection.ViewPreview.isHelpMode(getActivity().getIntent())) {
			// Runs 200 ms later so the list has laid out its children, and does nothing if the
			// last edited page's view is not available yet. Any helper still held by the recent
			// fragment is hidden first. The popup is then attached to that page view if the step
			// is still ViewPreview_Preview and the view is shown; otherwise setRecentPreview is
			// called on the recent fragment.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mPageListView.getSelectedView(getCurrentSpdInfoItem().m_nLastEditedPageIndex) != null) {
						// Make sure that previous mSNoteHelper is deleted
						if (getRecentFragment().mSNoteHelper != null) {
							getRecentFragment().mSNoteHelper.hide();
							getRecentFragment().mSNoteHelper = null;
						}
						
						// Get current help step
						HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(getActivity().getIntent());
						if (helperStep == HelpStep.ViewPreview_Preview && mPageListView.getSelectedView(getCurrentSpdInfoItem().m_nLastEditedPageIndex).isShown()) {
							mSNoteHelper = new SNoteHelper((HelpPopup.IListener) mContext, HelpStep.ViewPreview_Preview, mPageListView.getSelectedView(getCurrentSpdInfoItem().m_nLastEditedPageIndex));
							mSNoteHelper.show();
						} else {
							((HelpPopup.IListener) mContext).getRecentFragment().setRecentPreview();
						}
					}
				};
			}, 200);
		}
		if (HelpSection.AddPageExistNote.isHelpMode(getActivity().getIntent())) {
			// Uses the same 200 ms delay and view lookup for the add-page help. On the move step
			// the strip jumps to the first page before the move popup appears, and touch is
			// restored in either case once the view exists.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mPageListView.getSelectedView(getCurrentSpdInfoItem().m_nLastEditedPageIndex) != null) {
						// Make sure that previous mSNoteHelper is deleted
						if (getRecentFragment().mSNoteHelper != null) {
							getRecentFragment().mSNoteHelper.hide();
							getRecentFragment().mSNoteHelper = null;
						}
						
						// Get current help step
						HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(getActivity().getIntent());

						if (helperStep == HelpStep.AddPage_ExistNote_Preview_Move && mPageListView.getSelectedView(getCurrentSpdInfoItem().m_nLastEditedPageIndex).isShown()) {
							mPageListView.setSelection(0);
							setPreview_MoveHelpStep();
						} else {
							((HelpPopup.IListener) mContext).getRecentFragment().setRecentPreview();
						}
						mPageListView.setTouchable(true);
					}
				};
			}, 200);
		}
	}

	/**
	 * Takes screen coordinates, finds the first child whose global visible rectangle contains
	 * them, and answers whether that child is the trailing add-page tile. With 3 pages the count
	 * is 4, so only a child tagged 3 returns true. A miss, an untagged child or a disabled list
	 * returns false.
	 */
	public boolean isHelpAddPage(float mCurTouchPointX, float mCurTouchPointY) {
		Rect rectTemp = new Rect();
		View viewTemp = null; 
		View view = null; 

		for (int i = 0; i < mPageListView.getChildCount(); i++) { 
			viewTemp = mPageListView.getChildAt(i);
			viewTemp.getGlobalVisibleRect(rectTemp);
			if (rectTemp.contains((int) mCurTouchPointX, (int) mCurTouchPointY)) {
				view = viewTemp;
				break;
			}
		} 
		if (view != null && view.getTag() != null && mPageListView.isEnabled()) {
			int pageIndex = (Integer) view.getTag();
			
			int addPageIndex = mPreviewPageAdapter.getCount() - 1;	// Add page image's index
			if (addPageIndex == pageIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Delivers the delayed help steps posted by the selection listener: what 1 shows the add-page
	 * popup and what 2 shows the move popup; other codes are ignored.
	 */
	private final Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getDelaySelectedView();
				break;
				
			case 2:
				setPreview_MoveHelpStep();
				break;
				
			default:
				break;
			}
		}
	};
	
	// Add page help step 
	private void getDelaySelectedView() {
		// Selects position 4 before reading the selected view, so the add-page popup is anchored
		// to that tile's image view. With no selected view nothing is shown, and the old helper
		// stays removed.
		mPageListView.setSelection(4);
		
		// Make sure that previous mSNoteHelper is deleted
		if (mSNoteHelper != null) {
			mSNoteHelper.hide();
			mSNoteHelper = null;
		}
		
		View view = mPageListView.getSelectedView();
		if (view != null) {
			mSNoteHelper = new SNoteHelper((HelpPopup.IListener) mContext, HelpStep.AddPage_ExistNote_Preview_AddPage, view.findViewById(R.id.imgview_list_item_img));
			if (mSNoteHelper != null) {
				mSNoteHelper.show();
			}
		}
	}
	
	// Move help step
	private void setPreview_MoveHelpStep() {
		// Make sure that previous mSNoteHelper is deleted
		if (mSNoteHelper != null) {
			mSNoteHelper.hide();
			mSNoteHelper = null;
		}
		// Item clicks are detached before the move popup appears, so taps on pages no longer open
		// the note during this step. The popup is anchored to the whole list.
		mPageListView.setOnItemClickListener(null);
		mSNoteHelper = new SNoteHelper((HelpPopup.IListener) mContext, HelpStep.AddPage_ExistNote_Preview_Move, mPageListView);
		if (mSNoteHelper != null) {
			mSNoteHelper.show();
		}
		mPageListView.setTouchable(true);
	}
	
	// Select and open notebook
	public void selectPagePreviewHelp(float mCurTouchPointX, float mCurTouchPointY) {

		// Uses the same hit test as isHelpAddPage, but instead of answering it selects the hit
		// tile and starts the open animation, disabling the list as a normal tap does.
		Rect rectTemp = new Rect();
		View viewTemp = null; 
		View view = null; 

		for (int i = 0; i < mPageListView.getChildCount(); i++) { 
			viewTemp = mPageListView.getChildAt(i);
			viewTemp.getGlobalVisibleRect(rectTemp);
			if (rectTemp.contains((int) mCurTouchPointX, (int) mCurTouchPointY)) {
				view = viewTemp;
				break;
			}
		}
		
		if (view != null && view.getTag() != null && mPageListView.isEnabled()) {
			mSelectedPosition = (Integer) view.getTag();
			selectAnimation(view);
			mPageListView.setEnabled(false);
		}
	}
	
	// Area auto selection animation(Scale down)
	private void selectAnimation(View view) {
		
		// Shrinks the tile to 90 percent of its size over 150 ms. Only the end callback acts.
		ViewPropertyAnimator animator = view.animate();
		
		if (animator != null)
		{
			animator.scaleX(0.9f);				// animator's target value
			animator.scaleY(0.9f); 
			animator.setDuration(150);
			
			// Animation callback
			animator.setListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator ani) {
				}

				@Override
				public void onAnimationRepeat(Animator ani) {
					
				}

				@Override
				public void onAnimationEnd(Animator ani) {
					if (mInterface != null)
					{
						MainHomeNoteInfo noteInfo = new MainHomeNoteInfo();
						// The add-page tile sits one past the last page, so decrementing gives the
						// last real page index, with isNewPage set. For 3 pages, tapping position
						// 3 sends pageIndex 2 with isNewPage true, and tapping position 1 sends
						// pageIndex 1.
						if (isAddPage())
						{
							mSelectedPosition--;
							noteInfo.isNewPage = true;	// true: new page
						}
						
						// Sent MainHomeNoteInfo data
						noteInfo.path = getCurrentSpdInfoItem().m_strFolderPath;
						noteInfo.name = getCurrentSpdInfoItem().m_strName;
						noteInfo.pageIndex = mSelectedPosition;
						
						// mSNoteHelper is deleted
						if (mSNoteHelper != null) {
							mSNoteHelper.hide();
							mSNoteHelper = null;
						}
						
						mInterface.startNoteActivity(noteInfo);
					}
				}

				@Override
				public void onAnimationCancel(Animator ani) {
				}
			});
		}
	}
	
	// Is the selected position the add page item?
	public boolean isAddPage() {		
		// The adapter count includes the add-page tile, so the last position is that tile. The
		// adapter must exist, which holds once setPagePreView or clearPageList has run.
		int addPageIndex = mPreviewPageAdapter.getCount() - 1;
		if (mSelectedPosition == addPageIndex)	// Yes
		{
			return true;
		}
		else	// No, the first, second, or so on
		{
			return false;
		}
	}
	
	/**
	 * Switches the adapter to the hide animation and rebinds, so every tile drawn after this plays
	 * the hide animation and ends invisible. setPagePreView switches it back to show mode.
	 */
	public void setPreviewThumbnailHideAni() {
		if (mPreviewPageAdapter != null)
		{
			mPreviewPageAdapter.setAnimationMode(false);
			mPreviewPageAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The pager position is mirrored into the list. With 5 items, pager position 0 maps to index 4
	 * and position 4 maps to index 0, while an empty pager or a negative position falls back to
	 * index 0. Both setPagerRecent and updatePagerRecentInfo must have run, and the list must be
	 * at least as long as the pager count.
	 */
	private SpdInfoItem getCurrentSpdInfoItem() {
		int pagerRecentItemCount = mPagerRecent.getAdapter().getCount();
		int pagerRecentCurrentItem = mPagerRecent.getCurrentItem();
		// Calculate the index of selected spd item
		int selectedIndex = (pagerRecentItemCount > 0 && pagerRecentCurrentItem >= 0)
				? pagerRecentItemCount - pagerRecentCurrentItem - 1 : 0;
		return mRecentList.get(selectedIndex);
	}

	
	// HelpPopup.IListener.getLayoutInflater() is served by Fragment's own final getLayoutInflater().
	
	@Override
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Reaches the recent fragment through MainHomeActivity, so the stored context must be that
	 * activity.
	 */
	@Override
	public MainHomeRecentFragment getRecentFragment() {
		return ((MainHomeActivity)mContext).getRecentFragment();
	}


	@Override
	public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment() {
		return this;
	}

//---------------------------------- Inner class
	private static class PreviewPageAdapter extends BaseAdapter {
		
		/**
		 * Holds the three child views of one tile and is stored as the view tag when the tile is
		 * inflated.
		 */
		public static class previewHolder {
			TextView txtThumbnailIndex;
			ImageView imgThumbnail;
			ImageView imgColorbar;
		}
		
		/**
		 * One extra trailing item for the add-page tile.
		 */
		private static final int ADD_PAGE = 1;
		
		private final Context mParentContext;
		private SpdInfoItem mAdapterItemInfo;
		private boolean mIsLandMode;		// Is landscape template mode?
		/**
		 * An animation resource id used as a mode flag for show or hide, set by setAnimationMode.
		 */
		private int mAnimationShowMode;// Preview thumbnail animation resource (show or hide)
		private String mThumbnailBaseName;
		/**
		 * Created only by setSpdInfoItem and sized to the child image view. While it is null,
		 * setImgAndShadow decodes and crops the thumbnails itself.
		 */
		private UniversalImageLoader mUniversalImageLoader;
		
		/**
		 * Resolves the thumbnail base name but does not create the image loader, so a freshly
		 * built adapter uses the direct decode path until setSpdInfoItem is called.
		 */
		public PreviewPageAdapter(Context context, SpdInfoItem infoItem, boolean landMode) {
			mAnimationShowMode = R.anim.page_preview_thumbnail_show_ani;
			mParentContext = context;
			mAdapterItemInfo = infoItem;
			mIsLandMode = landMode;
			if (mAdapterItemInfo != null)
			{
				mThumbnailBaseName = ThumbDbManager.getThumbnailBaseName(context, mAdapterItemInfo.m_strFilePath);
			}
		}
		
		public void setLandMode(boolean isLand) {
			mIsLandMode = isLand;
		}
		
		/**
		 * A null item leaves the previous base name and loader in place, while getCount then
		 * reports zero. The loader's target size follows mIsLandMode at the time of this call.
		 */
		public void setSpdInfoItem(SpdInfoItem infoItem) {
			mAdapterItemInfo = infoItem;
			if (mAdapterItemInfo != null)
			{
				mThumbnailBaseName = ThumbDbManager.getThumbnailBaseName(SNote.getInstance().getApplicationContext(), mAdapterItemInfo.m_strFilePath);
				if (mIsLandMode) {
					mUniversalImageLoader = new UniversalImageLoader(
							SNote.getInstance().getApplicationContext().getResources().getDimensionPixelSize(
									R.dimen.filemanager_page_preview_land_child_imgview_width), 
							SNote.getInstance().getApplicationContext().getResources().getDimensionPixelSize(
									R.dimen.filemanager_page_preview_land_child_imgview_height));
				} else {
					mUniversalImageLoader = new UniversalImageLoader(
							SNote.getInstance().getApplicationContext().getResources().getDimensionPixelSize(
										R.dimen.filemanager_page_preview_child_imgview_width), 
							SNote.getInstance().getApplicationContext().getResources().getDimensionPixelSize(
										R.dimen.filemanager_page_preview_child_imgview_height));
				}
			}
		}
		
		/**
		 * Page count plus the add-page tile, so 3 pages give 4 items. With no item the count is 0,
		 * and not even the add-page tile is shown.
		 */
		@Override
		public int getCount() {
			int addPages = 0;
			if (mAdapterItemInfo != null)
			{
				addPages = mAdapterItemInfo.m_nInnerItemCount + ADD_PAGE;
			}

			return addPages;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Tiles are inflated from the land or portrait layout according to the mode at creation.
		 * The last position becomes the add-page tile. Every other position shows its thumbnail, a
		 * 1-based number label, its colour bar and a talkback description.
		 */
		@SuppressLint("UseValueOf")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			previewHolder holder = null;
			String strColor = null;
			
			if (view == null)
			{
				holder = new previewHolder();
				
				if (mIsLandMode)// is land mode, select land layout
					view = LayoutInflater.from(mParentContext).inflate(R.layout.filemanager_home_recent_preview_land_item,
							parent, false);
				else
					view = LayoutInflater.from(mParentContext).inflate(R.layout.filemanager_home_recent_preview_item,
							parent, false);
				
				holder.txtThumbnailIndex = (TextView) view.findViewById(R.id.txtview_list_item_index);
				holder.imgThumbnail = (ImageView) view.findViewById(R.id.imgview_list_item_img);
				holder.imgColorbar = (ImageView) view.findViewById(R.id.imgview_colorbar_img);
				view.setTag(R.id.imgview_list_item_img, holder);
			}
			else
			{
				holder = (previewHolder) view.getTag(R.id.imgview_list_item_img);
			}
			
			if (position == getCount() - 1) {
				setImgAddPage(holder.imgThumbnail);	// Set img is add page
				String strTalkback = mParentContext.getString(R.string.string_talkback_addpage);
				view.setContentDescription(strTalkback);
			}
			else
			{
				// Check the page index color whether exist in the adapter item.
				if (mAdapterItemInfo.mPageIndexColorMap != null) {
					// The colour map is keyed by the page index as a string, matching what
					// setPagePreView stores.
					strColor = mAdapterItemInfo.mPageIndexColorMap.get(Integer.toString(position));
				}

				int colorBarIndex = convertStrToColorBarId(strColor);
				// Get selected image view thumbnail paths
				String thumbImgPath = ThumbDbManager.loadThumbnailPath(mParentContext, mAdapterItemInfo.m_strFilePath, position);

				
				holder.txtThumbnailIndex.setText(Integer.toString(position + 1));
				// Set selected image view thumbnail
				setImgAndShadow(holder.imgThumbnail, thumbImgPath, position);
				// Set selected image view thumbnail's color bar
				holder.imgColorbar.setImageResource(colorBarIndex);

				String strTalkback = mParentContext.getString(
						R.string.string_talkback_page_tap_to_view, position + 1);
				view.setContentDescription(strTalkback);
			}
			// The tag is replaced by the position, which the click listener and the hit tests read
			// to find the tile's index.
			view.setTag(new Integer(position));
			setThumbnailAnimation(holder.imgThumbnail, view);

			return view;
		}

		private void setImgAddPage(ImageView imgView) {
			Drawable drawableImg = null;
			
			if (mIsLandMode == true) { 
				drawableImg = mParentContext.getResources().getDrawable(R.drawable.preview_land_page_add);
				imgView.setImageDrawable(drawableImg);
				
			} else {
				drawableImg = mParentContext.getResources().getDrawable(R.drawable.preview_page_add);
				imgView.setImageDrawable(drawableImg);
			}
		}

		/**
		 * With a loader, the image is fetched through a file URI built from the base name and
		 * position, and the passed path serves only the empty check. Without a loader, the file is
		 * decoded here.
		 */
		private void setImgAndShadow(ImageView imgView, String path, int pos) {
							
			int imgViewWidth = 0;
			int imgViewHeight = 0;
			
			if (mIsLandMode) {
				imgViewWidth = mParentContext.getResources().getDimensionPixelSize(
						R.dimen.filemanager_page_preview_land_child_imgview_width);
				imgViewHeight = mParentContext.getResources().getDimensionPixelSize(
						R.dimen.filemanager_page_preview_land_child_imgview_height);
				
			} else {
				imgViewWidth = mParentContext.getResources().getDimensionPixelSize(
						R.dimen.filemanager_page_preview_child_imgview_width);
				imgViewHeight = mParentContext.getResources().getDimensionPixelSize(
						R.dimen.filemanager_page_preview_child_imgview_height);
			}
			
			//! Set thumbnail
			Drawable drawableImg = null;
			// No thumbnail path: show the default page image
			if(path == null || path.isEmpty() )
			{
				drawableImg = mParentContext.getResources().getDrawable(R.drawable.preview_page);
				imgView.setImageDrawable(drawableImg);
				return;
			}
			if (mUniversalImageLoader != null) {
				mUniversalImageLoader.getImageLoaderInstance().displayImage(
						"file://" + ThumbDbManager.getThumbnailPath(mThumbnailBaseName, pos), 
						imgView, mUniversalImageLoader.getDisOptions());
			} else {
				Bitmap thumbnail = BitmapFactory.decodeFile(path);
				if (thumbnail != null)
				{
					boolean isLandTemplate = false;
					if (thumbnail.getWidth() > thumbnail.getHeight())
					{
						isLandTemplate = true;
					}
					
					// Portrait pages are cropped from the top to the image view's aspect ratio,
					// capped at the bitmap height. For a 300x600 bitmap and a 150x200 view,
					// 300*200/150 gives 400, so the top 400 rows are kept. Landscape pages are
					// kept whole.
					int heightFir = thumbnail.getHeight();
					if (imgViewWidth != 0 && imgViewHeight != 0 && !isLandTemplate ) {
						heightFir = ((thumbnail.getWidth() * imgViewHeight)/imgViewWidth);							
						if (heightFir > thumbnail.getHeight()) { 
							heightFir = thumbnail.getHeight(); 
						}
					}

					if (isLandTemplate)
					{
						thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight());
					}
					else
					{
						thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), heightFir);
					}
					imgView.setImageBitmap(thumbnail);

				} else {
					Drawable drawable = mParentContext.getResources().getDrawable(R.drawable.preview_page);
					imgView.setImageDrawable(drawable);
				}
			}

		}
		// Convert the page index color string to its color bar resource
		private int convertStrToColorBarId(String strColor) {

			// Matches the colour string against the first twelve entries of
			// PageIndexManager.INDEXCOLOR in order and returns the matching colour bar drawable. A
			// null, empty or unmatched string gives the transparent colour resource.
			int colorBarIndex = R.color.color_transparent;
			
			if (strColor == null || strColor.isEmpty()) {
				colorBarIndex = R.color.color_transparent;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[0])) {
				colorBarIndex = R.drawable.snote_colorbar_01;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[1])) {
				colorBarIndex = R.drawable.snote_colorbar_02;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[2])) {
				colorBarIndex = R.drawable.snote_colorbar_03;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[3])) {
				colorBarIndex = R.drawable.snote_colorbar_04;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[4])) {
				colorBarIndex = R.drawable.snote_colorbar_05;		
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[5])) {
				colorBarIndex = R.drawable.snote_colorbar_06;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[6])) {
				colorBarIndex = R.drawable.snote_colorbar_07;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[7])) {
				colorBarIndex = R.drawable.snote_colorbar_08;			
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[8])) {
				colorBarIndex = R.drawable.snote_colorbar_09;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[9])) {
				colorBarIndex = R.drawable.snote_colorbar_10;
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[10])) {
				colorBarIndex = R.drawable.snote_colorbar_11;	
			} else if (strColor.equals(PageIndexManager.INDEXCOLOR[11])) {
				colorBarIndex = R.drawable.snote_colorbar_12;
			}
			
			return colorBarIndex;
		}
		
		public void setAnimationMode(boolean shown) {
			if (shown)
			{
				mAnimationShowMode = R.anim.page_preview_thumbnail_show_ani;
			}
			else
			{
				mAnimationShowMode = R.anim.page_preview_thumbnail_hide_ani;
			}
		}
		// Preview thumbnail animation
		private void setThumbnailAnimation(View thumbnail, View view) {
			
			// Show animation: visible, Hide animation: invisible
			if (mAnimationShowMode != R.anim.page_preview_thumbnail_show_ani)
			{
				Animation ani = AnimationUtils.loadAnimation(mParentContext, mAnimationShowMode);
				if (ani != null)
				{
					ani.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							if (mAnimationShowMode == R.anim.page_preview_thumbnail_show_ani)
							{
								view.setVisibility(View.VISIBLE);
							}
							else
							{
								view.setVisibility(View.INVISIBLE);
							}
						}
					});

					view.startAnimation(ani);
				}
			}
			else
			{
				view.clearAnimation();
				view.setVisibility(View.VISIBLE);
			}
		}
	}
}
