/*
 * Pairs layer bitmaps with a source rectangle in page units and a destination rectangle on screen,
 * one half of a page-turn frame.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

class SpenGLPageDragHandler$Screenshot {
    public ArrayList<Bitmap> layer;
    public Rect src;
    public Rect dst;

    public SpenGLPageDragHandler$Screenshot() {
        this.src = new Rect();
        this.dst = new Rect();
    }

    public void clean() {
        this.src.setEmpty();
        this.dst.setEmpty();
        this.layer = null;
    }
}
