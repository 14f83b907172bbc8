/*
 * Callback run after a setting changes, for example after a new level is stored.
 */
package com.samsung.android.snote.control.ui.settings;

public interface OnSettingChangedListener
{
	void onSettingChanged();
}
