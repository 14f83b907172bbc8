/*
 * Callback passing a string key with an int and an object value.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnDataChangedListener {
	void onDataChanged(String key, int intValue, Object objValue);
}
