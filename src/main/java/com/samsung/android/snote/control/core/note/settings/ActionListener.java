/*
 * Callback with one no-argument method, onAction, that returns nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface ActionListener {
	void onAction();
}
