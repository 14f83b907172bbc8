/*
 * Callback reporting one int, curIndex, through onIndexChanged.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnIndexChangedListener {
	void onIndexChanged(int curIndex);
}
