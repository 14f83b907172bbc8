/*
 * Callback given a canvas, zoom, x and y offsets and a destination rectangle.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnObjectDrawListener {
	void onDraw(Canvas canvas, float zoom, float offsetX, float offsetY, RectF dst);
}
