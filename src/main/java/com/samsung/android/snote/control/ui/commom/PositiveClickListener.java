/*
 * Handles the dialog's positive button: it saves the don't-show-again choice if checked, then
 * confirms through the positive callback, except that in network mode a changed network state may
 * show the dialog again instead.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

	final ChargeNoticeDialog dialog;


	PositiveClickListener(ChargeNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialog2, final int which) {

		// Saved before any callback so the choice is kept even when the dialog is shown again.
		if (null != dialog.mNotShowCheckBox && true == dialog.mNotShowCheckBox.isChecked()) {
			dialog.setNotShowCheck();
		}

		if (dialog.positiveListener != null) {

			if (dialog.mode == ChargeNoticeDialog.TYPE_NETWORK) {

				if (dialog.networkState != dialog.getNetworkState()) {

					// The stored state is refreshed first, so a second press with no further
					// change takes the confirm branch.
					dialog.networkState = dialog.getNetworkState();

					final boolean mShowGuideDialog = dialog.isDoNotShowAgain();

					// False here shows the dialog again for the new network state; true confirms
					// at once.
					if (!mShowGuideDialog) {
						dialog.createAndShow();
					} else {
						dialog.positiveListener.onConfirm();
					}
				} else {
					dialog.positiveListener.onConfirm();
				}
			} else {
				dialog.positiveListener.onConfirm();
			}
		}
	}

}
