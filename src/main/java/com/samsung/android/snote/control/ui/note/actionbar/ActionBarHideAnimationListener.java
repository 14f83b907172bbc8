/*
 * Finishes hiding a pen preset bar. When the hide animation ends, it sets both the preset
 * container and the preset view to GONE, then reports through the bar's listener that the action
 * bar is shown.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;
import android.view.animation.Animation;

final class ActionBarHideAnimationListener implements Animation.AnimationListener {
	final PenPresetBar actionBar;

    ActionBarHideAnimationListener(PenPresetBar penPresetBar) {
		this.actionBar = penPresetBar;
	}

	public final void onAnimationEnd(Animation animation) {
		this.actionBar.presetContainer.setVisibility(View.GONE);
		this.actionBar.presetView.setVisibility(View.GONE);
        this.actionBar.listener.setShown(true);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
