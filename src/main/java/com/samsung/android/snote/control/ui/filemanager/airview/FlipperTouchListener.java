/*
 * Turns a touch release on a flipper item into a click: down sets touchDown and resets animating,
 * and up clears touchDown, plays the click sound and scales the parent view to 0.9 over 150 ms.
 * FlipperClickAnimationListener then reports the click when that animation ends.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

final class FlipperTouchListener implements View.OnTouchListener
{
	final FlipperViewPopup owner;

	FlipperTouchListener(FlipperViewPopup pPopup)
	{
		owner = pPopup;
	}

	@Override
	public final boolean onTouch(View pView, MotionEvent pEvent)
	{
		switch(pEvent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			owner.touchDown = true;
			owner.animating = false;
			return true;
		case MotionEvent.ACTION_UP:
			owner.touchDown = false;		
			pView.playSoundEffect(SoundEffectConstants.CLICK);
			View tParent = (View) pView.getParent();
			// With no parent view no animation runs, so no click is reported.
			if(null != tParent)
			{
				tParent.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).setListener(new FlipperClickAnimationListener(this, pView));
			}				
			return true;
		}
		
		// Other actions return false and are left to the view.
		return false;
	}
}
