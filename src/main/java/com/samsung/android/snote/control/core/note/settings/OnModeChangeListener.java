/*
 * Callback reporting one CanvasMode value through onModeChanged, returning nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnModeChangeListener {
	void onModeChanged(CanvasMode mode);
}
