/*
 * Finishes a thumbnail-cover animation on the recent pager. Page scrolling is held while the
 * animator runs. At the end a custom cover is applied from a thumbnail file path, MTP is refreshed
 * and the note is uploaded through EvernoteSync. The owner's cover views are then hidden before
 * processing is cleared and scrolling is released. Cancel and repeat do nothing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

final class RecentThumbAnimatorListener implements Animator.AnimatorListener
{
	final RecentCoverManager owner; 
	final RecentViewPager pager;
	final NoteMeta note;
	
	RecentThumbAnimatorListener(RecentCoverManager recentcovermanager, RecentViewPager pager, NoteMeta noteMeta) 
	{
		this.owner = recentcovermanager;
		this.pager = pager;
		this.note = noteMeta;
	}
	
	public final void onAnimationStart(Animator animation)
	{
		// The hold set here is released as the last step of onAnimationEnd.
		this.pager.setPageScrollHold(true);
	}

	public final void onAnimationRepeat(Animator animation)
	{
	}

	public final void onAnimationEnd(Animator animation)
	{
		// The cover file path is looked up for the note's path with the argument -2 and applied to
		// that same note.
		ThumbDbManager.applyCustomCover(this.owner.context, this.note.path, ThumbDbManager.getThumbnailFilePath(this.owner.context, this.note.path, -2));
		CommonUtils.refreshMtp(this.owner.context, this.note.path);
		EvernoteSync evernotesync = EvernoteSync.getInstance();
		evernotesync.uploadNote(this.owner.context, this.note.path, false, false);
		
		// Each cover view is hidden only if the owner holds one.
		if(this.owner.newNoteCoverContainer != null)
		{
			this.owner.newNoteCoverContainer.setVisibility(View.GONE);
		}
		if(this.owner.newNoteCoverFrame != null)
		{
			this.owner.newNoteCoverFrame.setVisibility(View.GONE);
		}
		// The owner is notified and its processing flag cleared only after the cover, MTP and
		// upload calls return.
		this.owner.notifyAction();
		this.owner.setProcessing(false);
		this.pager.setPageScrollHold(false);
	}

	public final void onAnimationCancel(Animator animation)
	{
	}
}
