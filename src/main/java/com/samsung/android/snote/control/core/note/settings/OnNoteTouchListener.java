/*
 * Callback given a View and MotionEvent, where onTouch returns a boolean.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;
import android.view.View;

public interface OnNoteTouchListener {
	boolean onTouch(View v, MotionEvent event);
}
