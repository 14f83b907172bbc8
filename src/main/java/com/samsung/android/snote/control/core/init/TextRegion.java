/*
 * Pairs a labelled piece of text with its bounding rectangle and answers whether a point lies
 * within it.
 */
package com.samsung.android.snote.control.core.init;

import android.graphics.Rect;

public final class TextRegion {
    public final Rect bounds;
    public final String text;
    final String label;

    public TextRegion(String label, String text, Rect bounds) {
        this.label = label;
        this.text = text;
        this.bounds = bounds;
    }

    /**
     * Rect.contains counts the left and top edges as inside but not the right and bottom, and an
     * empty rectangle contains no point.
     */
    public final boolean containsPoint(int x, int y) {
        return this.bounds.contains(x, y);
    }
}
