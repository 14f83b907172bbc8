/*
 * Turns horizontal flings across the top edit-mode strip of ToolBarView into page navigation: a
 * rightward fling calls onPreviousClicked, a leftward one onNextClicked, and in sketchRecordMode
 * neither fires.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ToolBarGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ToolBarView toolBarView;

	ToolBarGestureListener(ToolBarView pToolbarView) {
		this.toolBarView = pToolbarView;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Both events need y below the edit layout's height; then dx +150 at velocityX 200 calls
		// onPreviousClicked and returns true, while dx +100 falls through to false.
		if (toolBarView.editModeLayout.getVisibility() == View.VISIBLE && e1.getY() < toolBarView.editModeLayout.getHeight()
				&& e2.getY() < toolBarView.editModeLayout.getHeight()) {
			if (!toolBarView.sketchRecordMode && e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 80) {
				toolBarView.toolBarListener.onPreviousClicked();
				return true;
			} else if (!toolBarView.sketchRecordMode && e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 80) {
				toolBarView.toolBarListener.onNextClicked();
				return true;
			}
		}

		return false;
	}

}
