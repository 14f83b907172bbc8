/*
 * Tracks the preview's slide-out animation on a FavouriteFragment. At the start it reports that
 * the preview is closing. At the end it unlocks the cover, hides the layout, plays the close sound
 * and frees the pager.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import com.samsung.android.snote.control.core.sound.FeedbackPlayer;

final class SlideOutAnimatorListener implements Animator.AnimatorListener {
	final FavouriteFragment owner;

	SlideOutAnimatorListener(FavouriteFragment fragment) {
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
		owner.isPreviewVisible = true;
		// The controller hears about the close as the slide starts, unlike
		// FadeOutAnimatorListener, which reports onPreviewClosed only once its fade ends.
		owner.previewController.onPreviewClosing(owner.viewPager, true);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		owner.isCoverLocked = false;
		owner.previewLayout.setVisibility(View.GONE);
		// The listener is detached after the layout is hidden, so no later animation on the layout
		// repeats this teardown.
		owner.previewLayout.animate().setListener(null);
		FeedbackPlayer.playDragupPreviewClose(owner.activityContext);
		// Reverses the state that ShowAnimatorListener sets, marking the pager untouched and
		// releasing its scroll hold.
		owner.viewPager.setTouched(false);
		owner.viewPager.setPageScrollHold(false);
		owner.isPreviewVisible = false;
	}
}
