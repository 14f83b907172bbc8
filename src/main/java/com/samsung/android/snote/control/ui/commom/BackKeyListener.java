/*
 * Intercepts the Back key on a ChargeNoticeDialog: in network mode with a back callback set, it
 * runs the callback and consumes the key.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	final ChargeNoticeDialog dialog;


	BackKeyListener(ChargeNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog2, final int keyCode, final KeyEvent event) {

		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (dialog.mode == ChargeNoticeDialog.TYPE_NETWORK && dialog.backListener != null) {
				dialog.backListener.onBack();
				result = true;
			}
		}

		// Returning false lets the dialog handle Back as usual in any other mode or when no
		// callback is set.
		return result;
	}

}
