/*
 * Handles a background color change: a false flag removes the MagicPen plugin by its index and
 * sets mBgTransparent, and a true flag clears the static isRemovePreset shared across instances.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingViewInterface$SpenBackgroundColorChangeListener;

class SpenSettingPenLayout$38 implements SpenSettingViewInterface$SpenBackgroundColorChangeListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$38(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onChanged(boolean disBehind) {
		try {
			if (!disBehind) {
				int index = layout.getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
				layout.removePen(index);
				layout.mBgTransparent = true;
			} else {
				SpenSettingPenLayout.isRemovePreset = false;
			}
		} catch (NullPointerException e) {
			// A NullPointerException from the lookup or removal is printed and ignored.
			e.printStackTrace();
		}
	}
}
