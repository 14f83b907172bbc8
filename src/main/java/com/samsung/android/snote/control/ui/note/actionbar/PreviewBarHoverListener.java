/*
 * Consumes every hover event on the preview strip by always returning true, so hover handling goes
 * no further than this listener.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.MotionEvent;
import android.view.View;

final class PreviewBarHoverListener implements View.OnHoverListener {
	final PreviewBarController previewBar;

    PreviewBarHoverListener(PreviewBarController previewBarController) {
		this.previewBar = previewBarController;
	}

	public final boolean onHover(View view, MotionEvent motionEvent) {
		return true;
	}
}
