/*
 * Flips the option check box on click: it reads the box's current state, stores the inverse on the
 * fragment through setOptionChecked, then shows that inverse on the box.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;

final class DriveCheckToggleListener implements View.OnClickListener {
	DriveCheckToggleListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		boolean checked = this.fragment.optionCheckBox.isChecked();
		this.fragment.setOptionChecked(!checked);
		this.fragment.optionCheckBox.setChecked(!checked);
	}

	final GoogleDriveSyncFragment fragment;
}
