package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Draws on the screen canvas before or after the page.
 */
public interface SpenDrawListener {
    void onDraw(Canvas canvas, float zoomRatio, float frameStartX, float panX, float panY, float frameStartY, RectF dirtyRect);
}
