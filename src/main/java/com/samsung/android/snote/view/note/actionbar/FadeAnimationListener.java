package com.samsung.android.snote.view.note.actionbar;

import android.view.animation.Animation;

/**
 * Ends the fade between edit and view mode: toward view mode (action true) the view mode buttons
 * show and screen readers skip the edit buttons; back to edit mode the full toolbar returns.
 */
final class FadeAnimationListener implements Animation.AnimationListener {

	final ExtToolBarView toolBarView;
	final boolean action;

	FadeAnimationListener(ExtToolBarView pToolbarView, boolean action) {
		this.toolBarView = pToolbarView;
		this.action = action;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (action) {
			toolBarView.showEditViewMode();
		} else {
			toolBarView.resetToShowMode();
		}
		ExtToolBarView.setButtonsImportantForAccessibility(toolBarView, !action);
	}
}
