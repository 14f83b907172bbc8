package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

/**
 * An area of the page the canvas outlines, with the outline's width and colour.
 */
public class SpenHighlightInfo {
    public RectF rect;
    public float size;
    public int color;

    public SpenHighlightInfo(RectF rect, float size, int color) {
        this.rect = rect;
        this.size = size;
        this.color = color;
    }
}
