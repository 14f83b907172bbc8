/*
 * Resets the start delay to zero on ToolBarView's four drawing show and hide AnimatorSets when
 * each ends, so a delay set for one run does not carry into the next; other animators, and start,
 * repeat and cancel events, are ignored.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.animation.Animator;

final class ToolBarDelayListener implements Animator.AnimatorListener {

	final ToolBarView toolBarView;

	ToolBarDelayListener(ToolBarView pToolbarView) {
		this.toolBarView = pToolbarView;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Each set is compared with equals against the view's current field, and at most one
		// branch resets.
		if (animation.equals(toolBarView.drawingFirstShowSet)) {
			toolBarView.drawingFirstShowSet.setStartDelay(0);
		} else if (animation.equals(toolBarView.drawingSecondShowSet)) {
			toolBarView.drawingSecondShowSet.setStartDelay(0);
		} else if (animation.equals(toolBarView.drawingFirstHideSet)) {
			toolBarView.drawingFirstHideSet.setStartDelay(0);
		} else if (animation.equals(toolBarView.drawingSecondHideSet)) {
			toolBarView.drawingSecondHideSet.setStartDelay(0);
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

}
