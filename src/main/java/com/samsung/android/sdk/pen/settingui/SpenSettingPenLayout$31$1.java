/*
 * Requests a fresh layout of the panel; the layout-change listener posts it, so it runs after the
 * current pass ends.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$31$1 implements  Runnable {
	final SpenSettingPenLayout$31 listener;
	
	SpenSettingPenLayout$31$1(SpenSettingPenLayout$31 listener) {
		this.listener = listener;
	}
	
	public void run() {
		listener.layout.requestLayout();
	}
}
