/*
 * Flips the dialog's don't-show-again checkbox on each click, so a click on whatever view this is
 * attached to toggles the box.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class CheckToggleClickListener implements View.OnClickListener {

	final ChargeNoticeDialog dialog;


	CheckToggleClickListener(ChargeNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {

		if (dialog.mNotShowCheckBox.isChecked()) {
			dialog.mNotShowCheckBox.setChecked(false);
		} else {
			dialog.mNotShowCheckBox.setChecked(true);
		}
	}

}
