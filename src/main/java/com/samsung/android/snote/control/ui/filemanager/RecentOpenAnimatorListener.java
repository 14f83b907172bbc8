/*
 * Opens the note under the current recent cover when its open animation ends. The start callback
 * clears the cancel flag and holds pager scrolling. The end callback maps the pager position to an
 * entry in mRecentList. A special-folder entry is opened through ActionMemoLauncher and a
 * preference flag is recorded. Any other entry starts the note activity, read-only for favourites
 * or notes with unsaved data, unless the animation was cancelled. Cancel sets the flag that blocks
 * the open and releases scrolling.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;

final class RecentOpenAnimatorListener implements Animator.AnimatorListener
{
	final MainHomeRecentFragment mainFragment;
	final View view;
	
	RecentOpenAnimatorListener(MainHomeRecentFragment mainfragment, View view) 
	{
		this.mainFragment = mainfragment;
		this.view = view;
	}
	
	public final void onAnimationStart(Animator animator) 
	{
        // Reset here so that only a cancel of this run can block the open in onAnimationEnd.
        mainFragment.mbNoteStartCanceled = false;
        mainFragment.viewPager().setPageScrollHold(true);
    }

    public final void onAnimationRepeat(Animator animation) {}

    public final void onAnimationEnd(Animator animation)
    {
       	// The listener is removed from the cover's animator so later animations on that view do
       	// not call back into this open logic.
       	mainFragment.currentCoverView().animate().setListener(null);
        mainFragment.setButtonEnable(true);

        // Pager order is reversed against mRecentList. For example, 10 items at pager index 9
        // gives list index 0.
        final int size = (mainFragment.mRecentViewAdapter.getCount() - mainFragment.viewPager().getCurrentItem()) - 1;
                
        // An index outside mRecentList reloads the recent data and releases the scroll hold
        // instead of opening anything.
        if( size >= mainFragment.mRecentList.size() || size < 0 )
            {
            mainFragment.updateRecentData();
            mainFragment.viewPager().setPageScrollHold(false);
            return;
            }

        SpdInfoItem noteMeta = mainFragment.mRecentList.get(size);
        if (noteMeta != null) {
            final FileInfoHelper fileinfohelper = FileInfoHelper.getInstance();
            // Unsaved data is checked on the folder path joined with the file name.
            boolean isPVumsg = fileinfohelper.hasUnsavedData(mainFragment.mContext, noteMeta.m_strFolderPath + noteMeta.m_strName, Long.valueOf(0L));
            // This branch opens the entry even if the animation was cancelled, because it does not
            // read mbNoteStartCanceled.
            if (CoverUtils.isSpecialFolder(noteMeta.m_strFilePath)) {
            	ActionMemoLauncher.openPath(mainFragment.mContext, noteMeta.m_strFilePath, noteMeta.m_bIsFavorite);
            	final SharedPreferences.Editor edit = mainFragment.mContext.getSharedPreferences(MainHomeActivity.filemanager_preference, Context.MODE_PRIVATE).edit();
            	edit.putBoolean("isonBackActionMemo", true);
            	edit.commit();
            } else 	if (!mainFragment.mbNoteStartCanceled) {
                mainFragment.setSelectMode(false);
                // Only a note that is not a favourite and has no unsaved data opens writable.
                if (!noteMeta.m_bIsFavorite && !isPVumsg) {
                	mainFragment.setOpenReadOnly(false);
                } else {
                    mainFragment.setOpenReadOnly(true);
                }
                    
                MainHomeNoteInfo fileobj = new MainHomeNoteInfo();
                fileobj.path = noteMeta.m_strFolderPath;
                fileobj.name = noteMeta.m_strName;
                fileobj.isLocked = noteMeta.m_bIsLocked;
                fileobj.view = mainFragment.currentCoverView();

                // The activity is not started again while the interface reports a note already
                // starting.
                if (!mainFragment.mInterface.getNoteStarting()){
                    // 0 is SoundEffectConstants.CLICK.
                    view.playSoundEffect(0);
                    mainFragment.mInterface.startNoteActivity(fileobj);
                }
            }
        }
    }

    public final void onAnimationCancel(Animator animation)
    {
    	// Android calls onAnimationEnd after a cancel as well, so this flag keeps that end
    	// callback from opening the note.
    	mainFragment.mbNoteStartCanceled = true;
        mainFragment.setButtonEnable(true);
        mainFragment.viewPager().setPageScrollHold(false);
    }
}
