/*
 * Writes mPenAlpha into the alpha seekbar of the panel held by the focus listener that posted this
 * task.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$36$1 implements Runnable{
	final SpenSettingPenLayout$36 listener;
	
	SpenSettingPenLayout$36$1(SpenSettingPenLayout$36 listener) {
		this.listener = listener;
	}
	
	public void run() {
		listener.layout.mPenAlphaSeekbarView.setAlpha(listener.layout.mPenAlpha);
	}
}
