/*
 * Click listener that calls setButtonState(8, false) on its SpenNotePad only while mEnterButton is
 * set, and ignores the click otherwise.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenNotePad$7 implements View.OnClickListener {
	final SpenNotePad notePad;

	SpenNotePad$7(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void onClick(View view) {
		if(this.notePad.mEnterButton) {
			this.notePad.setButtonState(8, false);
		}

	}
}
