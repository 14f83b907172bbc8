/*
 * Callback with one no-argument method, onEvent, that returns nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnEventListener {
	void onEvent();
}
