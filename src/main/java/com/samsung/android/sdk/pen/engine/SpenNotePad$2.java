/*
 * Runnable that re-lays out a SpenNotePad, only while it is enabled. With a listener present, it
 * shifts the box origin by the current delta, reports the size change, pans by however much the
 * box bottom overflows the screen, and then restores the origin. It then rechecks the box and
 * layout, resizes the drawing to the pad area below the pad bar, and redraws.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

class SpenNotePad$2 implements Runnable {
	final SpenNotePad notePad;

	SpenNotePad$2(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void run() {
		if(this.notePad.mEnable) {
			if(this.notePad.mActionListener != null) {
				// The shift is temporary, and both coordinates are restored right after the
				// listener calls.
				this.notePad.mBoxStartX += this.notePad.mDeltaX;
				this.notePad.mBoxStartY += this.notePad.mDeltaY;
				this.notePad.mActionListener.onSizeChanged();
				// For example, a shifted start Y of 900, box height 200 and screen height 1000
				// give onChangePan(deltaX, 100).
				if(this.notePad.mBoxStartY + this.notePad.mBoxHeight > (float)this.notePad.mScreenHeight) {
					this.notePad.mActionListener.onChangePan(this.notePad.mDeltaX, this.notePad.mBoxStartY + this.notePad.mBoxHeight -
							(float)this.notePad.mScreenHeight);
				}

				this.notePad.mBoxStartX -= this.notePad.mDeltaX;
				this.notePad.mBoxStartY -= this.notePad.mDeltaY;
			}

			this.notePad.checkBox();
			this.notePad.updateBox(true, 0.0F);
			this.notePad.updateLayout();
			if(this.notePad.mDrawing != null) {
				RectF rect = new RectF(0.0F, 0.0F, this.notePad.mPadBarRect.width(), this.notePad.mPadBarRect.height());
				this.notePad.mDrawing.setRect(rect);
				rect = new RectF(this.notePad.mAutoMovingRect);
				// Converts the auto-moving rect from screen coordinates to coordinates local to
				// the pad.
				rect.offset(-this.notePad.mPadRect.left, -this.notePad.mPadRect.top);
				this.notePad.mDrawing.updateRect(rect);
				// The bitmap height leaves out the bar. For example, pad height 500 with a bar of
				// 80 gives 420.
				this.notePad.mDrawing.createBitmap((int)this.notePad.mPadRect.width(), (int)(this.notePad.mPadRect.height() - this.notePad.mPadBarRect.height()));
				this.notePad.mDrawing.setHeightAndRate(this.notePad.mBoxHeight, this.notePad.mBoxRate);
			}

			this.notePad.refresh();
			this.notePad.updatePad();
			this.notePad.invalidate();
		}
	}
}
