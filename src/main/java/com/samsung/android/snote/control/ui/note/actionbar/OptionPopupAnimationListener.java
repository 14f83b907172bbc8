/*
 * Ties the popup container's visibility to its hide animation: the container turns INVISIBLE as
 * the animation starts and GONE once it ends, so it leaves the layout only after animating out.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;
import android.view.animation.Animation;

final class OptionPopupAnimationListener implements Animation.AnimationListener {
	final OptionPopup popup;

    OptionPopupAnimationListener(OptionPopup optionPopup) {
		this.popup = optionPopup;
	}

	public final void onAnimationEnd(Animation animation) {
		this.popup.container.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		this.popup.container.setVisibility(View.INVISIBLE);
	}
}
