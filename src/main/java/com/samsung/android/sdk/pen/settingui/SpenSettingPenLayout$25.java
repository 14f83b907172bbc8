/*
 * Toggles between the Beautify and ChineseBrush preload plugins, checked picking Beautify, but
 * only while the current pen is one of those two; the beautify views are shown or hidden only when
 * the pen button is selected.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.CompoundButton;

class SpenSettingPenLayout$25 implements CompoundButton.OnCheckedChangeListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$25(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (layout.mPenButton.isSelected()) {
			layout.showBeautifySettingViews(isChecked);
		}
		if (layout.isChinesePen(layout.mSettingInfo.name)
				|| layout.isBeautifyPen(layout.mSettingInfo.name)) {
			// The outgoing plugin keeps the current color before mPenNameIndex moves to the other
			// plugin, and mSettingInfo.name is then taken from the new index.
			layout.mPenPluginInfoList.get(layout.mPenNameIndex).getPenPluginObject()
					.setColor(layout.mSettingInfo.color);
			if (isChecked) {
				layout.mPenNameIndex = layout.mPenPluginManager.getPenPluginIndexByPenName(
						"com.samsung.android.sdk.pen.pen.preload.Beautify");
			} else {
				layout.mPenNameIndex = layout.mPenPluginManager.getPenPluginIndexByPenName(
						"com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
			}
			layout.mSettingInfo.name = layout.mPenPluginInfoList.get(layout.mPenNameIndex).getPenName();
			layout.updateBeautifySettingData(true);
			layout.beautifyUpdateSettingUI(isChecked);
			layout.drawExpendImage(layout.mSettingInfo.name);
		}
	}
}
