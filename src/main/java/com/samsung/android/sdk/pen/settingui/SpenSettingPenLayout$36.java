/*
 * On any focus change while isMagicPenEnable is set, queues the alpha seekbar refresh at the front
 * of the handler, ahead of other pending messages.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$36 implements View.OnFocusChangeListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$36(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if (layout.isMagicPenEnable) {
			layout.handler.postAtFrontOfQueue(new SpenSettingPenLayout$36$1(this));
		}
	}
}
