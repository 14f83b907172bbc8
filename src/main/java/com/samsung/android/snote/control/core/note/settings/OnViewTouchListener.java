/*
 * Callback given a View and MotionEvent, where onViewTouch returns a boolean.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;
import android.view.View;

public interface OnViewTouchListener {
	boolean onViewTouch(View v, MotionEvent event);
}
