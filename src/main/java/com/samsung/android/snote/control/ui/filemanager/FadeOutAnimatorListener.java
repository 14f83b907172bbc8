/*
 * Tracks the preview's fade-out on a FavouriteFragment. It raises isPreviewVisible only while the
 * animation runs, then clears the preview and cover-lock flags, hides the preview layout and tells
 * the preview controller that the preview closed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

final class FadeOutAnimatorListener implements Animator.AnimatorListener {
	final FavouriteFragment owner;

	FadeOutAnimatorListener(FavouriteFragment controller) {
		this.owner = controller;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// isPreviewVisible is true here only while this animator runs; ProcessStateListener reads
		// it to decide whether a running preview animation must be cancelled.
		owner.isPreviewVisible = true;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		owner.isPreviewVisible = false;
		owner.isCoverLocked = false;
		// GONE also removes the layout's space, unlike INVISIBLE.
		owner.previewLayout.setVisibility(View.GONE);
		// Unlike SlideOutAnimatorListener, which reports closing when its animation starts, this
		// reports the close only after the fade has finished.
		owner.previewController.onPreviewClosed(owner.viewPager, true);
	}
}
