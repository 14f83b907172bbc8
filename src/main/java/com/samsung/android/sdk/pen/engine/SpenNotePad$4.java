/*
 * Click listener that calls setButtonState(7, false) on its SpenNotePad only while mRightButton is
 * set, and ignores the click otherwise.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenNotePad$4 implements View.OnClickListener {
	final SpenNotePad notePad;

	SpenNotePad$4(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void onClick(View view) {
		if(this.notePad.mRightButton) {
			this.notePad.setButtonState(7, false);
		}

	}
}
