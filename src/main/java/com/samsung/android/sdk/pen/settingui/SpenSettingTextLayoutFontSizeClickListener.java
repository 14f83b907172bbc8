package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * Text settings view font size click event listener
 * @hide
 */
class SpenSettingTextLayoutFontSizeClickListener implements View.OnClickListener {
	SpenSettingTextLayout layout;
	/**
	 * Constructor
	 * @param layout text settings view
	 */
	SpenSettingTextLayoutFontSizeClickListener(SpenSettingTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Only one dropdown is open at a time, so the name list is closed first.
		if (layout.mFontNameDropdown != null && layout.mFontNameDropdown.window.isShowing())
			layout.mFontNameDropdown.dismiss();

		// if not visible the dropdown view
		if (layout.mFontSizeDropdown == null || !layout.mFontSizeDropdown.window.isShowing()) {
			if (layout.getVisibility() == View.VISIBLE) {
				// The popup position must be computed before mPosY and mPopupHeight are read
				// below.
				layout.calculatePopupPosition();

				// create the dropdown view
				layout.mFontSizeDropdown = new SPenFontSizeDropdown(v, layout.mTextFontSizeList,
						layout.mDrawableImg.getIntValueAppliedDensity(35.0f), layout.mPopupHeight, layout.mScale);
				// The select listener reads the layout through this click listener.
				layout.mFontSizeDropdown.setOnItemSelectListner(new SpenSettingTextLayoutFontSizeSelectListener(this));
				layout.mFontSizeDropdown.show(0, layout.mPosY, layout.mCurrentFontSize);
			}
		}
	}
}
