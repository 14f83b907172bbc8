/*
 * Consumes every hover event on the views it is attached to by returning true, without acting on
 * it.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.view.MotionEvent;
import android.view.View;

final class ToolBarHoverListener implements View.OnHoverListener {

	final ToolBarView toolBarView;

	ToolBarHoverListener(ToolBarView pToolbarView) {
		this.toolBarView = pToolbarView;
	}

	@Override
	public final boolean onHover(View pView, MotionEvent pEvent) {
		return true;
	}

}
