/*
 * When the current pen name is the MagicPen plugin, reapplies mPenAlpha to the alpha seekbar; the
 * null checks and the caught NullPointerException turn a missing view or name into a no-op.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$34 implements Runnable {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$34(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public void run() {
		try {
			if (layout.mPenAlphaSeekbarView != null) {
				if (layout.mSettingInfo != null) {
					if (layout.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
						layout.mPenAlphaSeekbarView.setAlpha(layout.mPenAlpha);
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
