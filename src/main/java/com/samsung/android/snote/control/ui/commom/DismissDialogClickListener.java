/*
 * Dialog button listener with an empty click body, so a click adds no action beyond what the
 * dialog itself does.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	DismissDialogClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {}

	private final AMapAddTagActivity activity;
}
