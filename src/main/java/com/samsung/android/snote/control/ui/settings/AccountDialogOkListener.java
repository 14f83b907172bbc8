/*
 * Handles OK on the account notice dialog that SettingsFragment opens. It saves the dialog
 * checkbox state as the opt-out flag that onPreferenceClick checks, then opens the sync account
 * screen with request code 10.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.samsung.android.snote.control.ui.settings.sync.SettingSyncAccountActivity;

final class AccountDialogOkListener implements android.content.DialogInterface.OnClickListener
{
	final SettingsFragment owner;
	final CheckBox checkBox;
	
	AccountDialogOkListener(SettingsFragment fragment, CheckBox checkbox)
	{
		this.owner = fragment;
		this.checkBox = checkbox;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final boolean isCheck = this.checkBox.isChecked();
		final SharedPreferences saveAccountNotice = this.owner.getActivity().getSharedPreferences("filemanager_preference", 
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = saveAccountNotice.edit();
		// A stored true makes SettingsFragment skip this dialog next time and open the account
		// screen directly.
		editor.putBoolean("filemanager_setting_account_dialog_show_again", isCheck);
		editor.commit();
		
		this.owner.startActivityForResult(new Intent(this.owner.getActivity(),
			SettingSyncAccountActivity.class), 10);
	}
}
