/*
 * Click handler with an empty body, so clicks on the view it is attached to have no effect.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final ChargeNoticeDialog dialog;


	NoOpClickListener(ChargeNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		// Do nothing.
	}

}
