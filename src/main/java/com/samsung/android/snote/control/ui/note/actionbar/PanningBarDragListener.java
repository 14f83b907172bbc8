/*
 * Pans the note canvas while a vertical or horizontal panning bar is dragged. Every event first
 * cancels the current stroke and dismisses the pen popup. A press disables the other bar and
 * records the raw start point, and a move pans by half the finger travel, clamped to the page. A
 * release flushes the pending refresh. Edge effects fire when the pan hits a limit, and the event
 * is always consumed.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class PanningBarDragListener implements View.OnTouchListener {
    final PanningBarView panningBar;

    PanningBarDragListener(PanningBarView panningBarView) {
		this.panningBar = panningBarView;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (panningBar.noteModel == null) {
            return true;
        }
        // The top/bottom end effect is switched off on every event and turned on again below only
        // when the vertical bar reaches an edge.
        if (this.panningBar.endEffect != null) {
            this.panningBar.endEffect.setTurnOnEndEffectTopBottom(false);
        }
        this.panningBar.noteModel.cancelStroke();
        this.panningBar.penInfo.dismissPopup();
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            if (view == this.panningBar.verticalBar) {
                this.panningBar.horizontalBar.setEnabled(false);
            } else if (view == this.panningBar.horizontalBar) {
                this.panningBar.verticalBar.setEnabled(false);
            }
            this.panningBar.startX = motionEvent.getRawX();
            this.panningBar.startY = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            this.panningBar.flushPendingRefresh();
            break;
        case MotionEvent.ACTION_MOVE:
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            // Halving the travel means a 40-pixel finger move shifts the pan by 20, in the
            // opposite direction because it is subtracted.
            float tempx = ((rawX - this.panningBar.startX)/2);
            float tempy = ((rawY - this.panningBar.startY)/2);
            PointF xy = this.panningBar.noteModel.canvasView.getPan();
			xy.x -= tempx;
            xy.y -= tempy;
            // Largest pan offsets that still keep the visible canvas inside the note
            float screenpandiffx = this.panningBar.noteModel.getCurrentPageWidth() - (this.panningBar.noteModel.getCanvasWidth() / this.panningBar.noteModel.getZoomRatio());
            float screenpandiffy = this.panningBar.noteModel.getCurrentPageHeight() - (this.panningBar.noteModel.getCanvasHeight() / this.panningBar.noteModel.getZoomRatio());
            // The event is moved to raw screen coordinates before the edge effect receives it.
            motionEvent.setLocation(rawX, rawY);
            float hPan = 0.0f;
            float vPan = 0.0f;
            if (view == this.panningBar.verticalBar) {
				if (xy.x < 0.0f) {
					xy.x = 0.0f;
				}
				if (xy.y < 0.0f) {
					xy.y = 0.0f;
				}
				// A negative limit, where the page is smaller than the visible canvas, falls back
				// to 0 and pins the pan at the origin. For example, page width 1000 with canvas
				// width 800 at zoom 2 gives a limit of 1000 - 400 = 600.
				if (!(screenpandiffx < 0.0f)) {
					vPan = screenpandiffx;
				}
				if (!(screenpandiffy < 0.0f)) {
					hPan = screenpandiffy;
				}
				if (xy.x > vPan) {
					xy.x = vPan;
				}
				// On the vertical bar, reaching the upper y limit reports edge 2002, and y at 0
				// reports 2001 just below.
				if (xy.y > hPan) {
					xy.y = hPan;
                    if (this.panningBar.endEffect != null) {
                        this.panningBar.endEffect.setTurnOnEndEffectTopBottom(true);
                        this.panningBar.endEffect.onEdgeTouch(2002, motionEvent);
					}
				}
                if (xy.y <= 0.0f && this.panningBar.endEffect != null) {
                    this.panningBar.endEffect.setTurnOnEndEffectTopBottom(true);
                    this.panningBar.endEffect.onEdgeTouch(2001, motionEvent);
				}
            } else if (view == this.panningBar.horizontalBar) {
				if (xy.x < 0.0f) {
					xy.x = 0.0f;
                    if (this.panningBar.endEffect != null) {
                        this.panningBar.endEffect.setTurnOnEndEffectLeftRight(true);
                        this.panningBar.endEffect.onEdgeTouch(2004, motionEvent);
					}
				}
				// This compares against the unclamped screenpandiffx, so when that limit is
				// negative every horizontal move reports edge 2003.
				if (xy.x >= screenpandiffx && this.panningBar.endEffect != null) {
                    this.panningBar.endEffect.setTurnOnEndEffectLeftRight(true);
                    this.panningBar.endEffect.onEdgeTouch(2003, motionEvent);
				}
				if (xy.y < 0.0f) {
					xy.y = 0.0f;
				}
				if (!(screenpandiffx < 0.0f)) {
					vPan = screenpandiffx;
				}
				if (!(screenpandiffy < 0.0f)) {
					hPan = screenpandiffy;
				}
				if (xy.x > vPan) {
					xy.x = vPan;
				}
				if (xy.y > hPan) {
					xy.y = hPan;
				}
			}
            this.panningBar.noteModel.setCanvasPan(xy);
            this.panningBar.refreshGuides(true);
            // The start point advances on every move, so the next delta is measured from this
            // event rather than from the press.
            this.panningBar.startX = rawX;
            this.panningBar.startY = rawY;
			break;
		}
		return true;
	}
}
