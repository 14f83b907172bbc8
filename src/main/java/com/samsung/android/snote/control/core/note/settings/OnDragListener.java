/*
 * Callback given an Android DragEvent, which returns a boolean result.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.DragEvent;

public interface OnDragListener {
	boolean onDrag(DragEvent event);
}
