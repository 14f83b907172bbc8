/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;

public class VUtilBitmap {

    /** Draws the picture into a bitmap of its own size; null when it has no picture or no size. */
    public static Bitmap toBitmap(PictureDrawable drawable) {
        if (drawable == null || drawable.getPicture() == null) {
            return null;
        }
        int w = drawable.getPicture().getWidth();
        int h = drawable.getPicture().getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(drawable.getPicture());
        return bitmap;
    }
}
