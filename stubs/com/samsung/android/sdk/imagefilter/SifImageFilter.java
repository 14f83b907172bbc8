/*
 * Stand-in for the maker's native image filter library (no registry serves it; only its Sif entry
 * class is in the tree). Its effect codes are not known here: code 0 returns a plain copy, every
 * other code a copy whose colours are washed towards grey, more with a higher level (level 4 or
 * more gives full grey).
 */
package com.samsung.android.sdk.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class SifImageFilter {

    public static Bitmap filterImageCopy(Bitmap source, int type, int level) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        if (type != 0) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1f - Math.min(1f, Math.max(0, level) / 4f));
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }
}
