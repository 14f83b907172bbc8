/*
 * Ties the visibility of the NoteToolbar save button, large drawing button and edit-mode layout to
 * its fade animations: they appear when the show animation starts in EDIT view state and disappear
 * when the hide animation ends.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.view.View;
import android.view.animation.Animation;

final class ActionBarFadeListener implements Animation.AnimationListener {

	final NoteToolbar host;

	ActionBarFadeListener(NoteToolbar actionBar) {
		host = actionBar;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Shown at the start rather than the end so the fade-in is visible.
		if (animation.equals(host.showAnimation) && host.viewState == ActionBarViewMode.EDIT) {
			host.saveButton.setVisibility(View.VISIBLE);
			host.largeDrawingButton.setVisibility(View.VISIBLE);
			host.editModeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (animation.equals(host.hideAnimation)) {
			host.editModeLayout.setVisibility(View.GONE);
			host.largeDrawingButton.setVisibility(View.GONE);
			host.saveButton.setVisibility(View.GONE);
		}
	}
}
