/*
 * Reacts to the gradation color view. While dragging, the chosen color goes to the preview and the
 * saved settings. Only when the color picker is released is the color written to the canvas and
 * the color picker.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

/**
 * Text settings view gradation event listener
 * @hide
 */
class SpenSettingTextLayoutGradationListener implements
		SpenColorGradationView.onColorChangedListener {
	SpenSettingTextLayout layout;
	
	/**
	 * Constructor
	 * @param layout text settings view
	 */
	SpenSettingTextLayoutGradationListener(SpenSettingTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onColorChanged(int color, int newX, int newY) {
		if (layout.mFontNameDropdown != null && layout.mFontNameDropdown.window.isShowing())
			layout.mFontNameDropdown.dismiss();
		if (layout.mFontSizeDropdown != null && layout.mFontSizeDropdown.window.isShowing())
			layout.mFontSizeDropdown.dismiss();
		
		// The palette receives the preview's color before the preview is changed below, so it gets
		// the previously shown color.
		layout.mColorPaletteView.setColor(layout.mTextPreView
				.getPreviewTextColor());
		layout.mColorGrayScalseView.setGrayCursorVisibility(false);
		
		// if visible
		if (layout.getVisibility() == View.VISIBLE) {
			layout.mTextPreView.setPreviewTextColor(color);
			layout.mTextPreView.invalidate();
			if (layout.mCanvasView != null) {
				// The canvas itself is not updated here; that happens in onActionUp.
				layout.mSettingInfo.color = color;
			}
		}
	}

	@Override
	public void onActionDown(boolean colorPickerVisibility) {
		// Color Picker Action Down
		if (colorPickerVisibility == true) {
			Log.d("settingui-settingText", "Color Picker Action Down");
		}
	}

	@Override
	public void onActionUp(boolean colorPickerVisibility, int color) {
		//  Color Picker Action Up
		if (colorPickerVisibility == true) {
			Log.d("settingui-settingText", "Color Picker Action UP");
			// Only the color field of the fetched info is changed before it is written back.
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
