package com.samsung.android.snote.control.ui.editpage;

import android.view.animation.Animation;

/**
 * Ends the press-out animation of a dragged page of the other note: the animation lets go of
 * this listener once it has run.
 */
final class PageSlideListener implements Animation.AnimationListener {

	final PageDragAnimationListener owner;

	PageSlideListener(PageDragAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.owner.fragment.aniOut.setAnimationListener(null);
	}
}
