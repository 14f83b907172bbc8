/*
 * Reacts to the gray scale view the same way the gradation listener reacts to its view. Drag
 * changes reach the preview and the saved settings, and release writes the color to the canvas and
 * the color picker. It also closes any open font dropdown and hides the gradation view's cursor.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

/**
 * Text settings view GrayScale event listener
 * @hide
 */
class SpenSettingTextLayoutGrayScaleListener implements
		SpenColorGrayScalseView.onColorGrayScaleChangedListener {
	SpenSettingTextLayout layout;
	/**
	 * Constructor
	 * @param text settings view
	 */
	SpenSettingTextLayoutGrayScaleListener(SpenSettingTextLayout text) {
		layout = text;
	}

	@Override
	public void onColorChanged(int color, int newX, int newY) {
		if (layout.mFontNameDropdown != null && layout.mFontNameDropdown.window.isShowing())
			layout.mFontNameDropdown.dismiss();
		if (layout.mFontSizeDropdown != null && layout.mFontSizeDropdown.window.isShowing())
			layout.mFontSizeDropdown.dismiss();
		
		final int BLACK_GRAY_COLOR = Color.rgb(84, 84, 84);
		// OR-ing with 0xff000000 forces full alpha before comparing, so for example 0x80545454
		// becomes 0xff545454 and matches the 84,84,84 gray.
		boolean is_Black = ((layout.mTextPreView.getPreviewTextColor() | 0xff000000) == BLACK_GRAY_COLOR);
		is_Black = is_Black || ((layout.mTextPreView.getPreviewTextColor() | 0xff000000) == Color.rgb(0, 0, 0));
		
		// The palette is synced to the previous preview color only when that color is neither pure
		// black nor this gray.
		if (!is_Black){
			layout.mColorPaletteView.setColor(layout.mTextPreView
					.getPreviewTextColor());
		}
		layout.mColorGradationView.setGradientCursorRectVisibility(false);
		
		// if visible
		if (layout.getVisibility() == View.VISIBLE) {
			layout.mTextPreView.setPreviewTextColor(color);
			layout.mTextPreView.invalidate();
			if (layout.mCanvasView != null) {
				// The canvas gets the color only on release, in onActionUp.
				layout.mSettingInfo.color = color;
			}
		}
	}

	@Override
	public void onActionDown(boolean colorPickerVisibility) {
		if (colorPickerVisibility == true) {
			// Color Picker's Action Down
			Log.d("settingui-settingText", "Color Picker Action Down");
		}
	}

	@Override
	public void onActionUp(boolean colorPickerVisibility, int color) {
		if (colorPickerVisibility == true) {
			// Color Picker's Action Up
			Log.d("settingui-settingText", "Color Picker Action UP");
			if (layout.mCanvasView != null) {
				SpenSettingTextInfo info = layout.mCanvasView.getTextSettingInfo();
				info.color = color;
				layout.mCanvasView.setTextSettingInfo(info);
				layout.mColorPickerSetting.setColorPickerColor(info.color);
				layout.mSettingInfo.color = color;
			}
		}
	}

}
