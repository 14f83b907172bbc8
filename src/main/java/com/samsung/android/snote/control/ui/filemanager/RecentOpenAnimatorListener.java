package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

/**
 * Runs when a recent cover's open animation ends. It opens the note, or a special folder, behind
 * that cover.
 */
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
        mainFragment.animationCancelled = false;
        // Page scrolling is held for the length of the animation; every exit path below clears it
        // or opens the file.
        mainFragment.viewPager.setPageScrollHold(true);
    }

    public final void onAnimationRepeat(Animator animation) {}

    public final void onAnimationEnd(Animator animation)
    {
       	// The listener is detached so later animations on this cover do not run the open again.
       	mainFragment.currentCoverView.animate().setListener(null);
        mainFragment.setCoverTouchEnabled(true);

        // Pager order is reversed against recentItems. For example, 10 items at pager index 9
        // gives list index 0.
        final int size = (mainFragment.recentAdapter.itemCount - mainFragment.viewPager.getCurrentItem()) - 1;
                
        // An index outside the list means the data is stale, so it is reloaded instead of opening
        // anything.
        if( size >= mainFragment.recentItems.size() || size < 0 )
            {
            mainFragment.updateRecentData2();
            mainFragment.viewPager.setPageScrollHold(false);
            return;
            }

        NoteMeta noteMeta = (NoteMeta)mainFragment.recentItems.get(size);
        if (noteMeta != null) {
            final FileInfoHelper fileinfohelper = FileInfoHelper.getInstance();
            boolean isPVumsg = fileinfohelper.hasUnsavedData(mainFragment.activityContext, noteMeta.parentId + noteMeta.name, Long.valueOf(0L));
            FileItemInfo fileobj;
            if (CoverUtils.isSpecialFolder(noteMeta.path)) {
            	mainFragment.fileOperationHandler.openSpecialFolder(noteMeta.path);
            	final SharedPreferences.Editor edit = mainFragment.prefs.edit();
            	// The flag is committed synchronously so it is stored before the folder screen
            	// reads it.
            	edit.putBoolean("isonBackActionMemo", true);
            	edit.commit();
            } else 	if (!mainFragment.animationCancelled) {
                mainFragment.setSelectMode(false);
                // Favorite notes, or notes with unsaved data, open read-only.
                if (!noteMeta.favorite && !isPVumsg) {
                	mainFragment.setOpenReadOnly(false);
                } else {
                    mainFragment.setOpenReadOnly(true);
                }
                    
                fileobj = new FileItemInfo();
                fileobj.folderPath = noteMeta.parentId;
                fileobj.fileName = noteMeta.name;
                fileobj.favorite = noteMeta.favorite;
                fileobj.thumbView = mainFragment.currentCoverView;

                // Skipped while another open is in progress, so a double tap does not open twice.
                if (!mainFragment.fileOperationHandler.isOpening()){
                    view.playSoundEffect(0);
                    mainFragment.fileOperationHandler.openFile(fileobj);
                }
            }
        }
    }

    public final void onAnimationCancel(Animator animation)
    {
    	mainFragment.animationCancelled = true;
        mainFragment.setCoverTouchEnabled(true);
        mainFragment.viewPager.setPageScrollHold(false);
    }
}
