/*
 * Handles palette swatch changes while the text settings view is visible, first closing any open
 * font dropdown. Type 13 with the picker enabled swaps this view for the color picker. Any other
 * type applies the color to the preview, the canvas text settings, the saved settings and the
 * color picker.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

/**
 * Text settings view palette event listener
 * @hide
 */
class SpenSettingTextLayoutPaletteListener implements
		SpenColorPaletteView.OnColorChangedListener {
	SpenSettingTextLayout layout;

	/**
	 * Constructor
	 * @param layout text settings view
	 */
	SpenSettingTextLayoutPaletteListener(SpenSettingTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void colorChanged(int color, int type) {
		if (layout.getVisibility() == View.VISIBLE) {
			if (layout.mFontNameDropdown != null && layout.mFontNameDropdown.window.isShowing())
				layout.mFontNameDropdown.dismiss();
			if (layout.mFontSizeDropdown != null && layout.mFontSizeDropdown.window.isShowing())
				layout.mFontSizeDropdown.dismiss();
			
			// 13: palette setting entry, opens the Color Picker
			if (type == 13 && layout.mIsColorPickerEnabled == true) {
				// Enter the Color Picker
					
				// backup for restore the action
				layout.setViewMode(0);
				if(layout.mCanvasView != null) {
					// tool types: 2 = pen, 1 = finger
					layout.mPreCanvasPenAction = layout.mCanvasView.getToolTypeAction(2);
					layout.mPreCanvasFingerAction = layout.mCanvasView.getToolTypeAction(1);
					layout.mCanvasView.setToolTypeAction(2, 5);
					layout.mCanvasView.setToolTypeAction(1, 5);
				}
					
				layout.mColorPaletteView.setColorPickerMode();
				layout.setVisibility(View.GONE);
				layout.mColorPickerSetting.show();
			} else {
				// 12: gradation setting entry
				if (type == 12) {
					// When isFirstTime is false, the gradation area has not yet been expanded.
					// Setting it to true makes this block run only once. The block shows both
					// color views, grows the picker row to 140 scaled and moves the expand bar to
					// deltaPreview + 254 scaled.
					if (layout.isFirstTime == false) {
						// hidden gradation mode
						layout.isFirstTime = true;
						layout.mColorGradationView.setVisibility(View.VISIBLE);
						layout.mColorGrayScalseView.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, layout.mDrawableImg
										.getIntValueAppliedDensity(140.0f));
						layout.mColorSelectedAndPicker.setLayoutParams(param);
						layout.setExpandBarPosition(layout.mDrawableImg.getIntValueAppliedDensity(layout.deltaPreview + 254));
					}
				}

				layout.mTextPreView.setPreviewTextColor(color);
				layout.mTextPreView.invalidate();
				if (layout.mCanvasView != null) {
					SpenSettingTextInfo info = layout.mCanvasView.getTextSettingInfo();
					// saveInfo is the same object as mSettingInfo, so setting its color updates
					// the layout's saved settings.
					SpenSettingTextInfo saveInfo = layout.mSettingInfo;
					info.color = color;
					saveInfo.color = color;
					layout.mCanvasView.setTextSettingInfo(info);
					layout.mColorPickerSetting.setColorPickerColor(info.color);
				}
			}

		}
	}
}
