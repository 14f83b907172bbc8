/*
 * Holds the recent-notes home fragment's message routing and the animation helper that moves its
 * recent list and fades its overlay views. Two handler classes keep only a reference to the
 * fragment and forward each message to a fragment method: one routes help-guide steps, the other
 * routes numbered commands. MainHomeRecentPreviewAnimation reads its distances from dimension
 * resources and gets its views through setters. It tracks whether the side items and the indicator
 * area are hidden, so repeated hide or show calls do nothing. Its setters must run before the show
 * and reset methods, which use the indicator and guide views without a null check.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.WeakRefHandler;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

public class MainHomeRecentFragment extends Fragment
		implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener,
					PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
					SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener {
	
	/**
	 * Activity whose intent the help handler passes to each step handler; while it is null, help
	 * messages are dropped.
	 */
	private FragmentActivity mActivity;
	
	private Button mBtnNoteNew;
	private Button mSearchView;
	private Button mMoreView;
	private View mTopMenuDivider1;
	private View mTopMenuDivider2;
	private View mTopMenuDivider3;
	
	/**
	 * Cover over the note area; deleteCoverAniListener sets it to GONE when its animation
	 * finishes.
	 */
	private FrameLayout mDelNoteCover;
	
	/**
	 * Waits for the end of the cover's animation before removing the cover, so the cover stays on
	 * screen for the whole animation; the repeat and start callbacks do nothing.
	 */
	private class deleteCoverAniListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation ani) {
			mDelNoteCover.setVisibility(View.GONE);
		}
		public void onAnimationRepeat(Animation ani) {
		}
		public void onAnimationStart(Animation ani) {
		}
	};
	
	/**
	 * Turns help-guide messages into calls on the fragment, holding it only through the reference
	 * kept by WeakRefHandler.
	 */
	private static class MHRecentFragWeakRefHandler extends WeakRefHandler<MainHomeRecentFragment> {

		public MHRecentFragWeakRefHandler(MainHomeRecentFragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// Stops at once when getRef returns no fragment, so a message that arrives after the
			// fragment is gone does no work.
			MainHomeRecentFragment mainHomeRecentFrag = getRef();
			if (mainHomeRecentFrag == null) {
				return;
			}
			
			// msg.what carries the code of a HelpStep; a code that HelpStep.valueOf maps to null
			// is ignored like an unknown step.
			HelpStep helpStep = HelpStep.valueOf(msg.what);
			if ((helpStep == null) || (mainHomeRecentFrag.mActivity == null)) {
				return;
			}
			// Each step handler gets the activity's current intent together with the step, so that
			// it can act on how the activity was launched.
			Intent intent = mainHomeRecentFrag.mActivity.getIntent();
			
			switch (helpStep) {
				case CreateNewNote_NewNote:
					mainHomeRecentFrag.handleCreateNewNote(intent, helpStep);
					break;
				case AddPage_ExistNote_Folder_AddPage:	
					mainHomeRecentFrag.handleAddPage(intent, helpStep);
					break;			
				case AddPage_ExistNote_Folder:
					mainHomeRecentFrag.handleAddPagePreviewFolder(intent, helpStep);
					break;
				case ViewPreview_Folder:
					mainHomeRecentFrag.handlePreviewFolder(intent, helpStep);
					break;
				case Lock_Confirmation:
					mainHomeRecentFrag.handleLockConfirm(intent, helpStep);
					break;					
				case Lock_Setting:
					mainHomeRecentFrag.handleLockSetting(intent, helpStep);
					break;
				case Lock_OptionMenu:
					mainHomeRecentFrag.handleLockOptionMenu(intent, helpStep);
					break;
				case Library_RecentNote:
					mainHomeRecentFrag.handleLibraryRecentNote(intent, helpStep);
					break;					
				// Cancel is the only step handled without the intent.
				case Cancel:
					mainHomeRecentFrag.handleCancel();
					break;																
				// Any other step, including ones this screen does not guide, is ignored.
				default:
					break;
      		}

		}

	}
	
	/**
	 * Handles the fragment's own commands and can be bound to a given Looper through the second
	 * constructor; the fragment is reached through getWeakRef.
	 */
	private static class MainHomeRecentInnerHandler extends InnerHandler<MainHomeRecentFragment> {
		public MainHomeRecentInnerHandler(final MainHomeRecentFragment refFragment) {
			super(refFragment);
		}

		public MainHomeRecentInnerHandler(final MainHomeRecentFragment fragment, final Looper looper) {
			super(fragment, looper);
		}

		@Override
		public void handleMessage(Message msg) {
			MainHomeRecentFragment mainHomeRecentFrag = getWeakRef();
			if (mainHomeRecentFrag != null) {
				switch (msg.what) {
				case 1: // delete
					// The fragment passes itself in, because the delete-dialog method takes the
					// fragment as an argument.
					mainHomeRecentFrag.handlerDisplayDeleteDlg(mainHomeRecentFrag);
					break;
				case 2: // refresh
					// For refresh and preview, arg1 carries the value that the handler method
					// needs.
					mainHomeRecentFrag.handlerRefresh(msg.arg1);
					break;
				case 3: // preview
					mainHomeRecentFrag.handlerPreview(msg.arg1);
					break;
				default:
					break;
				}
			}
			// The base class always sees the message, even when the fragment is gone or the code
			// is not recognised.
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Callback that lets the recent screen ask its host to switch to the list view.
	 */
	public interface OnMoveLibraryListener {
		void onGotoList();  
	}
	
	/**
	 * Lets the host learn when the recent view has been created.
	 */
	public interface OnRecentViewCreatedListener {
		void onRecentViewCreated();
	}
	
	/**
	 * Passes true or false to the host to switch the recent screen's no-item state on or off.
	 */
	public interface OnChangedRecentNoItemListener {
		void enableRecentNoItem(boolean flag);
	}
	
	/******************************************************************************************************************************************
	 * *
	 * * Preview Animation
	 * * Sub Class of MainHomeRecentFragment
	 * *
	 *******************************************************************************************************************************************/

	
	private static class MainHomeRecentPreviewAnimation {
	
		/**
		 * Runs every slide of the center and side pager items; its state value (0 or 1) is read
		 * and switched by setAniDownMode, setAniUpMode and resetAniViews.
		 */
		private RecentListAnimation mRecentListAni; // Slide Animations for Folders(Previewpages) and Notes(PenFiles)
		/**
		 * Guard for hideSideItems and showSideItems: a hide is played only while this is false and
		 * a show only while it is true, so side items never slide twice in one direction.
		 */
		private boolean mIsSideItemHide = false; // Check Hide status of side items.
		private boolean mIsHideBtnsAndIndicatorArea = false; // Check Hide status of buttons and indicator area.
		private boolean mIsDragdownGuideViewVisible = true; // Check Status of Show Status on Drag Down Guide View.
		/**
		 * Raw pager position from the last hide or show, reused by resetAniViews to snap the side
		 * items back.
		 */
		private int mParentCurrentPosition = 0; // Target Current Position

		// Animation Values
		private float mAniVeticalMoveMinCoorY = 0; // Min Minus Drag value
		/**
		 * Vertical distance that playDownCenterAni moves the center item.
		 */
		private float mAniVeticalMoveDefaultCoorY = 0; // Positive Drag Height value of List.
		private float mAniVeticalMoveMaxCoorY = 0; // Max Minus Drag value
		private float mAniVeticalHideCoorY = 0; // Hide Animation Drag Value
		/**
		 * Long and short slide distances for the side items, passed together to both the hide move
		 * and the show move.
		 */
		private float mAniSideItemLong = 0; // Side View with Long move
		private float mAniSideItemShort = 0; // Side View with Short move

		//Layout Views
		private View mAniIndecatorLayoutView; // Level Indecator Layout View
		/**
		 * Faded with the indicator area; it is shown again only while mIsDragdownGuideViewVisible
		 * is true.
		 */
		private View mAniDragdownGuideView; // Drag Down Guide View

		// Parent Info
		private RecentViewPager mParentPagerRecent; // Parent Recent View Pager
		private View mParentCenterView; // Center List View
		private Context mParentContext; // Parent Context
		private View mBtnNoteNew; // New Note Button on Top Menu
		private View mSearchView; // Search Button on Top Menu
		private View mMoreView; // More Button on Top Menu
		private View mTopMenuDivider1;
		private View mTopMenuDivider2;
		private View mTopMenuDivider3;

		// Animator Time value
		private static final long ANIMATION_HIDE_PAGER_ITEM_DURATION = 300L; // The Animator Time of Hide Pager items 
		/**
		 * Default side-item hide time; the show move reuses it, so items hide and return at the
		 * same speed.
		 */
		private static final long ANIMATION_SIDE_HIDE_PAGER_ITEM_DURATION = 120L; // The Animator Time of Hide side Pager items 
		private static final long ANIMATION_LOCATION_ORIGINAL_DURATION = 450L; // The Animator Time of Changing List Animator Time Original
		/**
		 * Shorter return time used by playOrgCenterAniWhenLock, 330 ms against the usual 450 ms.
		 */
		private static final long ANIMATION_LOCATION_ORIGINAL_DURATION_WHEN_LOCK = 330L; // The Animator Time of Changing List Animator Time Original for locking
		private static final long ANIMATION_HIDE_DURATION = 120L;
		private static final long ANIMATION_SHOW_DURATION = 130L;
		/**
		 * Used instead of the 120 ms default only for a drag-started hide on a tablet in
		 * landscape.
		 */
		private static final long ANIMATION_SIDE_HIDE_PAGER_ITEM_DRAG_DURATION = 350L;

		// Construction
		public MainHomeRecentPreviewAnimation(Context context) {
			// Context is kept for resource lookups and for the permanent-menu-key check in the
			// show listener; onDestroy clears it.
			mParentContext = context;
			init();
		}

		/**
		 * init Method
		 */
		private void init() {
		
			// Each instance owns its own RecentListAnimation, so state changes made here affect
			// only this fragment's list.
			mRecentListAni = new RecentListAnimation(); // New Slide Animator
			
			mIsSideItemHide = false; // Reset Side Item
			mIsHideBtnsAndIndicatorArea = false; // Reset Draw
		
			// Prepare Constans from res.
			mAniVeticalMoveMinCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_min);
			// Height-type values are rounded to whole pixels, while the side-item ranges keep
			// float precision through getDimension.
			mAniVeticalMoveDefaultCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_default);
			mAniVeticalMoveMaxCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_max);
			mAniSideItemLong = mParentContext.getResources().getDimension(R.dimen.filemanager_recentlist_animation_moving_long_range);
			mAniSideItemShort = mParentContext.getResources().getDimension(R.dimen.filemanager_recentlist_animation_moving_short_range);
			mAniVeticalHideCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_hide);
		}

		/**
		 * setConfigurationChangeValue
		 */
		public void setConfigurationChangeValue() {
			// Dimensions can differ by orientation or screen size, so they must be reloaded after
			// a configuration change or animations keep the old distances.
			mAniVeticalMoveMinCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_min);
			mAniVeticalMoveDefaultCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_default);
			mAniVeticalMoveMaxCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_max);
			mAniSideItemLong = mParentContext.getResources().getDimension(R.dimen.filemanager_recentlist_animation_moving_long_range);
			mAniSideItemShort = mParentContext.getResources().getDimension(R.dimen.filemanager_recentlist_animation_moving_short_range);
			mAniVeticalHideCoorY = mParentContext.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_hide);
		}
		
		/**
		 * Accessor Area
		 */
		
		public float getAniVeticalMoveMinCoorY() {
			return mAniVeticalMoveMinCoorY;
		}
		
		public float getAniVeticalMoveMaxCoorY() {
			return mAniVeticalMoveMaxCoorY;
		}
		
		public float getAniVeticalHideCoorY() {
			return mAniVeticalHideCoorY;
		}
		 
		public boolean isSideHideAniState() {
			return mIsSideItemHide;
		}
		
		public void setSideHideAniState(boolean isHide) {
			mIsSideItemHide = isHide;
		}
		
		public void setCenterAnimatorListener(RecentListAnimation.PagerAnimatorListener listener) {
			mRecentListAni.setAnimatorListener(listener);
		}
		
		
		public void setIndecatorLayoutView(View indecatorLayoutView) {
			mAniIndecatorLayoutView = indecatorLayoutView;
		}
		
		public void setDragdownGuideView(View dragdownGuideView) {
			mAniDragdownGuideView = dragdownGuideView;
		}
		
		public void setDragdownGuideViewVisiblity(boolean dragdownGuideViewVisiblity) {
			mIsDragdownGuideViewVisible = dragdownGuideViewVisiblity;
		}
		
		public void setBtnNoteNew(View btnNoteNew) {
			mBtnNoteNew = btnNoteNew;
		}
		
		public void setBtnNoteSearch(View btnNoteSearch) {
			mSearchView = btnNoteSearch;
		}
		
		public void setBtnNoteMore(View btnNoteMore) {
			mMoreView = btnNoteMore;
		}

		public void setRecentDivider1(View v) {
			mTopMenuDivider1 = v;
		}
		public void setRecentDivider2(View v2) {
			mTopMenuDivider2 = v2;
		}
		
		public void setRecentDivider3(View v3) {
			mTopMenuDivider3 = v3;
		}
		public int getCurrentAniState() {
			return mRecentListAni.getCurrentAniState();
		}
		
		/**
		 * Animation Area
		 */
		
		public void playDownCenterAni(View targetView) {
			// Remembers the center view so resetAniViews can later snap it back to its original
			// place.
			mParentCenterView = targetView;
			mRecentListAni.transDownCenterItem(targetView, mAniVeticalMoveDefaultCoorY, ANIMATION_HIDE_PAGER_ITEM_DURATION, false);
		}
		
		public void playOrgCenterAni(View targetView) {
			mParentCenterView = targetView;
			mRecentListAni.transOrgPosCenterItem(targetView, ANIMATION_LOCATION_ORIGINAL_DURATION, false);
		}
		
		public void playOrgCenterAniWhenLock(View targetView) {
			mParentCenterView = targetView;
			mRecentListAni.transOrgPosCenterItem(targetView, ANIMATION_LOCATION_ORIGINAL_DURATION_WHEN_LOCK, false);
		}
		
		public void hideSideItems(RecentViewPager recentViewPager, int itemCurrentRawPosition, boolean isTriggeredByDrag) {
		
			// Example: a hide started by a drag on a tablet in landscape runs 350 ms; a tap or a
			// portrait tablet runs 120 ms.
			long animDuration = ANIMATION_SIDE_HIDE_PAGER_ITEM_DURATION;
			
			// Setting the flag before starting the move means a second call during the slide is
			// ignored.
			if (!mIsSideItemHide) {
				mIsSideItemHide = true;
				mParentCurrentPosition = itemCurrentRawPosition;
				mParentPagerRecent = recentViewPager;

				// Resources are checked only when mParentContext is still set, so a call after
				// onDestroy keeps the default duration.
				if (isTriggeredByDrag
						&& (mParentContext != null)
						&& mParentContext.getResources().getBoolean(R.bool.tablet_config)
						&& mParentContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					animDuration = ANIMATION_SIDE_HIDE_PAGER_ITEM_DRAG_DURATION;
				}

				mRecentListAni.transSideItemHideMove(mParentPagerRecent, mParentCurrentPosition, animDuration, mAniSideItemLong, mAniSideItemShort);
			}
		}
		
		public void showSideItems(RecentViewPager recentViewPager, int itemCurrentRawPosition) {
			
			// A null pager or side items that are not hidden leaves everything unchanged,
			// including the stored position.
			if ((recentViewPager != null) && (mIsSideItemHide)) {
				mIsSideItemHide = false;
				mParentCurrentPosition = itemCurrentRawPosition;
				mParentPagerRecent = recentViewPager;
				mRecentListAni.transSideItemShowMove(mParentPagerRecent, mParentCurrentPosition, ANIMATION_SIDE_HIDE_PAGER_ITEM_DURATION,
						mAniSideItemLong, mAniSideItemShort);
			}
			
		}
		
		private void compleateDefaultStatusAnimation() {
			mIsHideBtnsAndIndicatorArea = false;
		}
		
		public void setAniDownMode() {
			// Only switches state 1 to 0; in any other state the call does nothing.
			if ((mRecentListAni != null) && (mRecentListAni.getCurrentAniState() == 1))
				mRecentListAni.setCurrentAniState(0);
		}
		
		public void setAniUpMode() {
			// Only switches state 0 to 1; in any other state the call does nothing.
			if ((mRecentListAni != null) && (mRecentListAni.getCurrentAniState() == 0))
				mRecentListAni.setCurrentAniState(1);
		}
				
		/**
		 * Builds a fade from alpha 0 to 1 when isShow is true, otherwise from 1 to 0, slowing
		 * toward the end.
		 */
		private Animation getShowAndHideAnimation(boolean isShow, long duration) {

			Animation animation;

			float startValue;
			float endValue;

			if (isShow) {
				startValue = 0;
				endValue = 1;
			} else {
				startValue = 1;
				endValue = 0;
			}
			animation = new AlphaAnimation(startValue, endValue);
			animation.setInterpolator(new DecelerateInterpolator());
			// Fill-after keeps the final alpha once the fade ends instead of returning to the
			// start value.
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			animation.setDuration(duration);

			return animation;
		}
		
		public boolean isHideButtonAndIndicator() {
			return mIsHideBtnsAndIndicatorArea;
		}
		
		public void hideButtonsAndIndicatorAnimation() {
			
			// The flag is set before the fades start, so isHideButtonAndIndicator reports the
			// hidden state at once.
			mIsHideBtnsAndIndicatorArea = true;
			
			// Hide for Indecator Area
			if (mAniIndecatorLayoutView != null) {
				Animation hideIndecatorAreaAni = getShowAndHideAnimation(false, ANIMATION_HIDE_DURATION);
				// Both fades share mHideAnimationListener, so its body runs once for each view
				// that starts animating.
				hideIndecatorAreaAni.setAnimationListener(mHideAnimationListener);
				mAniIndecatorLayoutView.startAnimation(hideIndecatorAreaAni);
			}

			// Hide for DragDown TextGuideView
			if (mAniDragdownGuideView != null) {
				Animation hideDragdownGuideViewAni = getShowAndHideAnimation(false, ANIMATION_HIDE_DURATION);
				hideDragdownGuideViewAni.setAnimationListener(mHideAnimationListener);
				mAniDragdownGuideView.startAnimation(hideDragdownGuideViewAni);
			}
						
		}
		
		public void showButtonsAndIndicatorAnimation() {
		
			// Each view fades in only if it is GONE, so a view that is already visible does not
			// flash from transparent.
			mIsHideBtnsAndIndicatorArea = false;

			// Show for Indecator Area
			if (mAniIndecatorLayoutView.getVisibility() == View.GONE) {
				Animation showIndecatorAreaAni = getShowAndHideAnimation(true, ANIMATION_SHOW_DURATION);
				showIndecatorAreaAni.setAnimationListener(mShowAnimationListener);
				mAniIndecatorLayoutView.startAnimation(showIndecatorAreaAni);
			}

			// Show for DragDown TextGuideView
			if (mAniDragdownGuideView.getVisibility() == View.GONE) {
				Animation showDragdownGuideViewAni = getShowAndHideAnimation(true, ANIMATION_SHOW_DURATION);
				showDragdownGuideViewAni.setAnimationListener(mShowAnimationListener);
				mAniDragdownGuideView.startAnimation(showDragdownGuideViewAni);
			}
					
		}

		// Reset Draw
		public void resetAniViews() {

			// Drops any pending fade and forces the indicator visible at once, without animation.
			mIsHideBtnsAndIndicatorArea = false;

			mAniIndecatorLayoutView.setAnimation(null);
			mAniIndecatorLayoutView.setVisibility(View.VISIBLE);

			mAniDragdownGuideView.setAnimation(null);
			
			// The guide view is made visible only when allowed; otherwise it keeps its current
			// visibility.
			if (mIsDragdownGuideViewVisible) {
				mAniDragdownGuideView.setVisibility(View.VISIBLE);
			}

			setAniUpMode();

			// Snaps the center and side items back with zero duration, using the view and position
			// stored by earlier animation calls.
			if ((mRecentListAni != null) && (mRecentListAni.getCurrentAniState() == 0)) {
				if (mParentCenterView != null)
					mRecentListAni.transOrgPosCenterItem(mParentCenterView, 0, true);

				if (mParentPagerRecent != null)
					mRecentListAni.transSideItemShowMove(mParentPagerRecent, mParentCurrentPosition, 0, mAniSideItemLong, mAniSideItemShort);
			}
		}

		/**
		 * AnimatorListener Area
		 */
		
		// Use at Hide the Indecator Area Layout and Drag down Text Guide View, on start of Hide Animation.
		private final Animation.AnimationListener mHideAnimationListener = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation ani) {
				// Null Dummy
			}

			public void onAnimationRepeat(Animation ani) {
				// Null Dummy
			}

			// Hides both views and the top-menu controls as the fade begins. The check on
			// mBtnNoteNew also makes a second start on the shared listener skip the menu controls.
			public void onAnimationStart(Animation ani) {
				mAniIndecatorLayoutView.setVisibility(View.GONE);
				mAniIndecatorLayoutView.setAnimation(null);

				mAniDragdownGuideView.setVisibility(View.GONE);
				mAniDragdownGuideView.setAnimation(null);
				
				// Only the new-note button is null-checked; the search and more buttons and the
				// three dividers are expected to be set together with it.
				if (mBtnNoteNew != null && mBtnNoteNew.getVisibility() == View.VISIBLE) {
					mBtnNoteNew.setVisibility(View.GONE);
					mSearchView.setVisibility(View.GONE);
					mMoreView.setVisibility(View.GONE);
					mTopMenuDivider1.setVisibility(View.GONE);
					mTopMenuDivider2.setVisibility(View.GONE);
					mTopMenuDivider3.setVisibility(View.GONE);
				}
			}
		};
		
		// Use at Set the Indecator Area Layout and Drag down Text Guide View, After Show Animation.
		private final Animation.AnimationListener mShowAnimationListener = new Animation.AnimationListener() {
			// Runs after a fade-in ends: the indicator becomes visible and any fade still attached
			// to either view is cleared.
			public void onAnimationEnd(Animation ani) {

				mAniIndecatorLayoutView.setVisibility(View.VISIBLE);
				mAniIndecatorLayoutView.setAnimation(null);

				if (mIsDragdownGuideViewVisible) {
					mAniDragdownGuideView.setVisibility(View.VISIBLE);
				}

				mAniDragdownGuideView.setAnimation(null);

				// The new-note button, search button and second divider always come back. The more
				// button and the first and third dividers come back only on devices without a
				// permanent menu key.
				if (mBtnNoteNew != null && mBtnNoteNew.getVisibility() == View.GONE) {
					mBtnNoteNew.setVisibility(View.VISIBLE);
					mSearchView.setVisibility(View.VISIBLE);
					mTopMenuDivider2.setVisibility(View.VISIBLE);
					if (!Common.hasPermanentMenuKey(mParentContext)){
						mMoreView.setVisibility(View.VISIBLE);
						mTopMenuDivider1.setVisibility(View.VISIBLE);
						mTopMenuDivider3.setVisibility(View.VISIBLE);
					}
				}

			}

			public void onAnimationRepeat(Animation ani) {
				// Null Dummy
			}

			public void onAnimationStart(Animation ani) {
				// Null Dummy
			}
		};


		/**
		 * Drops the list animation and the context; the stored views are kept.
		 */
		public void onDestroy() {
			if(mRecentListAni != null)
				mRecentListAni = null;
			
			mParentContext = null;
		}
	};


}
