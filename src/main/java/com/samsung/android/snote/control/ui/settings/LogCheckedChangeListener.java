/*
 * Reacts to the activity's three log switches. The primary and secondary switches each pass their
 * state to their own access method and also turn the extra log switch off. The extra switch only
 * passes its own state.
 */
package com.samsung.android.snote.control.ui.settings;

import android.widget.CompoundButton;

final class LogCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final SettingLogActivity activity;
	
	LogCheckedChangeListener(SettingLogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == activity.primaryLogSwitch)
        {
        	SettingLogActivity.access$2400(activity, isChecked);
        	// Changing the primary or secondary switch, on or off, unchecks the extra switch and
        	// passes false to access$2600.
        	activity.extraLogSwitch.setChecked(false);
        	SettingLogActivity.access$2600(activity, false);
        }
        else if (buttonView == activity.secondaryLogSwitch)
        {
        	SettingLogActivity.access$2800(activity, isChecked);
        	activity.extraLogSwitch.setChecked(false);
        	SettingLogActivity.access$2600(activity, false);
        }
        else if (buttonView == activity.extraLogSwitch)
        {
        	SettingLogActivity.access$2600(activity, isChecked);
        }
	}

}
