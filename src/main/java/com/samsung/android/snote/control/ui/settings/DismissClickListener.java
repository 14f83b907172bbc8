/*
 * Dialog button listener that only dismisses the dialog whose button was clicked.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final SettingLogActivity activity;
	
	DismissClickListener(SettingLogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null dialog is ignored instead of dismissed.
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
