/*
 * Setting control contract: range check by view type, plus enable, name, and int value get and
 * set.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnSettingListener {
	boolean isSettingInRange(int value, int viewType);
	void setSettingEnabled(boolean enabled);
	void setSettingName(String name);
	void setSettingValue(int value);
	int getSettingValue();
}
