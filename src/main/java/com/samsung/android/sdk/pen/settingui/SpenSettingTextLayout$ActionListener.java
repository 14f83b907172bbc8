package com.samsung.android.sdk.pen.settingui;

/**
 * Text settings view move and resize action event listener
 * @hide
 */
public interface SpenSettingTextLayout$ActionListener {
	/**
	 * moved action
	 */
	public void onMoved();
	/**
	 * resized action
	 */
	public void onResized();
	
}
