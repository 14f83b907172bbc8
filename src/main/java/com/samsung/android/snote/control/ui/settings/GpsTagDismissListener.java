/*
 * Turns the location tag back off when the warning dialog is cancelled, which matches what its
 * Cancel button does.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.DialogInterface;

final class GpsTagDismissListener implements DialogInterface.OnCancelListener 
{
	final SettingsFragment owner;
	
	GpsTagDismissListener(SettingsFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		owner.setGpsTagEnabled(false);
	}
}
