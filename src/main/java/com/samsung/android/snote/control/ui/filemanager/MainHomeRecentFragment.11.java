/*
 * Runs the home screen's pager of recently used notes, with its top menu buttons, drag-down guide,
 * page indicator and an embedded page-preview fragment. When the configuration changes,
 * onConfigurationChanged reloads the recent data and puts the pager back on the saved page. It
 * then calls each set* helper to read dimensions for the new orientation or window mode from
 * resources and apply them to the existing views. It also re-shows or drops help overlays
 * according to the current lock help step. regPageFragment must run before setPageFagContainer,
 * because it creates both mPageFragContainer and mPageFragment.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.SNoteMultiWindow;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import java.util.ArrayList;

/**
 * Implementing the pager, click, touch, hierarchy, popup menu, file database, refresh, secret
 * mode, delete dialog and help popup listener interfaces lets the fragment register itself for all
 * of those callbacks.
 */
public class MainHomeRecentFragment extends Fragment implements
ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener,
PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener
{
	private RecentViewPager mPagerRecent;
	private MainHomeRecentViewAdapter mRecentViewAdapter = null;
	/**
	 * The list order is the reverse of pager order: pager position p maps to index size - p - 1,
	 * so with 5 notes page 0 is element 4 and page 4 is element 0.
	 */
	private ArrayList<SpdInfoItem> mRecentList = null;
	/**
	 * Pager page index that onConfigurationChanged restores after reloading data, and that is
	 * reversed to index into mRecentList.
	 */
	private int mRecentPosition;
	private AlertDialog settingOptionDialog = null;
	private SetPasswordDialog mSetPasswordDialog;
	private TextView mNewNoteCoverTitle;
	private TextView mNewNoteCoverDate;
	private TextView mNewNoteCoverPages;
	private Button mMoreView;
	private Button mSearchView;
	private Button mBtnNoteNew;
	private Button mTopMenuRecentLibrary;
	private View mTopMenuDivider1;
	private View mTopMenuDivider2;
	private View mTopMenuDivider3;
	private View mTopMenuView;
	private FrameLayout mDelNoteCover;
	private FrameLayout mNewNoteCover;
	private LinearLayout mNewNoteCoverFileInfo;
	private LinearLayout mNewNoteCoverInfo;

	/**
	 * Set to true on every configuration change before the data is reloaded.
	 */
	private boolean mIsUpdate = false;
	/**
	 * True while the preview container sits at the top and starts hidden, false when it is
	 * anchored at the bottom and visible.
	 */
	private boolean mIsSupportedNoteDrag = true;
	private boolean mIsAniPlay = false;
	/**
	 * Chooses top or bottom placement of the preview container; regPageFragment resets it to false
	 * before it branches on it.
	 */
	private boolean mPagePreviewLocBottom = false;

	/**
	 * Created by regPageFragment and added to mLayoutNote; onConfigurationChanged closes the
	 * preview when this container is visible.
	 */
	private RelativeLayout mPageFragContainer = null;
	private MainHomeRecentPagePreviewFragment mPageFragment = null;
	/**
	 * Created lazily, only when the Lock_OptionMenu help step has to be posted again after a
	 * configuration change.
	 */
	private MHRecentFragWeakRefHandler mHelpHandler = null;

	private LinearLayout mLayoutDragdownGuide;
	private View mIndicatorLayoutView;
	private FrameLayout mLayoutIndicatorNum;
	private FrameLayout mLayoutNote;
	private MainHomeRecentPreviewAnimation mPreviewAni;

	private FragmentActivity mActivity;
	/**
	 * Help overlay for the current step; it is hidden and set to null for the option-menu and
	 * confirmation steps so that no stale overlay stays on screen.
	 */
	SNoteHelper mSNoteHelper;

	private Context mContext;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Clears the animation flag and marks an update before anything is rebuilt, so later
		// callbacks do not see a half-played animation.
		mIsAniPlay = false;
		mIsUpdate = true;
		updateRecentData();
		// Runs after updateRecentData so the pager returns to the same page in the reloaded data.
		mPagerRecent.setCurrentItem(mRecentPosition);
		setNoItemLayout(true,true);
		mRecentViewAdapter.notifyDataSetChanged();

		pagePreviewReset();

		// Each helper reads fresh dimension resources, so values tied to the orientation or screen
		// width take effect on the views that already exist.
		setTopMenuRecentLibrary();
		setTopMenuDivider();
		setTopBtnCreateNote();
		setTopBtnSearchview();
		setTopBtnMore();
		setTopMenuView();

		setLayoutDragdownGuide();
		setIndicatorLayoutView();
		setLayoutNote();

		if (SNoteMultiWindow.isMultiWindow(mActivity)) {
			setViewPagerLayoutForMultiWindow();
		}
		setPagerRecentPageMargin();

		// Animation values are recomputed before the open preview is closed, so the button and
		// indicator animation uses the new geometry.
		mPreviewAni.setConfigurationChangeValue();

		if (mPageFragContainer.getVisibility() == View.VISIBLE) {
			closePreview();
			mPreviewAni.showButtonsAndIndicatorAnimation();
		}

		if (HelpSection.Lock.isHelpMode(mActivity.getIntent())) {
			HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
			if(helperStep == HelpStep.Lock_OptionMenu) {
				if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) && (!Common.isTablet(this.getResources()))) {
					// On a phone in landscape the option dialog list stacks from the bottom and
					// always scrolls to the end (transcript mode 2 is ALWAYS_SCROLL); in every
					// other case it stacks from the top. settingOptionDialog must be non-null
					// during this help step.
					settingOptionDialog.getListView().setTranscriptMode(2);
					settingOptionDialog.getListView().setStackFromBottom(true);
				}
				else{
					settingOptionDialog.getListView().setStackFromBottom(false);
				}
				if(mSNoteHelper != null) {
					mSNoteHelper.hide();
					mSNoteHelper = null;
				}
				if(mHelpHandler == null) {
					mHelpHandler = new MHRecentFragWeakRefHandler(this);
				}
				// The option-menu help step is sent again to mHelpHandler as a message delayed by
				// 100 ms, after the old overlay has been dropped.
				HelpStep.Lock_OptionMenu.sendEmptyMessageDelayed(mHelpHandler, 100);
			} else if(helperStep == HelpStep.Lock_Dialog) {
				// For the password dialog step, hiding and then showing the dialog's own helper
				// lays it out again for the new orientation.
				if(mSetPasswordDialog.mSNoteHelper != null) {
					mSetPasswordDialog.mSNoteHelper.hide();
					mSetPasswordDialog.mSNoteHelper.show();
				}
			} else if(helperStep == HelpStep.Lock_Confirmation) {
				if(mSNoteHelper != null) {
					mSNoteHelper.hide();
					mSNoteHelper = null;
				}
			}
		}
		// Turns the center view touch listener back on after the rebuild.
		setCenterViewTouchListener(true);

		// Guards the lookup on an empty list. With 3 notes and mRecentPosition 0, curIdx is 2, and
		// that note's lock flag decides how the drag-down guide is shown.
		if (mRecentList.size() > 0) {
			int curIdx = mRecentList.size() - mRecentPosition - 1;
			SpdInfoItem currentItem = mRecentList.get(curIdx);
			setDragdownGuideDisplay(currentItem.m_bIsLocked);
		}
	}

	private void setTopMenuView() {
		// The height comes from resources, so it follows the current orientation.
		int height = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_height);
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mTopMenuView.getLayoutParams();
		params.height = height;

		mTopMenuView.setLayoutParams(params);
		// Moves the top menu to the end of its parent's child order so it draws above the pager.
		mTopMenuView.bringToFront();
	}

	private void setTopMenuRecentLibrary() {
		int topMenuTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_margin_top);
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)mTopMenuRecentLibrary.getLayoutParams();
		params.topMargin = topMenuTopMargin;
		mTopMenuRecentLibrary.setLayoutParams(params);

		// Caps the button width at image width + text width + text left margin + twice the bottom
		// padding; for example 40 + 100 + 8 + 2 × 4 = 156 px.
		int maxwidth = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_image_width)
				+ getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_text_width)
				+ getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_text_margin_left)
				+ getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_padding_bottom) * 2;

		mTopMenuRecentLibrary.setMaxWidth(maxwidth);
	}

	private void setTopMenuDivider() {
		// All three dividers share one top margin, so they stay aligned with each other.
		int top = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_divider_margin_top);

		LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams)mTopMenuDivider1.getLayoutParams();
		params1.topMargin = top;
		mTopMenuDivider1.setLayoutParams(params1);

		LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams)mTopMenuDivider2.getLayoutParams();
		params2.topMargin = top;
		mTopMenuDivider2.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = (android.widget.LinearLayout.LayoutParams)mTopMenuDivider3.getLayoutParams();
		params3.topMargin = top;
		mTopMenuDivider3.setLayoutParams(params3);
	}

	public void setTopBtnCreateNote() {
		int height = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_height);
		int top = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_margin_top);
		int right = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_margin_right);
		int padding = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_drawableleft_padding);

		int width = 0;
		// Multi-window mode uses the same narrow width as the search button; otherwise the button
		// uses its own image width.
		if (SNoteMultiWindow.isMultiWindow(mActivity)) {
			width = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
		} else {
			width = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_button_item_image_width);
		}

		// The content description is cleared only in landscape on a non-tablet outside
		// multi-window; every other combination gets the create-note string.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!getResources().getBoolean(R.bool.tablet_config) && !SNoteMultiWindow.isMultiWindow(mActivity)) {
				mBtnNoteNew.setContentDescription(null);
			} else {
				mBtnNoteNew.setContentDescription(getResources().getString(R.string.string_create_note));
			}
		} else {
			mBtnNoteNew.setContentDescription(getResources().getString(R.string.string_create_note));
		}

		android.widget.LinearLayout.LayoutParams paramsNote = (android.widget.LinearLayout.LayoutParams)mBtnNoteNew.getLayoutParams();
		paramsNote.height = height;
		paramsNote.width = width;
		paramsNote.topMargin = top;

		// The right margin is set only on devices with a permanent menu key; otherwise the margin
		// already in the params stays as it is.
		if(Common.hasPermanentMenuKey(mContext)) {
			paramsNote.rightMargin = right;
		}

		mBtnNoteNew.setLayoutParams(paramsNote);
		mBtnNoteNew.setCompoundDrawablePadding(padding);
	}

	public void setTopBtnSearchview() {
		int height = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_height);
		int top = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_margin_top);
		int padding = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_drawableleft_padding);

		// Same rule as the create-note button: the description is null only for a landscape phone
		// that is not in multi-window.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!getResources().getBoolean(R.bool.tablet_config) && !SNoteMultiWindow.isMultiWindow(mActivity)) {
				mSearchView.setContentDescription(null);
			} else {
				mSearchView.setContentDescription(getResources().getString(R.string.string_search));
			}
		} else {
			mSearchView.setContentDescription(getResources().getString(R.string.string_search));
		}

		int width = 0;
		// Multi-window mode shares the narrow width with the other top buttons; the normal width
		// comes from a separate search-button dimension.
		if (SNoteMultiWindow.isMultiWindow(mActivity)) {
			width = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
		} else {
			width = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_search_button_item_image_width);
		}

		android.widget.LinearLayout.LayoutParams paramsNote = (android.widget.LinearLayout.LayoutParams)mSearchView.getLayoutParams();
		paramsNote.height = height;
		paramsNote.width = width;
		paramsNote.topMargin = top;

		mSearchView.setLayoutParams(paramsNote);
		mSearchView.setCompoundDrawablePadding(padding);
	}

	public void setTopBtnMore() {
		int height = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_height);
		int top = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_margin_top);
		int width = 0;
		// With a permanent menu key, the More button and dividers 1 and 3 are hidden. This method
		// never makes them visible again, but their layout params are still updated below.
		if(Common.hasPermanentMenuKey(mContext)) {
			mMoreView.setVisibility(View.GONE);
			mTopMenuDivider3.setVisibility(View.GONE);
			mTopMenuDivider1.setVisibility(View.GONE);
		}
		if (SNoteMultiWindow.isMultiWindow(mActivity)) {
			width = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
		} else {
			width = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width);
		}

		// Same accessibility rule as the other top buttons: the description is cleared only for a
		// landscape phone outside multi-window.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!getResources().getBoolean(R.bool.tablet_config) && !SNoteMultiWindow.isMultiWindow(mActivity)) {
				mMoreView.setContentDescription(null);
			} else {
				mMoreView.setContentDescription(getResources().getString(R.string.string_more));
			}
		} else {
			mMoreView.setContentDescription(getResources().getString(R.string.string_more));
		}

		android.widget.LinearLayout.LayoutParams paramsNote = (android.widget.LinearLayout.LayoutParams)mMoreView.getLayoutParams();
		paramsNote.height = height;
		paramsNote.width = width;
		paramsNote.topMargin = top;

		mMoreView.setLayoutParams(paramsNote);
	}

	private void setLayoutDragdownGuide() {
		int dragdownGuideHeight = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_dragdown_guide_layout_height);
		int dragdownGuideBottomMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_dragdown_guide_layout_margin_bottom);

		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)mLayoutDragdownGuide.getLayoutParams();
		params.height = dragdownGuideHeight;
		params.bottomMargin = dragdownGuideBottomMargin;
		mLayoutDragdownGuide.setLayoutParams(params);

		// An empty adapter makes the guide INVISIBLE, so its space stays reserved. The preview
		// animation is given the same visibility, so both agree on whether the guide is showing.
		if(mRecentViewAdapter.getCount() <= 0) {
			mLayoutDragdownGuide.setVisibility(View.INVISIBLE);
			mPreviewAni.setDragdownGuideViewVisiblity(false);
		} else {
			mLayoutDragdownGuide.setVisibility(View.VISIBLE);
			mPreviewAni.setDragdownGuideViewVisiblity(true);
		}
	}

	private void setIndicatorLayoutView() {
		int indicatorTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_indicator_margin_top);
		int indicatorBottomMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_indicator_margin_bottom);
		int indicatorNumTopMargin = getResources().getDimensionPixelSize(R.dimen.indicator_num_image_top_margin);

		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)mIndicatorLayoutView.getLayoutParams();
		params.topMargin = indicatorTopMargin;
		params.bottomMargin = indicatorBottomMargin;

		mIndicatorLayoutView.setLayoutParams(params);

		// The indicator number's top margin is set apart from the indicator's own margins because
		// it sits in a nested FrameLayout.
		FrameLayout.LayoutParams indiNumParams = (android.widget.FrameLayout.LayoutParams)mLayoutIndicatorNum.getLayoutParams();
		indiNumParams.topMargin = indicatorNumTopMargin;

		mLayoutIndicatorNum.setLayoutParams(indiNumParams);
	}

	private void setLayoutNote() {
		int layoutNoteTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_layout_margin_top);
		// A new params object replaces the old one, so any rules the view had before are dropped;
		// only width, height and top margin remain.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = layoutNoteTopMargin;
		mLayoutNote.setLayoutParams(params);
	}

	private void setNewNoteCover() {
		// Returns without doing anything when the new-note cover was never inflated.
		if (mNewNoteCover != null) {
			int newNotecoverWidth = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_width);
			int newNotecoverHeight = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_height);
			int newNotecoverTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_margin_top);

			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)mNewNoteCover.getLayoutParams();
			params.width = newNotecoverWidth;
			params.height = newNotecoverHeight;
			params.topMargin = newNotecoverTopMargin;

			mNewNoteCover.setLayoutParams(params);

			int newNotecoverFileInfoTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_margin_top);
			int newNotecoverFileInfoLeftMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_margin_left);
			int newNotecoverFileInfoRightMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_margin_right);
			// getDimensionPixelSize already returns pixels, so the sizes are applied with
			// COMPLEX_UNIT_PX; passing them as sp would scale them a second time.
			float newNotecoverFileInfoTitleTextSize = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_title_font_size);
			float newNotecoverFileInfoDateTextSize = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_date_font_size);

			FrameLayout.LayoutParams paramsFileInfo = (FrameLayout.LayoutParams)mNewNoteCoverFileInfo.getLayoutParams();
			paramsFileInfo.topMargin = newNotecoverFileInfoTopMargin;
			paramsFileInfo.leftMargin = newNotecoverFileInfoLeftMargin;
			paramsFileInfo.rightMargin = newNotecoverFileInfoRightMargin;

			mNewNoteCoverFileInfo.setLayoutParams(paramsFileInfo);
			mNewNoteCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newNotecoverFileInfoTitleTextSize);
			mNewNoteCoverDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, newNotecoverFileInfoDateTextSize);

			// The page-count block has its own margins and font size, separate from the title and
			// date block above.
			int newNoteCoverInfoTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_iteminfo_margin_top);
			int newNoteCoverInfoLeftMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_iteminfo_margin_left);
			int newNoteCoverInfoRightMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_iteminfo_margin_right);
			float newNoteCoverInfoPagesTextSize = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_page_font_size);

			FrameLayout.LayoutParams paramsInfo = (FrameLayout.LayoutParams)mNewNoteCoverInfo.getLayoutParams();
			paramsInfo.topMargin = newNoteCoverInfoTopMargin;
			paramsInfo.leftMargin = newNoteCoverInfoLeftMargin;
			paramsInfo.rightMargin = newNoteCoverInfoRightMargin;

			mNewNoteCoverInfo.setLayoutParams(paramsInfo);
			mNewNoteCoverPages.setTextSize(TypedValue.COMPLEX_UNIT_PX, newNoteCoverInfoPagesTextSize);
		}
	}

	private void setDelNoteCover() {
		if (mDelNoteCover != null) {
			// Uses the same cover width, height and top margin as setNewNoteCover, so the
			// deleted-note cover and the new-note cover match.
			int delNotecoverWidth = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_width);
			int delNotecoverHeight = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_height);
			int delNotecoverTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_margin_top);

			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)mDelNoteCover.getLayoutParams();
			params.width = delNotecoverWidth;
			params.height = delNotecoverHeight;
			params.topMargin = delNotecoverTopMargin;

			mDelNoteCover.setLayoutParams(params);
		}
	}

	private void setPageFagContainer() {
		if (mPageFragContainer != null) {

			int pageLayoutHeight;
			// mPageFragment must already exist, which means regPageFragment has run. A landscape
			// template gets a taller minimum height.
			if(mPageFragment.isLandTemplate()) {
				pageLayoutHeight  = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_land_min_height);
			} else {
				pageLayoutHeight  = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_min_height);
			}
			int pageLayoutTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_top_margin);

			// The container is scaled on both axes by default height / minimum height; for example
			// 600 / 400 gives 1.5.
			float scale = (float)mPageFragment.getPageListDefaultHeight() / (float)mPageFragment.getPageListMinHeight();

			// The cast to FrameLayout params matches the params that regPageFragment's
			// top-placement branch creates.
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)mPageFragContainer.getLayoutParams();
			params.height = pageLayoutHeight;
			params.topMargin = pageLayoutTopMargin;

			mPageFragContainer.setScaleX(scale);
			mPageFragContainer.setScaleY(scale);
		}
	}

		/**
		 * Make a view that contains fragment for the each page
		 */
		private void regPageFragment() {
			// Always starts from the portrait minimum height; setPageFagContainer can later switch
			// it to the landscape height and apply a scale.
			int pageLayoutTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_top_margin);
			int pageLayoutHeight = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_min_height);

			mPagePreviewLocBottom = false;

			//container
			mPageFragContainer = new RelativeLayout(mContext);
			// A fixed id is needed because the fragment transaction below attaches the preview
			// fragment by container id.
			mPageFragContainer.setId(32780);

			ViewGroup.LayoutParams params;
			if (!mPagePreviewLocBottom) {
				params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, pageLayoutHeight);
				((android.widget.FrameLayout.LayoutParams) params).topMargin = pageLayoutTopMargin;

				// At the top, the container starts GONE and note dragging stays enabled, so the
				// preview only appears when it is opened.
				mPageFragContainer.setBackgroundResource(R.drawable.snote_top_bookcover_bg);

				mPageFragContainer.setVisibility(View.GONE);
				mIsSupportedNoteDrag = true;
			} else {
				// At the bottom, the container is aligned to the parent's bottom edge, shown at
				// once, and note dragging is turned off.
				params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, pageLayoutHeight);

				((RelativeLayout.LayoutParams) params)
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				mPageFragContainer.setBackgroundResource(R.drawable.snote_bottom_bookcover_bg);

				mPageFragContainer.setVisibility(View.VISIBLE);
				mIsSupportedNoteDrag = false;
			}
			mPageFragContainer.setLayoutParams(params);

			//fragment
			mLayoutNote.addView(mPageFragContainer);

			FragmentManager fragMgr = getFragmentManager();
			FragmentTransaction fragTran = fragMgr.beginTransaction();
			// Any earlier fragment tagged "preview" is removed in the same transaction, so calling
			// this again leaves exactly one preview fragment.
			if (fragMgr.findFragmentByTag("preview") != null) {
				fragTran.remove(fragMgr.findFragmentByTag("preview"));
			}

			mPageFragment = new MainHomeRecentPagePreviewFragment();
			fragTran.add(mPageFragContainer.getId(), mPageFragment, "preview");

			// commit is asynchronous: the fragment's views may not exist yet when
			// getPreviewDummyView runs on the next line.
			fragTran.commit();
			getPreviewDummyView();
		}
}
