/*
 * Animator listener for the opening animation of the results panel's floating layouts. It sets the
 * panel's animating flag and sends message 1002 on start. On end or cancel it clears the flag,
 * detaches itself from both layouts and sends message 1003. Only a normal end also redraws the
 * category rows.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.animation.Animator;

import com.samsung.android.snote.library.log.Logger;

final class ResultOpenAnimatorListener implements Animator.AnimatorListener {
	final SearchResultsPanel2 panel;

	ResultOpenAnimatorListener(SearchResultsPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.panel.animating = false;
		this.panel.controlLayout.animate().setListener(null);
		this.panel.scrollBarLayout.animate().setListener(null);
		// The false argument means no rotation, so the rows already built are rebound rather than
		// rebuilt.
		this.panel.refreshCategoryViews(false);
		this.panel.handler.sendEmptyMessage(1003);
		Logger.debug(this.panel,
				"mResultOpenAnimatorListener:onAnimationEnd()");
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		this.panel.animating = true;
		this.panel.handler
				.sendEmptyMessage(1002);
		Logger.debug(this.panel,
				"mResultOpenAnimatorListener:onAnimationStart()");
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		// Unlike the end callback, a cancel skips the category redraw.
		this.panel.animating = false;
		this.panel.controlLayout.animate().setListener(null);
		this.panel.scrollBarLayout.animate().setListener(null);
		this.panel.handler.sendEmptyMessage(1003);
		Logger.debug(this.panel,
				"mResultOpenAnimatorListener:onAnimationCancel()");
	}
}
