/*
 * Callback reporting a paused flag through onStateChanged.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnStateChangeListener {
	void onStateChanged(boolean paused);
}
