package com.samsung.android.snote.control.core.recognition.search;

import android.graphics.RectF;

import com.samsung.android.snote.control.core.init.HighlightItem;

/**
 * Raw Comparable, so compareTo accepts any object but throws ClassCastException for anything other
 * than HighlightSortItem.
 */
public final class HighlightSortItem implements Comparable {

    public RectF rect;
    public Float left;
    public Float top;
    public float size;
    public int color;

    /**
     * Compare TOP position first,
     * if TOP position is same, compare LEFT position
     * @param obj the other HighlightSortItem
     */
    @Override
    public final int compareTo(Object obj) {
        HighlightSortItem other = (HighlightSortItem) obj;

        // The tops are compared directly, so the comparison is symmetric and the sort order does
        // not depend on the input order.
        Float spenOffset = other.top;

        // Exact float equality, so rows match only when the other top lands exactly on this top.
        if ((this.top).equals(spenOffset)) {
            return (this.left).compareTo(other.left);
        }
        return this.top.compareTo(spenOffset);
    }

    /**
     * left and top are boxed copies of the rect's edges taken now; later edits to the rect do not
     * update them.
     */
    public final void setValues(RectF rect2, float size2, int color2) {
        rect = rect2;
        left = rect2.left;
        top = rect2.top;
        size = size2;
        color = color2;
    }

    /**
     * Convert to HighlightInfo
     */
    public final HighlightItem toHighlightInfo() {
        return new HighlightItem(rect, size, color);
    }
}
