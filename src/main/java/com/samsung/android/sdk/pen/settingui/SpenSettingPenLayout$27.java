/*
 * Resets the beautify advanced data and seekbar UI for the style already in mCurrentBeautifyStyle,
 * without changing the selection.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$27 implements View.OnClickListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$27(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public void onClick(View v) {
		layout.resetBeautifyAdvanceDataAndUpdateSeekBarUi(layout.mCurrentBeautifyStyle);
	}
}
