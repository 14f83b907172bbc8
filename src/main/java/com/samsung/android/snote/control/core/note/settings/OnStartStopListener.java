/*
 * Callback pair of no-argument onStart and onStop methods, returning nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnStartStopListener {
	void onStart();
	void onStop();
}
