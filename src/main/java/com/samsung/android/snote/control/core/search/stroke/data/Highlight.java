/*
 * Holds one search highlight (a rectangle, pen size and pen color), converts it to a
 * SpenHighlightInfo, and orders highlights for sorting.
 */
package com.samsung.android.snote.control.core.search.stroke.data;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;

public class Highlight implements Comparable<Highlight>{
    public RectF highlightRect;
    public Float top;
    public Float left;
    public float penSize;
    public int penColor;

    public void setHighlight(RectF rect, float size, int color) {
        highlightRect = rect;
        left = highlightRect.left;
        top = highlightRect.top;
        penSize = size;
        penColor = color;
    }

    public SpenHighlightInfo getHighlight() {
        return new SpenHighlightInfo(highlightRect, penSize, penColor);
    }

    public int compareTo(Highlight another) {
        // setHighlight must run first. The tops are compared directly, so the order is symmetric;
        // only an exact float tie compares left.
        Float threshold = another.top;
        return top.equals(threshold) ? left.compareTo(another.left)
                                        : top.compareTo(threshold);
    }
}
