/*
 * Tracks the preview's show animation on a FavouriteFragment. At the end it locks the cover and
 * snaps the preview layout fully into place if it is still offset. It then releases the pager for
 * touch and scrolling and plays the open sound.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

import com.samsung.android.snote.control.core.sound.FeedbackPlayer;

final class ShowAnimatorListener implements Animator.AnimatorListener {
	final FavouriteFragment owner;

	ShowAnimatorListener(FavouriteFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// The flag stays raised only while this animator runs, so ProcessStateListener can cancel
		// it mid-flight.
		owner.isPreviewVisible = true;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		owner.isCoverLocked = true;
		// A layout still below its resting place moves to translationY 0 at full alpha over 50 ms;
		// a layout already at 0 or above is left as it is.
		if (owner.previewLayout.getTranslationY() > 0) {
			owner.previewLayout.animate().translationY(0).alpha(1.0f).setDuration(50).start();
		}
		// Detaches this listener from previewLayout's animator so later animations on the layout
		// don't re-run this end handling.
		owner.previewLayout.animate().setListener(null);
		// After the preview opens the pager is marked touched; SlideOutAnimatorListener clears
		// this mark when the preview closes.
		owner.viewPager.setTouched(true);
		owner.viewPager.setPageScrollHold(false);
		owner.isPreviewVisible = false;
		FeedbackPlayer.playDragdownPreviewOpen(owner.activityContext);
	}
}
