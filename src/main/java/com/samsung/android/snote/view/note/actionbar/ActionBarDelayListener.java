/*
 * Tracks animator runs for a NoteToolbar: the host's animationBlocked flag is raised when a
 * listened animator starts and lowered when it ends or is cancelled.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.animation.Animator;

final class ActionBarDelayListener implements Animator.AnimatorListener {

	final NoteToolbar host;

	ActionBarDelayListener(NoteToolbar actionBar) {
		host = actionBar;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		if(host.animationBlocked) {
			host.animationBlocked = false;
		}
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// A start delay applies to each later run as well, so once one of the four preview
		// animators ends its delay is reset to zero and its next run starts at once.
		if (animation.equals(host.firstPreviewShow)) {
			host.firstPreviewShow.setStartDelay(0);
		} else if (animation.equals(host.secondPreviewShow)) {
			host.secondPreviewShow.setStartDelay(0);
		} else if (animation.equals(host.firstPreviewHide)) {
			host.firstPreviewHide.setStartDelay(0);
		} else if (animation.equals(host.secondPreviewHide)) {
			host.secondPreviewHide.setStartDelay(0);
		}

		if(host.animationBlocked) {
			host.animationBlocked = false;
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		host.animationBlocked = true;
	}
}
