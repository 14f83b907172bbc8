/*
 * Tells a tap from a swipe on a thumbnail: down stores the x coordinate in downY and clears
 * actionPending, and up stores it in downX. A move shorter than 100 inside the popup's bounds is a
 * tap that clicks and scales the parent view, and ThumbnailSwipeAnimationListener finishes it. A
 * longer move inside the bounds goes to handleSwipe, and a release outside sends page message 4.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

final class ThumbnailSwipeListener implements View.OnTouchListener
{
	final AirViewPopup owner;

	ThumbnailSwipeListener(AirViewPopup pPopup)
	{
		owner = pPopup;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				owner.hoverPending = true;
				owner.actionPending = false;
				owner.downY = event.getX();
				return true;
	
			case MotionEvent.ACTION_MOVE:
				return false;
	
			case MotionEvent.ACTION_UP:
				owner.hoverPending = false;
				owner.downX = event.getX();
				
				float tDelta = owner.downX - owner.downY;
				boolean tBounds = owner.isWithinBounds(event);
				// A short movement inside the bounds counts as a tap
				if (100.0f > Math.abs(tDelta) && tBounds)
				{
					// Dropping any open request still queued means only this tap's message 5,
					// posted when the animation ends, stays pending.
					owner.handler.removeMessages(5);
					view.playSoundEffect(SoundEffectConstants.CLICK);
	
					View tParent = (View) view.getParent();
					if (null != tParent)
					{
						tParent.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).setListener(new ThumbnailSwipeAnimationListener(this, view));
					}
				}
				else if (tBounds)
				{
					owner.handleSwipe(tDelta);
				}
				else
				{
					owner.sendPageMessage(4, -1, 100, true, null);
				}
				
				// Every up is consumed here, whatever the outcome.
				return true;

			// Cancel and any other unlisted action send page message 4 and return false.
			default:
				owner.sendPageMessage(4, -1, 100, true, null);
				return false;
		}
	}
}
