/*
 * Applies a size picked in the font size dropdown. The listed size is scaled by a ratio of a
 * reference width to 360. The result goes to the saved settings, the preview, the size button and,
 * when a canvas is attached, the canvas text settings.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

/**
 * Text settings view font size select event listener
 * @hide
 */
class SpenSettingTextLayoutFontSizeSelectListener implements
		SPenFontSizeDropdown.SizeDropdownSelectListner {
	SpenSettingTextLayoutFontSizeClickListener clickListener;
	/**
	 * Constructor
	 * @param listener the text settings view font size click event listener
	 */
	SpenSettingTextLayoutFontSizeSelectListener(SpenSettingTextLayoutFontSizeClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onSelectItem(int index) {
		// Without a canvas or display metrics the width falls back to 1440. The same happens below
		// when the shorter side is 0, 1520 or 1532.
		if (clickListener.layout.mCanvasView == null || clickListener.layout.localDisplayMetrics == null) {
			// Canvas width check
			clickListener.layout.mCanvasWidth = 1440;
		} else {

			// use the shorter side of the screen
			if (clickListener.layout.localDisplayMetrics.widthPixels < clickListener.layout.localDisplayMetrics.heightPixels) {
				clickListener.layout.mCanvasWidth = clickListener.layout.localDisplayMetrics.widthPixels;
			} else {
				clickListener.layout.mCanvasWidth = clickListener.layout.localDisplayMetrics.heightPixels;
			}

			if (clickListener.layout.mCanvasWidth == 0 || clickListener.layout.mCanvasWidth == 1520
					|| clickListener.layout.mCanvasWidth == 1532) {
				clickListener.layout.mCanvasWidth = 1440;
			}
		}
		// Set font size
		float ratio = (float) (clickListener.layout.mCanvasWidth / 360.0);
		clickListener.layout.mSettingInfo.size = (Integer.valueOf(clickListener.layout.mTextFontSizeList
				.get(index)) * ratio);

		clickListener.layout.mTextPreView.setPreviewTextSize(clickListener.layout.mSettingInfo.size);
		clickListener.layout.mCurrentFontSize = clickListener.layout.mTextFontSizeList.get(index);
		clickListener.layout.mFontSizeButton.setText(clickListener.layout.mCurrentFontSize);
		clickListener.layout.mTextPreView.invalidate();

		if (clickListener.layout.mCanvasView != null) {
			// set text info.
			SpenSettingTextInfo info = clickListener.layout.mCanvasView.getTextSettingInfo();
			info.size = clickListener.layout.mSettingInfo.size;
			clickListener.layout.mCanvasView.setTextSettingInfo(info);
		}
	}
}
