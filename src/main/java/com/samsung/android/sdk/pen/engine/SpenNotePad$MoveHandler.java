/*
 * Handler that slides a SpenNotePad's box sideways. While moving is on, setMovingEnabled records
 * the furthest x reached. A MOVING_MESSAGE then either signals button state 8 when the box already
 * sits at the edge, or advances mBoxStartX in proportion to that x. After advancing, it rechecks
 * and redraws the box.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class SpenNotePad$MoveHandler extends Handler {
	private final WeakReference<SpenNotePad> mSpenNotePad;
	private static final int MOVING_MESSAGE = 1;
	private static final int MOVING_DELAY = 600;
	private boolean mIsMoving = false;
	private float mLastX;

	SpenNotePad$MoveHandler(SpenNotePad note) {
		this.mSpenNotePad = new WeakReference(note);
	}

	/**
	 * While moving is on, mLastX is replaced only by a larger x, so 300 followed by 200 keeps 300.
	 * Turning moving off resets it to 0.
	 */
	public void setMovingEnabled(boolean isMoving, float lastX) {
		this.mIsMoving = isMoving;
		if(this.mIsMoving) {
			if(this.mLastX < lastX) {
				this.mLastX = lastX;
			}
		} else {
			this.mLastX = 0.0F;
		}

	}

	public boolean isMovingEnabled() {
		return this.mIsMoving;
	}

	public void handleMessage(Message message) {
		if(message.what == 1) {
			SpenNotePad note = this.mSpenNotePad.get();
			if(note != null && note.mActionListener != null) {
				note.refresh();
				note.mState = 0;
				float absoluteX;
				if(note.isArabic) {
					absoluteX = 1.0F * note.mOnePT;
					if(note.mBoxStartX <= absoluteX && note.mDeltaX == 0.0F) {
						note.setButtonState(8, true);
						return;
					}

					// For example, pad width 1000, mLastX 600, box height 50 and rate 4 give
					// (1000-600-100)*200/1000, moving the box left by 60.
					note.mBoxStartX -= (note.mPadRect.width() - this.mLastX - note.mPadRect.width() / 10.0F) * (note.mBoxHeight * note.mBoxRate) / note.mPadRect.width();
				} else {
					absoluteX = note.mBoxStartX + note.mScreenStartX + note.mBoxHeight * note.mBoxRate + 1.0F * note.mOnePT;
					if(absoluteX >= note.mScreenWidth - note.mScreenStartX && note.mDeltaX == note.mMaxDeltaX) {
						note.setButtonState(8, true);
						return;
					}

					// The same inputs move it right by (600-100)*200/1000 = 100. A tenth of the
					// pad width is subtracted first, so an x below 100 gives a negative step.
					note.mBoxStartX += (this.mLastX - note.mPadRect.width() / 10.0F) * (note.mBoxHeight * note.mBoxRate) / note.mPadRect.width();
				}

				// Moving is switched off after each step, so another step needs
				// setMovingEnabled(true, ...) first.
				this.mIsMoving = false;
				// How far the box's right end lies past the screen width, passed to updateBox and
				// logged.
				absoluteX = note.mBoxStartX + note.mBoxHeight * note.mBoxRate - note.mScreenWidth;
				Log.d("ZoomPad", "move panning" + absoluteX);
				note.checkBox();
				note.updateBox(false, absoluteX);
				note.updatePad();
				note.invalidate();
			}

		}
	}
}
