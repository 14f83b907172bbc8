/*
 * Click listener that calls setButtonState(10, false) on its SpenNotePad only while mUpButton is
 * set, and ignores the click otherwise.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenNotePad$5 implements View.OnClickListener {
	final SpenNotePad notePad;

	SpenNotePad$5(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void onClick(View view) {
		if(this.notePad.mUpButton) {
			this.notePad.setButtonState(10, false);
		}

	}
}
