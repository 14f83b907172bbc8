/*
 * After the preview has faded to transparent, this listener clears the owning animator's shown
 * flag and detaches the finished view animation. Clearing shown makes a later
 * cancelPreviewAnimation leave the view alone.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

/**
 * Resets the preview state once the delayed fade-out has ended.
 */
final class PreviewFadeEndListener implements Animator.AnimatorListener {
	
	/** The parent. */
	final PreviewHideListener parent;
	
	PreviewFadeEndListener(PreviewHideListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onAnimationStart(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		this.parent.parent.shown = false;
		this.parent.parent.previewView.setAnimation(null);
		// The view's property animator keeps its listener across later animate() calls, so it is
		// removed here to stop this reset from firing again.
		this.parent.parent.previewView.animate().setListener(null);
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
	}
}
