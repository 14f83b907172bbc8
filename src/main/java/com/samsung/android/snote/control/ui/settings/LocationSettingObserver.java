/*
 * Whenever the observed system setting changes, re-reads it with isGpsTagOn and pushes the result
 * through setGpsTagEnabled to the checkbox.
 */
package com.samsung.android.snote.control.ui.settings;

import android.database.ContentObserver;
import android.os.Handler;

final class LocationSettingObserver extends ContentObserver
{
	final SettingsFragment owner;
	LocationSettingObserver(SettingsFragment fragment, Handler handler)
	{
		super(handler);
		this.owner = fragment;
	}
	
	@Override
	public final void onChange(boolean selfChange)
	{
		owner.setGpsTagEnabled(owner.isGpsTagOn());
	}

}
