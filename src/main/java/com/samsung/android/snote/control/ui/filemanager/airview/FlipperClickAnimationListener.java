/*
 * Finishes a click on a flipper item once its press-scale animation ends: it reports the click
 * with the position held in the item view's tag, then clears the owner's animating flag and gives
 * the popup its chance to close when no touch is active.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.animation.Animator;
import android.view.View;

final class FlipperClickAnimationListener implements Animator.AnimatorListener
{
	final FlipperTouchListener touchListener;
	final View view;
	
	FlipperClickAnimationListener(FlipperTouchListener pTouchListener, View pView)
	{
		touchListener = pTouchListener;
		view = pView;
	}
	
	@Override
	public final void onAnimationStart(Animator animation)
	{
		touchListener.owner.animating = true;
	}

	@Override
	public final void onAnimationRepeat(Animator animation)
	{												
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		view.animate().setListener(null);
		// The tag must hold an Integer; a missing tag makes this unboxing throw before the click
		// is reported.
		int tPosition = (Integer)touchListener.owner.itemView.getTag();
		touchListener.owner.itemClickListener.onItemClick(touchListener.owner.itemParent, touchListener.owner.itemView, tPosition, touchListener.owner.itemId);
		// The flag is cleared only after the click is delivered, and dismissIfNotTouching runs
		// last.
		touchListener.owner.animating = false;
		touchListener.owner.dismissIfNotTouching();
	}

	@Override
	public final void onAnimationCancel(Animator animation)
	{
	}
}
