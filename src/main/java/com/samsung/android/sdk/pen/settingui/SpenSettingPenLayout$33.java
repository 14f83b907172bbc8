/*
 * Picks a style from the style button list: the clicked button is selected and every other one
 * cleared, its index becomes the current style, and that style is reset even when it was already
 * current.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.Button;

class SpenSettingPenLayout$33 implements View.OnClickListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$33(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public void onClick(View v) {
		if (layout.mMontblancStyleBtnViews != null) {
			for (int i = 0; i < layout.mMontblancStyleBtnViews.size(); i++) {
				Button btn = layout.mMontblancStyleBtnViews.get(i);
				if (btn.equals(v)) {
					layout.mCurrentMontblancStyle = i;
					btn.setSelected(true);
				} else {
					btn.setSelected(false);
				}
			}
			layout.resetMontblancStyle(layout.mCurrentMontblancStyle);
		}
	}
}
