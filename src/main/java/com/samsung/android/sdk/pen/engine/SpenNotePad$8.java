/*
 * Click listener that stops its SpenNotePad unless the pad's preEvent is an ACTION_MOVE. A null
 * preEvent counts as not moving, so the pad is stopped.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

class SpenNotePad$8 implements View.OnClickListener {
	final SpenNotePad notePad;

	SpenNotePad$8(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void onClick(View view) {
		if(this.notePad.preEvent == null || this.notePad.preEvent.getAction() != MotionEvent.ACTION_MOVE) {
			this.notePad.stop();
		}

	}
}
