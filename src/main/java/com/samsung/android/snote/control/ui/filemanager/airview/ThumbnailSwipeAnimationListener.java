/*
 * Completes a tap on a thumbnail after its press-scale animation: it sets actionPending when the
 * animation starts. When it ends, it builds the folder path to open and posts page message 5, with
 * the tapped view's tag as the index.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.animation.Animator;
import android.view.View;

final class ThumbnailSwipeAnimationListener implements Animator.AnimatorListener
{
	final ThumbnailSwipeListener touchListener;
	final View view;

	ThumbnailSwipeAnimationListener(ThumbnailSwipeListener pTouchListener, View pView)
	{
		touchListener = pTouchListener;
		view = pView;
	}

	@Override
	public final void onAnimationStart(Animator animation)
	{
		touchListener.owner.actionPending = true;
	}

	@Override
	public final void onAnimationRepeat(Animator animation)
	{									
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		view.animate().setListener(null);

		String tPushPath;
		
		// A folder's own path gets a trailing slash; for a file the path is cut after its last
		// slash, so "/notes/work/page" gives "/notes/work/".
		if(touchListener.owner.isFolder)
		{
			tPushPath = touchListener.owner.path + "/";										
		}
		else
		{
			int tLastIndex = touchListener.owner.path.lastIndexOf("/");
			tPushPath = touchListener.owner.path.substring(0, tLastIndex + 1);
		}

		// The view's tag must hold an Integer; it travels as arg1, which ThumbnailHandler passes
		// to openNote together with this path.
		touchListener.owner.sendPageMessage(5, (Integer) view.getTag(), 70, true, tPushPath);
	}

	@Override
	public final void onAnimationCancel(Animator animation)
	{
	}
}
