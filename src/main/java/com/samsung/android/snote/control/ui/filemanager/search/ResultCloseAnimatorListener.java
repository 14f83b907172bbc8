/*
 * Animator listener for the closing animation of the results panel's floating control and scroll
 * bar layouts. It keeps the panel's animating flag in step with the animation. On start it sends
 * message 1002 to the panel's handler; on end or cancel it hides both layouts and sends message
 * 1003.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.animation.Animator;
import android.view.View;

import com.samsung.android.snote.library.log.Logger;

final class ResultCloseAnimatorListener implements Animator.AnimatorListener {
	final SearchResultsPanel2 panel;

	ResultCloseAnimatorListener(SearchResultsPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The flag is cleared before the layouts are hidden, so the panel no longer counts as
		// animating while its views go away.
		this.panel.animating = false;
		this.panel.hideControlLayout();
		this.panel.hideScrollLayout();

		this.panel.handler.sendEmptyMessage(1003);
		Logger.debug(this.panel,
				"mResultCloseAnimatorListener:onAnimationEnd()");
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
				"mResultCloseAnimatorListener:onAnimationStart()");
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		this.panel.animating = false;
		// The listener is detached before the view is hidden, so no further callback from this
		// view animation reaches the panel after the layout is gone.
		this.panel.controlLayout.animate().setListener(null);
		this.panel.controlLayout.setVisibility(View.GONE);
		this.panel.scrollBarLayout.animate().setListener(null);
		this.panel.scrollBarLayout.setVisibility(View.GONE);

		this.panel.handler.sendEmptyMessage(1003);
		Logger.debug(this.panel,
				"mResultCloseAnimatorListener:onAnimationCancel()");
	}
}
