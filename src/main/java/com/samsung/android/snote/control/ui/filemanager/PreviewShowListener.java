/*
 * Tracks a preview view animation for PagePreviewAnimator. On start it marks the preview shown and
 * clears the cancelled flag. On end it hides the view and detaches the animation, but only when
 * hideOnEnd is set.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.animation.Animation;

final class PreviewShowListener implements Animation.AnimationListener {
	
	/** The parent. */
	final PagePreviewAnimator parent;
	
	PreviewShowListener(PagePreviewAnimator parent) {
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
		// With hideOnEnd set, shown becomes false, so a later cancelPreviewAnimation skips this
		// view. Otherwise the view stays as the animation left it.
		if (this.parent.hideOnEnd) {
			this.parent.shown = false;
			this.parent.previewView.setVisibility(View.INVISIBLE);
			this.parent.previewView.setAnimation(null);
		}
	}
}
