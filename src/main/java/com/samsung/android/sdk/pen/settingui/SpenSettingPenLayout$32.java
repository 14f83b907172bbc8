/*
 * Scroll callback that receives the new vertical position and takes no action.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$32 implements SpenScrollView.scrollChangedListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$32(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public void scrollChanged(int positionY) {
	}
}
