/*
 * Drawing listener attached to a SpenNotePad. For ordinary strokes it converts each event with
 * absoluteCoordinate, forwards it to the pad's listener and drives the auto-move handler. A down
 * cancels any pending move, and an up past the auto-moving edge arms a move 600 ms later. When the
 * beautify, magic or marker pen flag is set, it instead refreshes and updates the pad and clears
 * all three flags.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

class SpenNotePad$1 implements SpenNotePadDrawing$ActionListener {
	final SpenNotePad notePad;

	SpenNotePad$1(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void onUpdate(MotionEvent event) {
		if(!this.notePad.mDrawing.getBeautifyPen() && !this.notePad.mDrawing.getMagicPen() && !this.notePad.mDrawing.getMarkerPen()) {
			MotionEvent eventNew = this.notePad.absoluteCoordinate(event, false);
			// Read from the unconverted event, not from eventNew.
			float x = event.getX();
			this.notePad.mActionListener.onUpdate(eventNew);
			int action = event.getAction();
			// ACTION_UP or ACTION_CANCEL ends the pad update.
			if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				this.notePad.mUpdatePad = false;
			}
			if(action == MotionEvent.ACTION_DOWN) {
				this.notePad.mMoveHandler.setMovingEnabled(false, 0.0F);
				this.notePad.mMoveHandler.removeMessages(1);
			}
			if(action == MotionEvent.ACTION_UP) {
				if(this.notePad.isArabic) {
					// When isArabic is set, x is compared against the auto-moving rect's right
					// edge measured from the pad's left. For example, pad left 100 and rect right
					// 700 arm moving for any x below 600.
					if(this.notePad.mAutoMovingRect.right - this.notePad.mPadRect.left > x) {
						this.notePad.mMoveHandler.setMovingEnabled(true, x);
					}
				} else if(this.notePad.mAutoMovingRect.left - this.notePad.mPadRect.left < x) {
					this.notePad.mMoveHandler.setMovingEnabled(true, x);
				}

				// The delayed message uses what 1, which MoveHandler handles as its move request.
				if(this.notePad.mMoveHandler.isMovingEnabled()) {
					this.notePad.mMoveHandler.sendEmptyMessageDelayed(1, 600L);
				}
			}

		} else {
			this.notePad.refresh();
			this.notePad.updatePad();
			this.notePad.mDrawing.setBeautifyPen(false);
			this.notePad.mDrawing.setMagicPen(false);
			this.notePad.mDrawing.setMarkerPen(false);
		}
	}
}
