/*
 * Finishes a delete animation on the recent cover. While the animator runs, the pager's page
 * scrolling is held. When it ends, the note record is saved, MTP and the Evernote upload are
 * triggered, the owner's cover views are hidden and its temporary image is removed. The listener
 * then schedules a delayed refresh, broadcasts a note-update intent and clears the owner's
 * processing state before releasing the scroll hold. Cancel and repeat do nothing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

final class RecentDeleteAnimatorListener implements Animator.AnimatorListener
{
	final RecentCoverManager owner;
	final NoteMeta note;
	final String path; 
	final RecentViewPager pager;
	
	RecentDeleteAnimatorListener(RecentCoverManager recentcovermanager, RecentViewPager pager, NoteMeta noteMeta, String filePath2) 
	{
		this.owner = recentcovermanager;
		this.pager = pager;
		this.note = noteMeta;
		this.path = filePath2;
	}
	
	public final void onAnimationStart(Animator animation)
	{
		// The hold set here is released only at the end of onAnimationEnd.
		this.pager.setPageScrollHold(true);
	}

	public final void onAnimationRepeat(Animator animation)
	{
	}

	public final void onAnimationEnd(Animator animation)
	{
		// The version is set on the shared NoteMeta before updateRecord, so the stored record
		// carries it.
		this.note.version = 2;
		DbManager.updateRecord(this.owner.context, this.note, this.path);
		CommonUtils.refreshMtp(this.owner.context, this.path);
		EvernoteSync evernotesync = EvernoteSync.getInstance();
		evernotesync.uploadNote(this.owner.context, this.path, false, false);
		
		// Each cover view is hidden only if the owner holds one, and a null one is skipped.
		if(this.owner.newNoteCoverStub != null)
		{
			this.owner.newNoteCoverStub.setVisibility(View.GONE);
		}
		if(this.owner.newNoteCoverContainer != null)
		{
			this.owner.newNoteCoverContainer.setVisibility(View.GONE);
		}
		if(this.owner.newNoteCoverFrame != null)
		{
			this.owner.newNoteCoverFrame.setVisibility(View.GONE);
		}
		// The temp fields are reset only when the file existed. A failed delete is logged, but the
		// references are still cleared.
		if ((this.owner.tempImageFile != null) && (this.owner.tempImageFile.exists()))
		{
			boolean result = this.owner.tempImageFile.delete();
			if (!result)
			{
				Logger.warn("MainHomeRecentOnActivityResult", "Could not delete file!");
			}
			this.owner.tempImagePath = null;
			this.owner.tempImageFile = null;
		}
		// new Handler() binds to the calling thread's looper, so RefreshRunnable4 runs on that
		// thread 300 ms later.
		new Handler().postDelayed(new RefreshRunnable4(this.owner), 300L);
		Intent intent = new Intent("com.sec.android.snote.widget.ACTION_NOTE_UPDATE");
		this.owner.context.sendBroadcast(intent);
        
		// notifyAction and the processing and scroll flags come last, after all record and file
		// work is done.
		this.owner.notifyAction();
		this.owner.setProcessing(false);
		this.pager.setPageScrollHold(false);
	}

	public final void onAnimationCancel(Animator animation)
	{
	}
}
