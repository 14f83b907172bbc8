package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * Text settings view text style click event listener
 * @hide
 */
class SpenSettingTextLayoutTextStyleClickListener implements View.OnClickListener {
	SpenSettingTextLayout layout;
	/**
	 * Constructor
	 * @param layout text settings view
	 */
	SpenSettingTextLayoutTextStyleClickListener(SpenSettingTextLayout layout) {
		this.layout = layout;
	}

	public void onClick(View v) {
		// The tapped view is passed on, and setTextStyle decides the style from it.
		layout.setTextStyle(v);
	}

}
