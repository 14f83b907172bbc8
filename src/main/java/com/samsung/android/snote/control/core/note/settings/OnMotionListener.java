/*
 * Callback given an Android MotionEvent through onMotion, returning nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;

public interface OnMotionListener {
	void onMotion(MotionEvent event);
}
