/*
 * Handles the dialog's negative button: only in network mode, and only when a negative callback is
 * set, does it forward to onCancel; otherwise the click has no further effect.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

	final ChargeNoticeDialog dialog;


	NegativeClickListener(ChargeNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialog2, final int which) {

		if (dialog.mode == ChargeNoticeDialog.TYPE_NETWORK && dialog.negativeListener != null) {
			dialog.negativeListener.onCancel();
		}
	}

}
