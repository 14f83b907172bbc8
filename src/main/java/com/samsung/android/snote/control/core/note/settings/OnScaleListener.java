/*
 * Callback reporting one float scale value through onScale.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnScaleListener {
	void onScale(float scale);
}
