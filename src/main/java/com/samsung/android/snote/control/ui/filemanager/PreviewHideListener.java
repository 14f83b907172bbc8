/*
 * Listens to the fade-in that PagePreviewAnimator.showPreview starts. On start it marks the
 * preview shown and not cancelled. On end it schedules a 500 ms fade to transparent after a 2000
 * ms delay, and PreviewFadeEndListener handles the reset once that fade completes.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.animation.Animation;

final class PreviewHideListener implements Animation.AnimationListener {
	
	/** The parent. */
	final PagePreviewAnimator parent;
	
	PreviewHideListener(PagePreviewAnimator parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.parent.shown = true;
		this.parent.cancelled = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.parent.previewView.animate().alpha(0.f)
		.setDuration(500L).setStartDelay(2000L)
		.setListener(new PreviewFadeEndListener(this));
	}
}
