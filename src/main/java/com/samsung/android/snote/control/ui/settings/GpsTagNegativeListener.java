/*
 * Cancel button of the location-tag warning dialog, which turns the tag back off and undoes the
 * checkbox change just made.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.DialogInterface;

final class GpsTagNegativeListener implements DialogInterface.OnClickListener {
	final SettingsFragment owner;
	
	GpsTagNegativeListener(SettingsFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.setGpsTagEnabled(false);
	}

}
