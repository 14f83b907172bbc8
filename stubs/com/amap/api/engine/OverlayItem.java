/*
 * Stand-in for the AMap SDK's overlay item (engine internals): an image drawn at its bounds on the map,
 * known by its id.
 */
package com.amap.api.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class OverlayItem {

    private final String id;
    private Bitmap bitmap;
    private final Rect bounds = new Rect();

    OverlayItem(String id, Bitmap bitmap, int left, int top) {
        this.id = id;
        this.bitmap = bitmap;
        bounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    String getId() {
        return id;
    }

    Rect getBounds() {
        return bounds;
    }

    int getWidth() {
        return bounds.width();
    }

    void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        }
    }

    void destroy() {
        bitmap = null;
    }
}
