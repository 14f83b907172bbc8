/*
 * Callback for float value, int index and string name changes, plus reset.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnValueChangeListener {
	void onValueChanged(float value);
	void onIndexChanged(int index);
	void onNameChanged(String value);
	void onReset();
}
