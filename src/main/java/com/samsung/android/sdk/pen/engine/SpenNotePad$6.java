/*
 * Click listener that calls setButtonState(11, false) on its SpenNotePad only while mDownButton is
 * set, and ignores the click otherwise.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenNotePad$6 implements View.OnClickListener {
	final SpenNotePad notePad;

	SpenNotePad$6(SpenNotePad pad) {
		this.notePad = pad;
	}

	public void onClick(View view) {
		if(this.notePad.mDownButton) {
			this.notePad.setButtonState(11, false);
		}

	}
}
