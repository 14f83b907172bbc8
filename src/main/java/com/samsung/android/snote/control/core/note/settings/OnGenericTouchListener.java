/*
 * Callback given a View and MotionEvent, where onGenericTouch returns a boolean.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;
import android.view.View;

public interface OnGenericTouchListener {
	boolean onGenericTouch(View v, MotionEvent event);
}
