/*
 * Dialog button handler that, for any button pressed, asks the activity to clear its alert dialog
 * by passing null.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private final AddTagActivity activity;


	DismissClickListener(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		AddTagActivity.clearAlertDialog(activity, null);
	}
}
