/*
 * Records the location-tag dialog checkbox state in the fragment's gpsTagDontShowAgain on each
 * click, and GpsTagOkListener reads that field when OK is pressed.
 */
package com.samsung.android.snote.control.ui.settings;

import android.view.View;
import android.widget.CheckBox;

final class GpsTagCheckListener implements View.OnClickListener 
{
	final SettingsFragment owner;
	final CheckBox checkBox;
	
	GpsTagCheckListener(SettingsFragment fragment, CheckBox checkbox)
	{
		this.owner = fragment;
		this.checkBox = checkbox;
	}

	@Override
	public final void onClick(View v) 
	{
		owner.gpsTagDontShowAgain = checkBox.isChecked();
	}
}
