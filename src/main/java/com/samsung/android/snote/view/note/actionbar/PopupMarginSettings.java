package com.samsung.android.snote.view.note.actionbar;

import android.content.res.TypedArray;

/**
 * Hold settings of popup margins
 */
public final class PopupMarginSettings {
	/** left margins */
	TypedArray leftMargins;

	/** top margins */
	TypedArray topMargins;

	/**
	 * The arrays are filled in by PopupSettingsRegistry.
	 */
	PopupMarginSettings() {
	}
}
