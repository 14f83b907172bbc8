/*
 * OK button of the location-tag warning dialog. It keeps the tag on, stores the skip flag if the
 * dialog checkbox was ticked, and then opens location settings when location is off.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class GpsTagOkListener implements DialogInterface.OnClickListener 
{
	final SettingsFragment owner;
	
	GpsTagOkListener(SettingsFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (owner.gpsTagDontShowAgain)
		{
			SharedPreferences pref = owner.getActivity().getSharedPreferences("setting_activity_preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("setting_activity_preference_gps_tag_show_again", true);
			// Once stored, SettingsFragment no longer shows the warning dialog when the tag is
			// switched on.
			editor.commit();
		}
		
		owner.openLocationSettings();
	}
}
