/*
 * Passes pen hover enter, move and exit on a thumbnail to the popup's start, move and end
 * handlers; only the move handler receives the event.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.view.MotionEvent;
import android.view.View;

final class ThumbnailHoverListener implements View.OnHoverListener
{
	final AirViewPopup owner;

	ThumbnailHoverListener(AirViewPopup pPopup)
	{
		owner = pPopup;
	}

	@Override
	public final boolean onHover(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_HOVER_ENTER:
			owner.onHoverStart();
			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			owner.onHoverMove(event);
			break;
		case MotionEvent.ACTION_HOVER_EXIT:
			owner.onHoverEnd();				
			break;
		}
		
		// Returning false leaves each hover event unconsumed, so the view's own hover handling
		// still runs.
		return false;
	}
}
