/*
 * Dialog button listener that dismisses whichever dialog was clicked, keeping the update checker
 * it was constructed with.
 */
package com.samsung.android.snote.control.core.update;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener
 *
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
	/**
	 * Update Checker
	 */
	final UpdateChecker updateChecker;

	/**
	 * @param updateChecker is update checker
	 */
	public DialogDismissListener(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null dialog is skipped, so the click is ignored instead of throwing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
