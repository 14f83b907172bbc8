package com.samsung.android.snote.view.note.actionbar;

import android.content.Context;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.settings.SettingViewMode;

import java.util.Hashtable;

/**
 * Registry of settings popups. Provides container to store margins data
 */
public final class PopupSettingsRegistry {

	private final Context context;

	/** container for settings */
	public Hashtable<SettingViewMode, PopupMarginSettings> settingsByType;

	/**
	 * array of settings
	 */
	public PopupMarginSettings[] settings;

	/**
	 * Loads all four margin arrays from resources as soon as the registry is built.
	 */
	public PopupSettingsRegistry(final Context context) {
		this.context = context;
		this.settingsByType = new Hashtable<SettingViewMode, PopupMarginSettings>();
		this.settings = new PopupMarginSettings[4];
		initSettings();
	}

	/**
	 * Slots 0 to 3 hold pen, text, eraser and selection margins, in that order.
	 */
	private void initSettings() {
		int current = 0;
		// create instance of settings
		while (current < 4) {
			settings[current] = new PopupMarginSettings();
			current++;
		}
		// obtain typed arrays
		settings[0].topMargins = context.getResources().obtainTypedArray(R.array.pen_settings_popup_top_margin);
		settings[0].leftMargins = context.getResources().obtainTypedArray(R.array.pen_settings_popup_left_margin);

		settings[1].topMargins = context.getResources().obtainTypedArray(R.array.text_settings_popup_top_margin);
		settings[1].leftMargins = context.getResources().obtainTypedArray(R.array.text_settings_popup_left_margin);

		settings[2].topMargins = context.getResources().obtainTypedArray(R.array.erasor_settings_popup_top_margin);
		settings[2].leftMargins = context.getResources().obtainTypedArray(R.array.erasor_settings_popup_left_margin);

		settings[3].topMargins = context.getResources().obtainTypedArray(R.array.selection_settings_popup_top_margin);
		settings[3].leftMargins = context.getResources().obtainTypedArray(R.array.selection_settings_popup_left_margin);
		// prepare container
		current = 0;
		// Maps settings by position, so the first four SettingViewMode constants must be declared
		// in the same order as the slots; reordering that enum pairs modes with the wrong margins.
		while (current < 4) {
			settingsByType.put(SettingViewMode.values()[current], settings[current]);
			current++;
		}
	}

	/**
	 * @param settingViewMode
	 *			mode of view
	 * @param index
	 *			index of view
	 * @return top margins
	 */
	public final int getTopMargin(SettingViewMode settingViewMode, int index) {
		// A mode outside the first four has no entry and throws NullPointerException; an index
		// with no dimension value returns 0.
		return settingsByType.get(settingViewMode).topMargins.getDimensionPixelSize(index, 0);
	}

	/**
	 * @param settingViewMode
	 *			mode of view
	 * @param index
	 *			index of view
	 * @return left margins
	 */
	public final int getLeftMargin(SettingViewMode settingViewMode, int index) {
		return settingsByType.get(settingViewMode).leftMargins.getDimensionPixelSize(index, 0);
	}

}
