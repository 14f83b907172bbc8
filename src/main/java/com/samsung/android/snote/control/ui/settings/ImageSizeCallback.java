/*
 * Sends both change callbacks of the image size preference to updateImageSizeSummary, so either
 * path refreshes the fragment's summary.
 */
package com.samsung.android.snote.control.ui.settings;

final class ImageSizeCallback implements OnSettingChangedListener, ListPreferenceBothButton.ImageSizeListener
{
	final SettingsFragment owner;
	
	ImageSizeCallback(final SettingsFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public final void onSettingChanged()
	{
		owner.updateImageSizeSummary();
	}

	@Override
	public final void onChanged()
	{
		onSettingChanged();
	}
}
