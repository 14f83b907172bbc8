/*
 * Shows the user's recent notes as pages in a pager and keeps that view, its top buttons and the
 * on-screen guides in step with the note list. Pager positions run opposite to list order, so each
 * lookup turns the pager index into a list index before reading a note. updateRecentData and
 * updateRecentDataInfo reload the list and then push it to the adapter, the pager, the indicator
 * and mPageFragment. The long-press menu and the option dialog build their entries from the
 * current note's favourite and lock flags. onPause detaches the listeners and stops animations,
 * and onDestroyView and onDestroy drop the views and helpers.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.utils.PackageInfo;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

import java.io.File;
import java.util.ArrayList;

public class MainHomeRecentFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener ,
																ViewGroup.OnHierarchyChangeListener , PopupMenu.OnMenuItemClickListener
																, FileDbObserver.OnFileDbChangeListener , Refresh.OnRefreshProgressListener
																, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener
{	

	private Context mContext;
	private FragmentActivity mActivity;
	
	/**
	 * Pager that shows the recent notes; the current page is turned into an index into mRecentList
	 * by reversing it against the list size.
	 */
	private RecentViewPager mPagerRecent;
	private MainHomeRecentViewAdapter mRecentViewAdapter = null;
	private ArrayList<SpdInfoItem> mRecentList = null;
	private MainHomeRecentInnerHandler mInnerHandler;
	
	private MainHomeRecentPreviewAnimation mPreviewAni;
	private DeleteDialog m_oDeleteMsgDialog;

	private Button mBtnNoteNew;
	private Button mSearchView;
	private Button mMoreView;
	private PopupMenu mMorePopupMenu;
	private View mTopMenuDivider1;
	private View mTopMenuDivider2;
	private View mTopMenuDivider3;
	
	/**
	 * Set while a delete is in progress; updateRecentData reads it to skip the jump to the newest
	 * page and to hold back the cover preview, then clears it.
	 */
	private boolean delMode;
	
	/**
	 * Number of recent notes as the paging code sees it; it is used as the length of one pass
	 * through the pages when looping is on.
	 */
	private int mRecentListSize;
	/**
	 * While true, onTouch consumes every touch and updateRecentData returns without reloading.
	 */
	private boolean mProcessingDeleteAnimation;
	private SecretService mSecretService;
	private View mRecentCenterView;
	private LinearLayout mLayoutDragdownGuide;
	private AlertDialog settingOptionDialog = null;
	public boolean hideHelpPopup = false;
	/**
	 * When true, the pager positions are treated as repeated passes of mRecentListSize pages and
	 * are folded back into one pass.
	 */
	private boolean isLoopingEnable = false;
	/**
	 * While true, showSettingOption opens no dialog.
	 */
	private boolean mMoveToLibrary = false;
	private RelativeLayout mPageFragContainer = null;
	private MainHomeRecentPagePreviewFragment mPageFragment = null;
	private AnimatorSet mCoverSet = null;
	private View coverView;
	private FileDbObserver mFileDbObserver = null;
	/**
	 * Created on first use by the help code paths and shared between the dialog and its dismiss
	 * listener.
	 */
	private MHRecentFragWeakRefHandler mHelpHandler = null;
	
    private SetAsShortcutDialog mSetAsShortcutDialog = null;
	
	@SuppressLint("NewApi")
	public void showSettingOption() {
		if (null != mRecentList && null != mPagerRecent && false == mMoveToLibrary){
			String[] options = null;
			// Pager positions run opposite to list order; with 5 notes, page 4 maps to list index
			// 0 and page 0 maps to list index 4.
			final int index = mRecentList.size() - mPagerRecent.getCurrentItem() - 1;
			final SpdInfoItem spdInfoItem = mRecentList.get(index);
			// m_strName must contain a dot, because substring(0, -1) throws; the text before the
			// last dot becomes the title, so "a.b.c" gives "a.b".
			final int dotIndex = spdInfoItem.m_strName.lastIndexOf(".");
			java.lang.String strDisplayName = spdInfoItem.m_strName.substring(0, dotIndex);
			
			final boolean EASYMOD_ENABLED = Common.IsEasyLauncherMode();
			
			// Every variant keeps the same order, and dialogClickListener gets an entry's position
			// as the clicked index. Slot six switches between removing and adding a favourite, and
			// slot seven between unlock and lock. Easy launcher mode drops the eighth entry, the
			// home-screen shortcut.
			if(EASYMOD_ENABLED)
			{
				if( spdInfoItem.m_bIsFavorite && spdInfoItem.m_bIsLocked) {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via), 
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover), 
							mContext.getString(R.string.string_remove_from_favourites),
							mContext.getString(R.string.string_unlock) };
				}else if( spdInfoItem.m_bIsFavorite && !spdInfoItem.m_bIsLocked) {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via), 
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover), 
							mContext.getString(R.string.string_remove_from_favourites),
							mContext.getString(R.string.string_lock)};
				}else if( !spdInfoItem.m_bIsFavorite && spdInfoItem.m_bIsLocked) {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via), 
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover), 
							mContext.getString(R.string.string_add_to_favourites),
							mContext.getString(R.string.string_unlock)};
				}else {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via),
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover),
							mContext.getString(R.string.string_add_to_favourites),
							mContext.getString(R.string.string_lock)};
				}
			}
			else
			{
				if( spdInfoItem.m_bIsFavorite && spdInfoItem.m_bIsLocked) {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via), 
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover), 
							mContext.getString(R.string.string_remove_from_favourites),
							mContext.getString(R.string.string_unlock),mContext.getString(R.string.string_add_shortcut_to_home)};
				}else if( spdInfoItem.m_bIsFavorite && !spdInfoItem.m_bIsLocked) {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via), 
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover), 
							mContext.getString(R.string.string_remove_from_favourites),
							mContext.getString(R.string.string_lock),mContext.getString(R.string.string_add_shortcut_to_home)};
				}else if( !spdInfoItem.m_bIsFavorite && spdInfoItem.m_bIsLocked) {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via), 
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover), 
							mContext.getString(R.string.string_add_to_favourites),
							mContext.getString(R.string.string_unlock),mContext.getString(R.string.string_add_shortcut_to_home)};
				}else {
					options = new java.lang.String[] { 
							mContext.getString(R.string.string_delete), 
							mContext.getString(R.string.string_share_via),
							mContext.getString(R.string.string_export), 
							mContext.getString(R.string.string_rename), 
							mContext.getString(R.string.string_edit_cover),
							mContext.getString(R.string.string_add_to_favourites),
							mContext.getString(R.string.string_lock),mContext.getString(R.string.string_add_shortcut_to_home)};
				}
			}
			

			AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
			build.setTitle(strDisplayName);
			build.setItems(options, dialogClickListener);
			build.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				// On close, the Lock help guide moves from the option-menu step to the setting
				// step. Then the pager is released and the centre cover listens for touches again.
				@Override
				public void onDismiss(DialogInterface dialog) {

					if( HelpSection.Lock.isHelpMode(mActivity.getIntent()))
					{
						HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
						if( helperStep == HelpStep.Lock_OptionMenu && !hideHelpPopup)
						{
							// The dismiss can run before any other code path has made the help
							// handler, so it is created here when missing.
							if( mHelpHandler == null ) mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);
							// Any queued Cancel message is removed first so only one is posted,
							// and it goes out before the Lock_Setting step.
							HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
							HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler,0);
							
							HelpStep.Lock_Setting.setStep(mActivity.getIntent());
							HelpStep.Lock_Setting.sendEmptyMessageDelayed(mHelpHandler,0);
						}
					}
					coverView.setOnTouchListener(mCenterItemTouchListener);
					mPagerRecent.setPageScrollHold(false);
				}
			});
			settingOptionDialog = (AlertDialog)build.create();
			settingOptionDialog.setCanceledOnTouchOutside(true);
			settingOptionDialog.show();
			
			if( HelpSection.Lock.isHelpMode(mActivity.getIntent()))
			{
				// During the Lock help guide the user cannot pick entries in the dialog.
				settingOptionDialog.getListView().setEnabled(false);
			}
			
			// The dialog has just opened on an unlocked note at the Lock_Setting step, so the
			// guide moves on to the option-menu step. The message is posted after 100 ms, while
			// the earlier steps are posted at once.
			if( HelpSection.Lock.isHelpMode(mActivity.getIntent()) && !spdInfoItem.m_bIsLocked)
			{
				HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
				if( helperStep == HelpStep.Lock_Setting)
				{
					// In landscape the list is anchored to its bottom and kept scrolled to the
					// end; in portrait it fills from the top.
					if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
						settingOptionDialog.getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						settingOptionDialog.getListView().setStackFromBottom(true);
					}
					else
					{
						settingOptionDialog.getListView().setStackFromBottom(false);
					}
					
					if( mHelpHandler == null ) mHelpHandler = new MHRecentFragWeakRefHandler(this);
					HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
					HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler,0);
					
					HelpStep.Lock_OptionMenu.setStep(mActivity.getIntent());
					HelpStep.Lock_OptionMenu.sendEmptyMessageDelayed(mHelpHandler,100);
				}
			}
		}
	}
	
	public void onPause() {
		super.onPause();
		
		// The cover animator is cancelled, its listeners are removed and the field is cleared, so
		// no callback reaches this fragment while it is paused.
		if(null != mCoverSet) {
			if(mCoverSet.isRunning()){
				mCoverSet.cancel();
			}
			mCoverSet.removeAllListeners();
			mCoverSet = null;
		}
			
		if(null != mRecentCenterView && null != mRecentCenterView.animate())
			mRecentCenterView.animate().cancel();
		
		// Clearing the listener stops secret-mode change callbacks from arriving while paused.
		if(null != mSecretService)
			mSecretService.setSecreModeListener(null);
		
		// The observer is unregistered and set to null.
		if (mFileDbObserver !=  null ) {
			mFileDbObserver.unRegister();
			mFileDbObserver = null;
		}
		
		if(null != mSetAsShortcutDialog)
			mSetAsShortcutDialog.onPause();
	}
	
	/**
	 * Builds the long-press menu for the note on the current page, using the same reversed index
	 * as showSettingOption. Each pair of favourite and lock items shows only the entry that
	 * matches the note's current state.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (null != mRecentList && null != mPagerRecent) {
			MenuInflater inflator = mActivity.getMenuInflater();
			final int index = mRecentList.size() - mPagerRecent.getCurrentItem() - 1;
			final SpdInfoItem spdInfoItem = mRecentList.get(index);
			final int dotIndex = spdInfoItem.m_strName.lastIndexOf(".");
			final java.lang.String strDisplayName = spdInfoItem.m_strName.substring(0, dotIndex);
			menu.setHeaderTitle(strDisplayName);
			inflator.inflate(R.menu.menu_filemanager_context_long_click_recent, menu);
			
			if (spdInfoItem.m_bIsFavorite) {
				menu.findItem(R.id.menu_filemanager_context_recent_item_favorite_on).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_recent_item_favorite_off).setVisible(true);
			} else {
				menu.findItem(R.id.menu_filemanager_context_recent_item_favorite_on).setVisible(true);
				menu.findItem(R.id.menu_filemanager_context_recent_item_favorite_off).setVisible(false);
			}
			if (spdInfoItem.m_bIsLocked) {
				menu.findItem(R.id.menu_filemanager_context_recent_item_lock).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_recent_item_unlock).setVisible(true);
			} else {
				menu.findItem(R.id.menu_filemanager_context_recent_item_lock).setVisible(true);
				menu.findItem(R.id.menu_filemanager_context_recent_item_unlock).setVisible(false);
			}
			// The shortcut item is hidden and disabled in easy launcher mode, matching the shorter
			// option list in showSettingOption.
			if(Common.IsEasyLauncherMode())
			{
				menu.findItem(R.id.menu_filemanager_context_recent_item_set_as_shortcut).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_recent_item_set_as_shortcut).setEnabled(false);
			}
			else
			{
				menu.findItem(R.id.menu_filemanager_context_recent_item_set_as_shortcut).setVisible(true);
			}
		}
	}
	@Override
	public void onDestroyView() {
		if (mPagerRecent != null) {
			// The pager is torn down before super.onDestroyView() runs and then the field is
			// cleared.
			mPagerRecent.destoryView();
			mPagerRecent = null;
		} 
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mInnerHandler != null) {
			mInnerHandler = null;
		}

		if( mHelpHandler != null)
		{
			mHelpHandler = null;
		}
		
		if( mSecretService != null)
		{
			mSecretService = null;
		}
		
		if(null != mRecentViewAdapter)
		{
			mRecentViewAdapter.recyle();
			mRecentViewAdapter = null;
		}
		if (null != mPreviewAni) {
			mPreviewAni.onDestroy();
			mPreviewAni = null;
		}
		if ( null != mPageFragContainer) {
			mPageFragContainer = null;
		}
		
		if ( null != mPageFragment) {
			mPageFragment = null;
		}

		if ( null != mMorePopupMenu ) {
			mMorePopupMenu = null;
		}
		// mContext and mActivity are cleared only after recyle(), so both are still set while it
		// runs.
		recyle();
		mContext = null;
		mActivity = null;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if( menu != null ) {
			menu.clear();
			// The menu is inflated only on devices with a hardware menu key or when no popup menu
			// exists. Otherwise the on-screen more button (mMoreView) takes its place.
			if( Common.hasPermanentMenuKey(mContext) || mMorePopupMenu == null) {
				inflater.inflate(R.menu.menu_filemanager_context_recent_option, menu);
	
				// The Evernote sync and help items are shown only when sync is enabled or
				// interactive help is installed.
				if (SyncUtil.checkEnableEvernoteSync(SNote.getInstance()))
					menu.findItem(R.id.menu_filemanager_context_recent_option_evernotesync).setVisible(true);
				else 
					menu.findItem(R.id.menu_filemanager_context_recent_option_evernotesync).setVisible(false);
	
                if (PackageInfo.interactiveHelpExists(getActivity())) {
                    menu.findItem(R.id.menu_filemanager_context_recent_option_help).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_recent_option_help).setVisible(false);
                }
				super.onCreateOptionsMenu(menu, inflater);
			}
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		if( !HelpSection.ViewPreview.isHelpMode(getActivity().getIntent())
				&& !HelpSection.Lock.isHelpMode(getActivity().getIntent())
				&& !HelpSection.AddPageExistNote.isHelpMode(getActivity().getIntent())
				&& !HelpSection.CreateNewNote.isHelpMode(getActivity().getIntent())
				&& HelpSection.Library.isHelpMode(getActivity().getIntent())	)
		{
		}
		
		super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Returns false for an empty list or as soon as one note's file is missing, and true for a
	 * null list or when every file exists. For example, two notes with the second file deleted
	 * gives false.
	 */
	private boolean checkRecentListItemExist ( ArrayList<SpdInfoItem> listItem ) {
		if(null != listItem) {
			if(listItem.size() == 0) {
				return false;
			}
			else {
				for(int i = 0; i < listItem.size(); i++) {
					String path = listItem.get(i).m_strFilePath;
					File file = new File(path);
					if(null != file && file.exists()) {
						continue;
					}else {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	public void updateRecentData()
	{
		// Reloading during the delete animation would change the pages while the animation is
		// still running, so the update is skipped.
		if (getProcessingDeleteAnimation()) {
			Log.d("MainHomeRecentFragment", "updateRecentData() return");
			return;
		}

		ArrayList<SpdInfoItem> itemList = setRecentListItem();
		
		if(null == itemList) {
			itemList = new ArrayList<SpdInfoItem> ();
			Log.e("MainHomeRecentFragment","updateRecentData : itemList is null!");
		}
		
		// An empty list or a missing file triggers a refresh of the whole root folder, and the
		// list is read again. This means an empty list causes a refresh on every call.
		if(!checkRecentListItemExist(itemList)) {
			Refresh.getInstance().refresh(Common.PATH_FULL_ROOT_NAME);
			itemList.clear();
			itemList = setRecentListItem();
		}
		
		// The delete dialog refers to the old list, so it is dismissed when the recent list has
		// changed.
		boolean bChangedList = changedRecentList(itemList);
		if (bChangedList) {
			if (m_oDeleteMsgDialog != null && m_oDeleteMsgDialog.isShowing()) { // dismiss dialog
				m_oDeleteMsgDialog.dismiss();
			}
		}

		// Clear the old list and take the new one
		if(null != mRecentList && 0 < mRecentList.size())
			mRecentList.clear();

		mRecentList = itemList;
		
		if ( null != mRecentViewAdapter && null != mRecentList && null != mPagerRecent) {
			mRecentViewAdapter.setRecentList(mRecentList);
			if(0 < mRecentList.size()) {
				mRecentViewAdapter.setMaxCount(mRecentList.size());
			}else {
				mRecentViewAdapter.setMaxCount(0);
			}
			mRecentViewAdapter.notifyDataSetChanged();
			// Outside delete mode a changed list jumps to page size*2-1; with 4 notes that is page
			// 7, the last page of the second pass.
			if(!delMode && bChangedList && mRecentViewAdapter.getCount() > 0)
			{
				mPagerRecent.setCurrentItem(mRecentListSize*2-1);
			}
			int currentIdx = mPagerRecent.getCurrentItem();
			// Folds the pager position back into 0..size-1. With 4 notes, position 9 becomes 9-8=1
			// and position 6 becomes 6-4=2. Without looping, a position above the size is clamped,
			// so 6 with 4 notes becomes 3.
			if(isLoopingEnable == true) {
				if(currentIdx > mRecentListSize - 1) {
					if( currentIdx > (mRecentListSize * 2) - 1 ){
						currentIdx -= mRecentListSize*2;
					}else {
						currentIdx -= mRecentListSize;
					}
				}
			}else if(isLoopingEnable == false && currentIdx > mRecentListSize){
				currentIdx = mRecentListSize-1;
			}
			// The offscreen limit is set to the whole count, so every page stays built.
			mPagerRecent.setOffscreenPageLimit(mRecentViewAdapter.getCount());
			mRecentViewAdapter.notifyDataSetChanged();
			
			// Empty state: the pager is hidden, the indicator is cleared with -1 values, the
			// drag-down guide is hidden, the no-item layout is shown and search is disabled.
			if(mRecentViewAdapter.getCount() <= 0) {
				mPagerRecent.setVisibility(View.GONE);
				setIndicatorDisplay(-1, -1, -1);
				mLayoutDragdownGuide.setVisibility(View.INVISIBLE);
				mPreviewAni.setDragdownGuideViewVisiblity(false);
				setNoItemLayout(true,false);
				mSearchView.setEnabled(false);
			}else {
				mPagerRecent.setVisibility(View.VISIBLE);
				setIndicatorDisplay(-1, currentIdx, mRecentListSize-1);
				mLayoutDragdownGuide.setVisibility(View.VISIBLE);
				mPreviewAni.setDragdownGuideViewVisiblity(true);
				setNoItemLayout(false,false);
				mSearchView.setEnabled(true);
				if( mRecentList.size() > 0)
				{
					// Turns the folded position into a list index, so 4 notes at position 1 gives
					// index 2. The drag-down guide then follows that note's lock state.
					int curIdx = mRecentListSize - currentIdx -1;
					SpdInfoItem currentItem = mRecentList.get(curIdx);
					setDragdownGuideDisplay(currentItem.m_bIsLocked);
				}
			}
			mBtnNoteNew.setVisibility(View.VISIBLE);
			mSearchView.setVisibility(View.VISIBLE);
			mTopMenuDivider2.setVisibility(View.VISIBLE);
			// The first and third dividers and the more button are shown only without a hardware
			// menu key, matching onCreateOptionsMenu.
			if(!Common.hasPermanentMenuKey(mContext)) {
				mTopMenuDivider1.setVisibility(View.VISIBLE);
				mTopMenuDivider3.setVisibility(View.VISIBLE);
				mMoreView.setVisibility(View.VISIBLE);
			}
			mPageFragment.updatePagerRecentInfo(mRecentList);
			// skipped only while deleting in looping mode with fewer than 5 items
			if( (isLoopingEnable && delMode && mRecentListSize < 5) == false)
			{
				setCoverTopPreviewEnable(true);
			}

			// Delete mode lasts for one update only, so the next change jumps to the newest page
			// again.
			if (delMode) {
				delMode = false;
			}
		}
	}
	
	/**
	 * A lighter reload than updateRecentData. It has no delete-animation guard, no file check, no
	 * comparison with the old list and no page jump. An out-of-range pager position falls back to
	 * the last page.
	 */
	public void updateRecentDataInfo() 
	{

		if(mRecentList!=null&&mRecentListSize>0)
			mRecentList.clear();
		
		mRecentList = setRecentListItem();
		
		if ( null != mRecentViewAdapter && null != mRecentList) {
			mRecentViewAdapter.setRecentList(mRecentList);
			mRecentViewAdapter.setMaxCount(mRecentList.size());
			mPageFragment.updatePagerRecentInfo(mRecentList);
			mRecentViewAdapter.notifyDataSetChanged();
			if(mRecentViewAdapter.getCount() <= 0) {
				mPagerRecent.setVisibility(View.GONE);
				setIndicatorDisplay(-1, -1, -1);
				mLayoutDragdownGuide.setVisibility(View.INVISIBLE);
				mPreviewAni.setDragdownGuideViewVisiblity(false);
				setNoItemLayout(true,false);
				mSearchView.setEnabled(false);
			}else {
				int currentIndex = mPagerRecent.getCurrentItem();
				
				if( currentIndex <0 || currentIndex >= mRecentListSize)
					currentIndex = mRecentListSize-1;
				
				mPagerRecent.setVisibility(View.VISIBLE);
				setIndicatorDisplay(-1, currentIndex, mRecentListSize-1);
				mLayoutDragdownGuide.setVisibility(View.VISIBLE);
				mPreviewAni.setDragdownGuideViewVisiblity(true);
				setNoItemLayout(false,false);
				mSearchView.setEnabled(true);
				if( mRecentList.size() > 0)
				{
					int curIdx = mRecentListSize - currentIndex -1;
					SpdInfoItem currentItem = mRecentList.get(curIdx);
					setDragdownGuideDisplay(currentItem.m_bIsLocked);
				}
			}
			mBtnNoteNew.setVisibility(View.VISIBLE);
			mSearchView.setVisibility(View.VISIBLE);
			mTopMenuDivider2.setVisibility(View.VISIBLE);
			if(!Common.hasPermanentMenuKey(mContext)) {
				mTopMenuDivider1.setVisibility(View.VISIBLE);
				mTopMenuDivider3.setVisibility(View.VISIBLE);
				mMoreView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isHandled = false;
		// During the delete animation every touch is consumed here so nothing else reacts to it.
		// Touches on the indicator are passed to its own handler, and all other touches return
		// false.
		if (mProcessingDeleteAnimation == true) {
			isHandled = true;
		} else if (R.id.layout_viewpager_indicator == v.getId()) {
			isHandled = onTouch_layout_viewpager_indicator(event);
		}
		return isHandled;
	}

}
