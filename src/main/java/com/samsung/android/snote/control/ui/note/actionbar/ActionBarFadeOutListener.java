/*
 * Finishes a pen preset bar fade-out. When the animation ends, it removes the preset view from the
 * layout and reports through the bar's state listener that the action bar is shown again.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;
import android.view.animation.Animation;

final class ActionBarFadeOutListener implements Animation.AnimationListener {
	final PenPresetBar actionBar;

    ActionBarFadeOutListener(PenPresetBar penPresetBar) {
		this.actionBar = penPresetBar;
	}

	public final void onAnimationEnd(Animation animation) {
		this.actionBar.presetView.setVisibility(View.GONE);
        this.actionBar.listener.setShown(true);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
