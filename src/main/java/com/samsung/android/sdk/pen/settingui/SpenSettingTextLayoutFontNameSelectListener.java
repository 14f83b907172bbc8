/*
 * Applies a font picked in the font name dropdown. It stores the name on the layout and updates
 * the preview typeface. When a canvas is attached, it also writes the font to the canvas text
 * settings. It then relabels the font button, and on SDK versions below 16 it shortens the label
 * with an ellipsis so it fits the button.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Paint;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.util.SpenFont;

/**
 * Text settings view font name select event listener
 * @hide
 */
class SpenSettingTextLayoutFontNameSelectListener implements
		SPenFontNameDropdown.NameDropdownSelectListner {
	
	SpenSettingTextLayoutFontNameClickListener clickListener;
	
	/**
	 * Constructor
	 * @param listener the text settings view font name click event listener
	 */
	SpenSettingTextLayoutFontNameSelectListener(SpenSettingTextLayoutFontNameClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onSelectItem(int index) {
		clickListener.layout.mCurrentFontName = SpenFont.getFontList().get(index);
		clickListener.layout.mTextPreView.setPreviewTypeface(SpenFont.getTypeFace(index));
		clickListener.layout.mTextPreView.invalidate();
		if (clickListener.layout.mCanvasView != null) {
			SpenSettingTextInfo info = clickListener.layout.mCanvasView.getTextSettingInfo();
			// The index is looked up again by name, so if the list holds duplicate names the first
			// match is used.
			info.font = SpenFont.getFontName(SpenFont.getFontList().indexOf(
					clickListener.layout.mCurrentFontName));
			clickListener.layout.mCanvasView.setTextSettingInfo(info);
		}
		if (SpenSettingTextLayout.mSdkVersion < 16) {
			// rescale the text
			String tempstr = clickListener.layout.mCurrentFontName;
			Paint p = new Paint();
			int px = clickListener.layout.mDrawableImg.getIntValueAppliedDensity(p.measureText(tempstr));
			if (clickListener.layout.mCurrentFontName == null
					|| px < clickListener.layout.mFontTypeButton.getWidth()
							- clickListener.layout.mDrawableImg.getIntValueAppliedDensity(33.0f)) {
				clickListener.layout.mFontTypeButton.setText(clickListener.layout.mCurrentFontName);
			} else {
				String str = tempstr;
				// Drops one character per pass until the name plus "..." fits the button width
				// less 33 scaled. For example, if that room is 200 px and the full name measures
				// 260, characters are removed until the measured text is at most 200.
				while (px > clickListener.layout.mFontTypeButton.getWidth()
						- clickListener.layout.mDrawableImg.getIntValueAppliedDensity(33.0f)) {
					str = str.substring(0, str.length() - 1);
					px = clickListener.layout.mDrawableImg
							.getIntValueAppliedDensity(p.measureText(str) + p.measureText("..."));
					// The shortened name is only shown on the button; the full font name is kept.
					tempstr = str + "...";
				}
				clickListener.layout.mFontTypeButton.setText(tempstr);
			}
		} else {
			clickListener.layout.mFontTypeButton.setText(clickListener.layout.mCurrentFontName);
		}
		// Set on every path, so the label is always drawn in the chosen font.
		clickListener.layout.mFontTypeButton.setTypeface(SpenFont.getTypeFace(index));
	}
}
