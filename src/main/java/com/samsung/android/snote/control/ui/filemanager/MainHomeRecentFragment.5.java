/*
 * Drives a pager of recent notes from an indicator strip. A tap on one of five icons jumps to that
 * page. A horizontal drag past a small threshold swaps the icons for a seek bar: its thumb follows
 * the finger, the pager scrolls in proportion and a label shows the target number. The drag stores
 * the target in mViewPagerItemPos, and the up or cancel event settles the pager there. In looping
 * mode the pager holds repeated copies of the list, so positions are shifted by mRecentListSize.
 * Each page cover gets long-click, settings and add-page handlers unless a help walkthrough blocks
 * them.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import java.util.ArrayList;

public class MainHomeRecentFragment extends Fragment 
		implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, 
		ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener,
		FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
		SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener {

	
	private RecentViewPager mPagerRecent;
	
	private ArrayList<SpdInfoItem> mRecentList = null;
	/**
	 * Number of recent items; the looping branch and the page-index formula use it instead of the
	 * pager's child count.
	 */
	private int mRecentListSize;
	
	private boolean mbClickNoteNew;
	/**
	 * Set on ACTION_DOWN so the first real drag move refreshes the data once more; cleared after
	 * that refresh.
	 */
	private boolean isUpdate;
	private AlertDialog settingOptionDialog = null;
	private FragmentActivity mActivity;
	private boolean isLoopingEnable = false;
	private FrameLayout mLayoutIndicatorNum;
	private View mIndicatorAreaView;
	private View mIndicatorAreaSeekbar;
	private TextView mIndicatorNum;
	private SeekBar mIndicatorSeekbar;
	private ImageView mIndicatorIcon1;
	private ImageView mIndicatorIcon2;
	private ImageView mIndicatorIcon3;
	private ImageView mIndicatorIcon4;
	private ImageView mIndicatorIcon5;
	
	private int mSeekbarWidth;
	private int mSeekbarImgMargin;
	private int mThumbImgWidth;
	private int mThumbImgTopMargin;
	private int mThumbImgMargin;
	
	/**
	 * Minimum horizontal travel from startTouchPos, in either direction, before a move counts as a
	 * seek-bar drag.
	 */
	private int mSeekbarMoveSize;
	
	/**
	 * X of the last ACTION_DOWN; a drag is only acted on when this lies inside the seek bar's
	 * usable span.
	 */
	private int startTouchPos;
	private boolean mIsUpdate = false;
	/**
	 * Page picked during a drag, already shifted into the second copy in looping mode; applied on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private int mViewPagerItemPos;
	SNoteHelper mSNoteHelper;

	private View settingButton, addpageButton;

	private boolean mMoveToLibrary = false;
	private boolean mIsShowPageFragment = false;
	
	/**
	 * Returns true when the event is consumed, which needs mMoveToLibrary false and at least two
	 * items; a move still inside the threshold returns false. The four sizes are pixel distances:
	 * the full travel from first to last page, its negated-margin part, and the same two up to the
	 * current page.
	 */
	private boolean onTouch_layout_viewpager_indicator(MotionEvent rawEvent) {
		boolean bRet = false;
		double totalMoveSize, mTempTotalMoveSize;
		double pageMoveSize, mTempPageMoveSize;
		// While moving to the library, the seek bar is hidden, the plain indicator is restored and
		// the event is not consumed.
		if (mMoveToLibrary) {
			if (mIndicatorAreaSeekbar.getVisibility() == View.VISIBLE) {
				mLayoutIndicatorNum.setVisibility(View.GONE);
				mIndicatorAreaSeekbar.setVisibility(View.INVISIBLE);
				mIndicatorAreaView.setVisibility(View.VISIBLE);
			}
			bRet = false;
		}else {
			if (isLoopingEnable == false) {
				totalMoveSize = mPagerRecent.getWidth() * (mPagerRecent.getChildCount() - 1);
				pageMoveSize = mPagerRecent.getPageMargin() *-1 * (mPagerRecent.getChildCount() - 1);
				mTempTotalMoveSize = mPagerRecent.getWidth() * mPagerRecent.getCurrentItem();
				mTempPageMoveSize = mPagerRecent.getPageMargin() *-1 * mPagerRecent.getCurrentItem();
			}else {
				// map the looping pager position back into the first copy of the list
				int curItemNum = mPagerRecent.getCurrentItem();
				// Example with 4 items: item 9 becomes 9 - 8 = 1 and item 5 becomes 5 - 4 = 1, so
				// both map to list position 1.
				if (curItemNum > mRecentListSize -1) {
					if (curItemNum > mRecentListSize * 2 - 1) {
						curItemNum -= (mRecentListSize * 2);
					}else {
						curItemNum -= mRecentListSize;
					}
				}		
				totalMoveSize = mPagerRecent.getWidth() * (mRecentListSize -1);
				pageMoveSize = mPagerRecent.getPageMargin() *-1 * (mRecentListSize - 1);
				mTempTotalMoveSize = mPagerRecent.getWidth() * curItemNum;
				mTempPageMoveSize = mPagerRecent.getPageMargin() *-1 * curItemNum;
			}
			// With zero or one item there is nothing to seek, so the touch is passed on.
			if (mRecentListSize > 1) {
				switch(rawEvent.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mIndicatorAreaSeekbar.getVisibility() == View.VISIBLE) {
						mLayoutIndicatorNum.setVisibility(View.GONE);
						mIndicatorAreaSeekbar.setVisibility(View.INVISIBLE);
						mIndicatorAreaView.setVisibility(View.VISIBLE);
						// Stepping to the neighbour first makes the animated call a real page
						// change even when the pager already sits on the target, so it settles
						// after the drag's manual setScrollX.
						mPagerRecent.setCurrentItem(mViewPagerItemPos -1);
 						mPagerRecent.setCurrentItem(mViewPagerItemPos,true); 
					}
					break;
				case MotionEvent.ACTION_DOWN:
					startTouchPos = (int) rawEvent.getX();
					updateRecentDataInfo();
					setCoverTopPreviewEnable(false);
					// In looping mode, icon taps target the copy starting at mRecentListSize; with
					// 6 items the third icon goes to page 8.
					if (isLoopingEnable) {
						if (startTouchPos > mIndicatorIcon1.getX() 
								&& startTouchPos < (mIndicatorIcon1.getX() + mIndicatorIcon1.getWidth())) {
							mPagerRecent.setCurrentItem(mRecentListSize ,true);
						}else if (startTouchPos > mIndicatorIcon2.getX() 
								&& startTouchPos < (mIndicatorIcon2.getX() + mIndicatorIcon2.getWidth())) {
							mPagerRecent.setCurrentItem(mRecentListSize + 1,true);
						}else if (startTouchPos > mIndicatorIcon3.getX() 
								&& startTouchPos < (mIndicatorIcon3.getX() + mIndicatorIcon3.getWidth())) {
							mPagerRecent.setCurrentItem(mRecentListSize + 2,true);
						}else if (startTouchPos > mIndicatorIcon4.getX() 
								&& startTouchPos < (mIndicatorIcon4.getX() + mIndicatorIcon4.getWidth())) {
							mPagerRecent.setCurrentItem(mRecentListSize + 3,true);
						}else if (startTouchPos > mIndicatorIcon5.getX() 
								&& startTouchPos < (mIndicatorIcon5.getX() + mIndicatorIcon5.getWidth())) {
							mPagerRecent.setCurrentItem(mRecentListSize + 4,true);
						}
					}else {
						if (startTouchPos > mIndicatorIcon1.getX() 
								&& startTouchPos < (mIndicatorIcon1.getX() + mIndicatorIcon1.getWidth())) {
							mPagerRecent.setCurrentItem(0,true);
						}else if (startTouchPos > mIndicatorIcon2.getX() 
								&& startTouchPos < (mIndicatorIcon2.getX() + mIndicatorIcon2.getWidth())) {
							mPagerRecent.setCurrentItem(1,true);
						}else if (startTouchPos > mIndicatorIcon3.getX() 
								&& startTouchPos < (mIndicatorIcon3.getX() + mIndicatorIcon3.getWidth())) {
							mPagerRecent.setCurrentItem(2,true);
						}else if (startTouchPos > mIndicatorIcon4.getX() 
								&& startTouchPos < (mIndicatorIcon4.getX() + mIndicatorIcon4.getWidth())) {
							mPagerRecent.setCurrentItem(3,true);
						}else if (startTouchPos > mIndicatorIcon5.getX() 
								&& startTouchPos < (mIndicatorIcon5.getX() + mIndicatorIcon5.getWidth())) {
							mPagerRecent.setCurrentItem(4,true);
						}
					}
					isUpdate = true;
					break;
				case MotionEvent.ACTION_MOVE:
					int movePos = (int) rawEvent.getX();

					FrameLayout.LayoutParams param = null;
					int customProgress = 0;
					String[] indicatorNum = getResources().getStringArray(R.array.indicator_num_string);
					// The bar is one mSeekbarWidth per item plus one, e.g. 5 items at 50 px gives
					// 300 px; the usable span excludes mSeekbarImgMargin at each end.
					customProgress = (mSeekbarWidth) * (mRecentListSize + 1);
					param = (FrameLayout.LayoutParams) mIndicatorSeekbar.getLayoutParams();
					param.width = customProgress;
					mIndicatorSeekbar.setLayoutParams(param);
					
					int seekbar_start_pos = (int) (mIndicatorSeekbar.getX() + mSeekbarImgMargin);
					int seekbar_end_pos = (int) (mIndicatorSeekbar.getX() + mIndicatorSeekbar.getWidth() - mSeekbarImgMargin);
					
					// A touch that started outside the usable span is consumed but ignored. A move
					// still within mSeekbarMoveSize of the start returns false, so it is not taken
					// as a drag.
					if (startTouchPos < seekbar_start_pos || startTouchPos > (mIndicatorSeekbar.getX() + mIndicatorSeekbar.getWidth() - mSeekbarImgMargin)) {
						break;
					}else if (startTouchPos - movePos < mSeekbarMoveSize 
							&& movePos - startTouchPos < mSeekbarMoveSize) {
						return false;
					}else {
						if (isUpdate) {
							updateRecentDataInfo();
							setCoverTopPreviewEnable(false);
							isUpdate = false;
						}
						// Inside the span, the seek bar is shown on first entry; outside it,
						// movePos is clamped to the nearer end so the numbers below stay in range.
						if (movePos > seekbar_start_pos && movePos < seekbar_end_pos) {
							if (mIndicatorAreaSeekbar.getVisibility() != View.VISIBLE) {
								mIndicatorAreaSeekbar.setVisibility(View.VISIBLE);
								mIndicatorAreaView.setVisibility(View.GONE);
								mLayoutIndicatorNum.setVisibility(View.VISIBLE);
	
								if (getResources().getBoolean(R.bool.tablet_config)) {
									Drawable thumb = mIndicatorSeekbar.getThumb();
									Rect bounds = thumb.getBounds();   
									thumb.setBounds(bounds.left, mThumbImgTopMargin, bounds.right, bounds.bottom);
								}
							}
						}else if (movePos < seekbar_start_pos){
							movePos = seekbar_start_pos;
						}else if (movePos > seekbar_end_pos){
							movePos = seekbar_end_pos;
						}
						// sPosNum is minus the distance from the span start, and dPageSeekNum is
						// that distance as a percentage of the usable span. With the bar at x 0,
						// margin 10 and width 300, a finger at 150 gives 140 * 100 / 280 = 50.
						int sPosNum = seekbar_start_pos - movePos;
						int pageSeekNum;
						customProgress = customProgress - (mSeekbarImgMargin * 2);
						double dPageSeekNum = (float)(sPosNum * -1 * 100) / customProgress;
						// The thumb offset is shifted by the same percentage of mThumbImgWidth,
						// kept mThumbImgMargin away from either edge, so a 40 px thumb at 50
						// percent moves 20 px.
						pageSeekNum = (int)((dPageSeekNum / 100) * mThumbImgWidth);
						
						if (pageSeekNum < mThumbImgMargin) {
							pageSeekNum = mThumbImgMargin;
						}else if (pageSeekNum > (mThumbImgWidth - mThumbImgMargin) ) {
							pageSeekNum = mThumbImgWidth - mThumbImgMargin;
						}
						
						mIndicatorSeekbar.setThumbOffset(sPosNum + pageSeekNum);
							
						// Raising 0 to 1 only affects the scroll and index math; the thumb offset
						// above already used the raw value.
						if (dPageSeekNum <= 0) {
							dPageSeekNum = 1;
						}
						
						// toScrollPos runs from minus the full travel at 0 percent to 0 at 100
						// percent; tempPageLeftMargin adds the same percentage of travel to the
						// current page's offset.
						int toScrollPos = (int) (pageMoveSize - totalMoveSize + ((totalMoveSize - pageMoveSize)/100) * dPageSeekNum);
						int tempPageLeftMargin = (int) (mTempPageMoveSize - mTempTotalMoveSize + ((totalMoveSize - pageMoveSize)/100) * dPageSeekNum) + 1;
						// This reduces to n - 1 - n * toScrollPos / (pageMoveSize - totalMoveSize)
						// with integer division. With 5 items and 5 children, page width 100 and
						// margin -20, the travel is 400 and 80. At 50 percent, toScrollPos is -160
						// and -800 / -320 truncates to 2, so the index is 4 - 2 = 2; at 100
						// percent it is 4.
						mViewPagerItemPos = (int)totalMoveSize -(int)pageMoveSize  -mRecentListSize * toScrollPos
							/((int)pageMoveSize - (int)totalMoveSize) -((int)totalMoveSize - (int) pageMoveSize - mRecentListSize ) -1;
						if (mViewPagerItemPos < 0) {
							mViewPagerItemPos = 0;
						}
						// The label index is taken before the looping shift, so it is the list
						// position.
						int tIndicatorItemPos = mViewPagerItemPos;
						if (isLoopingEnable) {
							mViewPagerItemPos += mRecentListSize;
						}
						mIndicatorNum.setText(indicatorNum[tIndicatorItemPos]);
						mPagerRecent.setScrollX(tempPageLeftMargin);
					}
					break;
				default:
					break;
				}
				bRet = true;
			}else {
				bRet = false;
			}
		}
		return bRet;
	}
	
	/**
	 * Nothing is set up while the preview help walkthrough runs. The same holds during the
	 * add-page walkthrough's folder, preview-move and preview-add-page steps, which leave the
	 * cover's views as they were.
	 */
	private void setCoverViewLongClickEnable(View coverView, boolean bEnable) {
		Log.e("flow", "setCoverViewLongClickEnable");
		final View overlayView = coverView.findViewById(R.id.imageview_recent_viewpager_cover);		
		boolean bMovePageHelper = HelpSection.ViewPreview.isHelpMode(mActivity.getIntent());
		if (bMovePageHelper == false) {
			bMovePageHelper = HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent());
			if (bMovePageHelper) {
				HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
				if (helperStep == HelpStep.AddPage_ExistNote_Folder ||
						helperStep == HelpStep.AddPage_ExistNote_Preview_Move ||
						helperStep == HelpStep.AddPage_ExistNote_Preview_AddPage) {
					return;
				}
			}
			
			settingButton = coverView.findViewById(R.id.button_recentitem_settings);
			addpageButton = coverView.findViewById(R.id.button_recentitem_addpage);
			// Both buttons get the layout listener on every call, before any bEnable check.
			settingButton.addOnLayoutChangeListener(mLayoutChangeLintener);
			addpageButton.addOnLayoutChangeListener(mLayoutChangeLintener);
			
			overlayView.setClickable(bEnable);
			overlayView.setLongClickable(bEnable);
			if (bEnable == true) {
				overlayView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						// A long press drops the overlay's touch listener and holds pager
						// scrolling before showing the settings options.
						overlayView.setOnTouchListener(null);
						mPagerRecent.setPageScrollHold(true);						
						showSettingOption();
						return true;
					}
				});
			}else{
				overlayView.setOnLongClickListener(null);
			}
			
			settingButton.setClickable(bEnable);
			settingButton.setLongClickable(bEnable);
			if (bEnable == true) {
				settingButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// While a page preview is open, the button only closes it; otherwise the
						// options open only when no options dialog is showing, so repeated taps do
						// not stack dialogs.
						if (mIsShowPageFragment) {
							closePreview();
						}else if( settingOptionDialog == null || !settingOptionDialog.isShowing()){
							showSettingOption();
						}
					}
				});
			}else{
				settingButton.setBackgroundResource(R.drawable.selector_snote_ic_setting);
			}
			
			addpageButton.setClickable(bEnable);
			addpageButton.setLongClickable(bEnable);
			if (bEnable == true) {
				addpageButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (mIsShowPageFragment) {
							closePreview();
						}else {
							// In the add-page walkthrough, the helper overlay is hidden and
							// released before the page is added.
							if (HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}
							
							// the pager shows the recent list in reverse order
							int listPos = mPagerRecent.getAdapter().getCount() - mPagerRecent.getCurrentItem() -1 ;
							// For example, with 5 pages and page 1 current, listPos is 5 - 1 - 1 =
							// 3.
							SpdInfoItem recentItem = mRecentList.get(listPos);
							mbClickNoteNew = true;
							mIsUpdate = false;
							
							// For an unlocked note, the center view's touch listener is turned off
							// before addNotePage runs.
							if (!recentItem.m_bIsLocked) {
								setCenterViewTouchListener(false);
							}
							addNotePage();
						}
					}
				});
			}else{
				addpageButton.setBackgroundResource(R.drawable.selector_snote_ic_addpage);
			}
		}
	}
}
