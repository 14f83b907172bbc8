/*
 * Forwards touches on the panning bar to the pen canvas view at raw screen coordinates so the
 * canvas pans itself. On a press, it saves the canvas's current action for the touching tool type
 * (1, 2 or 3) in panY, panX or panZoom, switches that tool type to action 1 and marks the note as
 * panning. Once several pointers are down, or the touch ends or is cancelled, it restores the
 * saved action and resets that slot to -1.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.library.log.Logger;

final class PanningBarTouchListener implements View.OnTouchListener {
	final PanningBarView panningBar;

    PanningBarTouchListener(PanningBarView panningBarView) {
		this.panningBar = panningBarView;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (panningBar.noteModel == null) {
            return true;
        }
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		// The canvas view is fetched from the action mode on the first touch and reused
		// afterwards.
		if (this.panningBar.spenView == null) {
            this.panningBar.spenView = this.panningBar.noteController.getActionMode().canvasView;
		}
		int toolType = motionEvent.getToolType(0);
		Logger.log("PanningBarView", "onTouch action %d, toolType %d, x %f, y %f", action, toolType, motionEvent.getX(), motionEvent.getY());
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
            this.panningBar.noteModel.cancelStroke();
            this.panningBar.penInfo.dismissPopup();
            // -1 marks an empty slot, so a repeated press of the same tool type cannot overwrite
            // the saved action with the temporary action 1.
            if (toolType == 1 && this.panningBar.panY == -1) {
                this.panningBar.panY = this.panningBar.spenView.getToolTypeAction(1);
                this.panningBar.spenView.setToolTypeAction(1, 1);
            } else if (toolType == 2 && this.panningBar.panX == -1) {
                this.panningBar.panX = this.panningBar.spenView.getToolTypeAction(2);
                this.panningBar.spenView.setToolTypeAction(2, 1);
            } else if (toolType == 3 && this.panningBar.panZoom == -1) {
                this.panningBar.panZoom = this.panningBar.spenView.getToolTypeAction(3);
                this.panningBar.spenView.setToolTypeAction(3, 1);
            }
            this.panningBar.noteModel.isPanning = true;
			break;
		}
		motionEvent.setLocation(motionEvent.getRawX(), motionEvent.getRawY());
        this.panningBar.spenView.dispatchTouchEvent(motionEvent);
		// Restoration also runs on any event that has more than one pointer, not only on release
		// or cancel.
		if (motionEvent.getPointerCount() > 1 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancel restores the tool action but leaves isPanning set.
            if (action != MotionEvent.ACTION_CANCEL) {
                this.panningBar.noteModel.isPanning = false;
            }
            if (toolType == 1 && this.panningBar.panY != -1) {
                this.panningBar.spenView.setToolTypeAction(1, this.panningBar.panY);
                this.panningBar.panY = -1;
            } else if (toolType == 2 && this.panningBar.panX != -1) {
                this.panningBar.spenView.setToolTypeAction(2, this.panningBar.panX);
                this.panningBar.panX = -1;
            } else if (toolType == 3 && this.panningBar.panZoom != -1) {
                this.panningBar.spenView.setToolTypeAction(3, this.panningBar.panZoom);
                this.panningBar.panZoom = -1;
			}
		}
		return true;
	}
}
