/*
 * Lets a drag over a palette image pick colors. Down, move and up each hand the touch point and a
 * bitmap snapshot of the view to setImagePalletSelect, with the last flag true only on up.
 * Scrolling through mInterface is disabled while the finger is down and re-enabled on up or
 * cancel. The snapshot is cached in the palette's mImagePaletteBitmap and is built from the
 * drawing cache only while that field is null. Every event is consumed.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.view.MotionEvent;
import android.view.View;

final class ColorPaletteTouchListener implements View.OnTouchListener {

    ColorPaletteTouchListener(PropertiesColorPalette aPropertiesColorPalette) {
        this.palette = aPropertiesColorPalette;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture starts with autoScroll, and then scrolling is locked so the drag
                // selects colors instead of moving the panel.
                this.palette.mInterface.autoScroll();
                this.palette.mInterface.disableScroll(true);
                // The same lazy snapshot check repeats in down, move and up, so any of them works
                // when the field is null.
                if (this.palette.mImagePaletteBitmap == null) {
                    v.buildDrawingCache();
                    this.palette.mImagePaletteBitmap = v.getDrawingCache();
                }
                // Coordinates are truncated to whole pixels of the view, which match the
                // snapshot's pixels.
                this.palette.setImagePalletSelect(this.palette.mImagePaletteBitmap, (int) e.getX(), (int) e.getY(), false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.palette.mImagePaletteBitmap == null) {
                    v.buildDrawingCache();
                    this.palette.mImagePaletteBitmap = v.getDrawingCache();
                }
                this.palette.setImagePalletSelect(this.palette.mImagePaletteBitmap, (int) e.getX(), (int) e.getY(), false);
                break;
            case MotionEvent.ACTION_UP:
                if (this.palette.mImagePaletteBitmap == null) {
                    v.buildDrawingCache();
                    this.palette.mImagePaletteBitmap = v.getDrawingCache();
                }
                this.palette.setImagePalletSelect(this.palette.mImagePaletteBitmap, (int) e.getX(), (int) e.getY(), true);
                this.palette.mInterface.disableScroll(false);
                if (this.palette.mImagePaletteBitmap != null && this.palette.mImagePaletteBitmap.isRecycled()) {
                    this.palette.mImagePaletteBitmap.recycle();
                }
                break;
            // Cancel only unlocks scrolling; no final selection is sent.
            case MotionEvent.ACTION_CANCEL:
                this.palette.mInterface.disableScroll(false);
                break;
        }
        return true;
    }

    final PropertiesColorPalette palette;
}
