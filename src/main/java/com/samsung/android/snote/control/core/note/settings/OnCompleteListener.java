/*
 * Callback with one no-argument method, onComplete, that returns nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnCompleteListener {
	void onComplete();
}
