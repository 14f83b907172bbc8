/*
 * Reads a horizontal swipe across the thumbnail grid: down stores the x coordinate in downY, up
 * stores it in downX, and their difference is the swipe distance. A distance of at least 100 that
 * ends inside the grid's on-screen rectangle goes to handleSwipe; a release outside the grid, or
 * any action other than down, move and up, sends page message 4.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class ThumbnailBoundsTouchListener implements View.OnTouchListener
{
	final AirViewPopup owner;

	ThumbnailBoundsTouchListener(AirViewPopup pPopup)
	{
		owner = pPopup;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				owner.hoverPending = true;
				owner.downY = event.getX();
				return true;

			case MotionEvent.ACTION_MOVE:
				return false;

			case MotionEvent.ACTION_UP:
				owner.hoverPending = false;
				owner.downX = event.getX();
				
				Rect tRect = new Rect();
				int[] tLocation = new int[2];
	
				float tDelta = owner.downX - owner.downY;
				// Example: down at x=300 and up at x=150 give a delta of -150, which passes; an up
				// at x=250 gives -50, so the method returns false and does nothing more.
				if (100.0f <= Math.abs(tDelta))
				{
					// The grid's bounds are taken in screen coordinates because they are compared
					// with getRawX and getRawY, not with the view-relative getX.
					owner.gridTable.getLocationOnScreen(tLocation);
					tRect.left   = tLocation[0];
					tRect.right  = tLocation[0] + owner.gridTable.getWidth();
					tRect.top    = tLocation[1];
					tRect.bottom = tLocation[1] + owner.gridTable.getHeight();
					
					if (tRect.contains((int) event.getRawX(), (int) event.getRawY()))
					{
						owner.handleSwipe(tDelta);
					}
					else
					{
						owner.sendPageMessage(4, -1, 100, true, null);
					}
					
					return true;
				}
				return false;
					
			default:
				owner.sendPageMessage(4, -1, 100, true, null);
				return false;
		}
	}
}
