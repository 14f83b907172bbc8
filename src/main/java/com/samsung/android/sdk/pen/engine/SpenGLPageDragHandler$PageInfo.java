/*
 * Holds one page's document, its layer bitmaps and its screen geometry: page size in page units,
 * the scale ratio to screen pixels, the start and end screen corners, and the vertical scroll
 * panY.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

class SpenGLPageDragHandler$PageInfo {
    ArrayList<Bitmap> canvasLayer;
    public int endX;
    public int endY;
    public int height;
    SpenPageDoc pageDoc;
    public float panY;
    public float ratio;
    public int startX;
    public int startY;
    public int width;

    SpenGLPageDragHandler$PageInfo() {
    }

    /**
     * Drops the document and bitmaps and zeroes the geometry, with ratio reset to 1 so it stays a
     * harmless multiplier.
     */
    public void clean() {
        this.pageDoc = null;
        this.canvasLayer = null;
        this.width = 0;
        this.height = 0;
        this.ratio = 1.0f;
        this.startX = 0;
        this.endX = 0;
        this.startY = 0;
        this.endY = 0;
        this.panY = 0.0f;
    }
}
