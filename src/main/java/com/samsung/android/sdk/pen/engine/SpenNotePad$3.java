/*
 * Click listener that calls setButtonState(6, false) on its SpenNotePad only while mLeftButton is
 * set, and ignores the click otherwise.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenNotePad$3 implements View.OnClickListener {
	final SpenNotePad notePad;

	SpenNotePad$3(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void onClick(View view) {
		if(this.notePad.mLeftButton) {
			this.notePad.setButtonState(6, false);
		}

	}
}
