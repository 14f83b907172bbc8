/*
 * Click handler for the account notice checkbox. Its onClick does nothing, so
 * AccountDialogOkListener reads the checkbox state instead.
 */
package com.samsung.android.snote.control.ui.settings;

import android.view.View;

final class AccountDialogCheckListener implements View.OnClickListener 
{
	final SettingsFragment owner;
	
	AccountDialogCheckListener(SettingsFragment fragment)
	{
		this.owner = fragment;
	}
	@Override
	public final void onClick(View v) 
	{
	}
}
