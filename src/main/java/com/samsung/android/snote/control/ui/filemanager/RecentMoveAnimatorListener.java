/*
 * Finishes a cover-move animation on the recent pager. Page scrolling is held while the animator
 * runs. At the end the note's cover image is set for the given position, the owner's cover
 * container and frame are hidden, and the owner is notified. Media is refreshed for the note path
 * before processing is cleared and scrolling is released. Cancel and repeat do nothing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

final class RecentMoveAnimatorListener implements Animator.AnimatorListener
{
	final RecentCoverManager owner; 
	final NoteMeta note;
	final String path;
	final RecentViewPager pager;
	final int position;
	
	RecentMoveAnimatorListener(RecentCoverManager recentcovermanager, RecentViewPager pager, int position2, NoteMeta noteMeta, String path2) 
	{
		this.owner = recentcovermanager;
		this.pager = pager;
		this.position = position2;
		this.note = noteMeta;
		this.path = path2;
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
		// The note's own path and the stored path are both passed, together with the pager
		// position given at construction.
		RecentCoverManager.setCoverImage(this.owner, this.position, this.note.path, this.path);
		// Each cover view is hidden only if the owner holds one.
		if(this.owner.newNoteCoverContainer != null)
		{
			this.owner.newNoteCoverContainer.setVisibility(View.GONE);
		}
		if(this.owner.newNoteCoverFrame != null)
		{
			this.owner.newNoteCoverFrame.setVisibility(View.GONE);
		}
		this.owner.notifyAction();
		MediaRefresher.refreshMedia(this.owner.context, this.note.path);
		// The processing flag and scroll hold are cleared only after the cover image and media
		// work finish.
		this.owner.setProcessing(false);
		this.pager.setPageScrollHold(false);
	}

	public final void onAnimationCancel(Animator animation)
	{
	}
}
