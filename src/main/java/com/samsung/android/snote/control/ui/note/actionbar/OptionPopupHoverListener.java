/*
 * Consumes every hover event on the popup container by always returning true, so hover handling
 * goes no further.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.MotionEvent;
import android.view.View;

final class OptionPopupHoverListener implements View.OnHoverListener {
	final OptionPopup popup;

    OptionPopupHoverListener(OptionPopup optionPopup) {
		this.popup = optionPopup;
	}

	public final boolean onHover(View view, MotionEvent motionEvent) {
		return true;
	}
}
