/*
 * Sets mNeedRotateWhenSetPosition, so the next rotated layout pass calls rotatePosition instead of
 * reapplying mLastSetPosition.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$28 implements Runnable {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$28(SpenSettingPenLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.mNeedRotateWhenSetPosition = true;
	}
}
