/*
 * Dialog button handler that only dismisses the dialog; it never uses the activity it holds.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.DialogInterface;

/**
 * Closes the about screen's "more information" dialog.
 */
final class MoreInfoDialogListener implements DialogInterface.OnClickListener {
	final AboutSnoteActivity activity;

	MoreInfoDialogListener(AboutSnoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null dialog is skipped rather than dereferenced.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
