package com.samsung.android.snote.control.core.vml.shape.html.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws a rendered shape drawable into a bitmap of the drawable's own size.
 */
public final class BitmapRenderer {

    private BitmapRenderer() {
    }

    /**
     * Returns a new ARGB_8888 bitmap holding the drawable, or null when there is no drawable or
     * it has no size to draw at.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
