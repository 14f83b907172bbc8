/*
 * Opens the font name dropdown when the font button is tapped, first closing any font size
 * dropdown that is showing. A new dropdown is built from the font list on each opening. It gets a
 * select listener that reaches the layout through this listener's layout field.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.util.SpenFont;

import java.util.ArrayList;

/**
 * Text settings view font name click event listener
 * @hide
 */
class SpenSettingTextLayoutFontNameClickListener implements View.OnClickListener {
	SpenSettingTextLayout layout;
	
	/**
	 * Constructor
	 * @param layout text settings view
	 */
	SpenSettingTextLayoutFontNameClickListener(SpenSettingTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (layout.mFontSizeDropdown != null && layout.mFontSizeDropdown.window.isShowing())
			layout.mFontSizeDropdown.dismiss();
		
		// if not visible the dropdown view
		if (layout.mFontNameDropdown == null || !layout.mFontNameDropdown.window.isShowing()) {
			if (layout.getVisibility() == View.VISIBLE) {
				// Runs before the dropdown is built, since mPopupHeight and mPosY are read just
				// below.
				layout.calculatePopupPosition();

				layout.mFontNameDropdown = new SPenFontNameDropdown(v,
						SpenFont.getFontList(),
						layout.mDrawableImg.getIntValueAppliedDensity(170.0f), layout.mPopupHeight, layout.mScale);
				layout.mFontNameDropdown.setOnItemSelectListner(new SpenSettingTextLayoutFontNameSelectListener(this));
				layout.mFontNameDropdown.show(0, layout.mPosY, layout.mCurrentFontName);
			}
		}
	}
}
