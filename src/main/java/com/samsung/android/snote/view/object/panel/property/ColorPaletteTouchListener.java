package com.samsung.android.snote.view.object.panel.property;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touches on the palette view to the palette's sampling step; every event is consumed, so
 * the view sees no click or long press.
 */
final class ColorPaletteTouchListener implements View.OnTouchListener {

    ColorPaletteTouchListener(PropertiesColorPalette aPropertiesColorPalette) {
        this.palette = aPropertiesColorPalette;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.palette.colorCallback.beginPreview();
                this.palette.colorCallback.setTouching(true);
                // The view's drawing cache is captured lazily on the first event that needs it and
                // reused until cleared.
                if (this.palette.grayScaleBitmap == null) {
                    v.buildDrawingCache();
                    this.palette.grayScaleBitmap = v.getDrawingCache();
                }
                // The final argument is false while the finger is down or moving and true only on
                // release.
                PropertiesColorPalette.access$3000(this.palette, this.palette.grayScaleBitmap, (int) e.getX(), (int) e.getY(), false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.palette.grayScaleBitmap == null) {
                    v.buildDrawingCache();
                    this.palette.grayScaleBitmap = v.getDrawingCache();
                }
                PropertiesColorPalette.access$3000(this.palette, this.palette.grayScaleBitmap, (int) e.getX(), (int) e.getY(), false);
                break;
            case MotionEvent.ACTION_UP:
                if (this.palette.grayScaleBitmap == null) {
                    v.buildDrawingCache();
                    this.palette.grayScaleBitmap = v.getDrawingCache();
                }
                PropertiesColorPalette.access$3000(this.palette, this.palette.grayScaleBitmap, (int) e.getX(), (int) e.getY(), true);
                this.palette.colorCallback.setTouching(false);
                // This branch only runs for a bitmap that is already recycled.
                if (this.palette.grayScaleBitmap != null && this.palette.grayScaleBitmap.isRecycled()) {
                    this.palette.grayScaleBitmap.recycle();
                }
                break;
        }
        return true;
    }

    final PropertiesColorPalette palette;
}
