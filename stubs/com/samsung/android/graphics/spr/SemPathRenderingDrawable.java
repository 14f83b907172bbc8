/* Stand-in for the device maker's vector drawable (com.samsung.android.graphics.spr.SemPathRenderingDrawable), which no registry serves: the platform here never inflates one, so callers take their bitmap path. */
package com.samsung.android.graphics.spr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SemPathRenderingDrawable extends Drawable {
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getIntrinsicWidth()), Math.max(1, getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
