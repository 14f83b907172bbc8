/*
 * Reacts to a palette change. In minimum mode, command 12 first restores the full picker and
 * expand bar. Then, if the changed pen is the selected one and has a plugin, other commands apply
 * the color to the seekbars, preview, plugin and canvas pen settings, and command 13 opens the
 * separate color picker. The MagicPen plugin returns before either step.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$3 implements SpenColorPaletteView.OnColorChangedListener{
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$3(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void colorChanged(int newColor, int command) {
		LinearLayout.LayoutParams pickerLayoutParams;
		if (layout.isMinimumMode) {
			if (command == 12) {
				layout.mColorGradationView.setVisibility(View.VISIBLE);
				layout.mColorGrayScalseView.setVisibility(View.VISIBLE);
				pickerLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						layout.mDrawableImg.getIntValueAppliedDensity(140f));
				layout.mColorSelectPickerLayout.setLayoutParams(pickerLayoutParams);
				layout.isMinimumMode = false;
				layout.deltaOfMiniMode = 0;
				layout.setExpandBarPosition(layout.mDrawableImg.getIntValueAppliedDensity(339f));
			}
		}
		int penNameIndex = layout.mPenPluginManager.getPenPluginIndexByPenName(layout.mSettingInfo.name);
		// The pen named in mSettingInfo must exist and match mPenNameIndex; otherwise only the
		// minimum-mode restore above can have run.
		if (penNameIndex != -1 && layout.mPenNameIndex == penNameIndex) {
			if (layout.mPenPluginInfoList.get(penNameIndex).getPenPluginObject() != null) {
				if (penNameIndex == layout.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					return;
				}
				if (command != 13) {
					layout.mPenSizeSeekbarColor.setColor(newColor);
					layout.mPenSizeSeekbarColor.setAlpha(255);
					layout.setBeautifyAdvanceSeekbarColor(newColor);
					if (layout.mCanvasView != null) {
						SpenSettingPenInfo mInfo = layout.mCanvasView.getPenSettingInfo();
						if (mInfo != null) {
							if (layout.mPenPluginInfoList.get(layout.mPenNameIndex).getPenPluginObject().
									getPenAttribute(1)) {
								// With plugin attribute 1 set, the palette's RGB is kept and the
								// alpha comes from mPenAlpha; newColor 0xFF123456 with mPenAlpha
								// 0x80 gives 0x80123456.
								mInfo.color = ((newColor & 0x00ffffff) | (layout.mPenAlpha << 24 & 0xff000000));
							} else {
								mInfo.color = newColor;
							}
							// mSettingInfo, the canvas, preview, alpha seekbar, plugin and color
							// picker all receive the same combined color, keeping them in step.
							layout.mSettingInfo.color = mInfo.color;
							layout.mCanvasView.setPenSettingInfo(mInfo);
							layout.mPenPreview.setStrokeColor(mInfo.color);
							layout.mPenPreview.invalidate();
							layout.mPenAlphaSeekbarColor.setColor(mInfo.color);
							layout.mPenPluginInfoList.get(layout.mPenNameIndex).getPenPluginObject().setColor(
									mInfo.color);
							layout.mColorPickerSetting.setColorPickerColor(mInfo.color);
						}
					}
					// isFirstTime is set here, so this expansion does not repeat until something
					// clears it; a beautify pen puts the bar lower, 619 against 328 scaled units.
					if ((command == 12)
							&& !layout.isFirstTime && !layout.isMinimumMode) {
						layout.isFirstTime = true;
						layout.mColorGradationView.setVisibility(View.VISIBLE);
						layout.mColorGrayScalseView.setVisibility(View.VISIBLE);
						pickerLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								layout.mDrawableImg.getIntValueAppliedDensity(140f));
						layout.mColorSelectPickerLayout.setLayoutParams(pickerLayoutParams);
						if (layout.isBeautifyPen(layout.mSettingInfo.name)) {
							layout.setExpandBarPosition(layout.mDrawableImg.getIntValueAppliedDensity(619f));
						} else {
							layout.setExpandBarPosition(layout.mDrawableImg.getIntValueAppliedDensity(328f));
						}
					}
				}
				if (command == 13 && layout.mIsColorPickerEnabled) {
					if (layout.mCanvasView != null) {
						// The current actions for tool types 2, 1 and 3 are saved before all three
						// are set to action 5 while the picker is shown.
						layout.mPreCanvasPenAction = layout.mCanvasView.getToolTypeAction(2);
						layout.mPreCanvasFingerAction = layout.mCanvasView.getToolTypeAction(1);
						layout.mPreCanvasMouseAction = layout.mCanvasView.getToolTypeAction(3);
						layout.mCanvasView.setToolTypeAction(2, 5);
						layout.mCanvasView.setToolTypeAction(1,
								5);
						layout.mCanvasView.setToolTypeAction(3, 5);
						layout.mColorPickerSetting.setColorPickerColor(layout.mSettingInfo.color);
					}
					layout.mColorPaletteView.setColorPickerMode();
					// The panel hides itself while the separate picker is on screen.
					layout.setVisibility(View.GONE);
					layout.mColorPickerSetting.show();
				}
			}
		}
	}
}
