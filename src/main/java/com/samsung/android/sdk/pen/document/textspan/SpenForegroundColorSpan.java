/*
 * Holds a foreground color for a text span. SpenTextSpanBase keeps the type code, range and flags,
 * and the color int is stored as given with no range check.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenForegroundColorSpan extends SpenTextSpanBase {
    private int mColor = -16777216;

    public SpenForegroundColorSpan() {
        super(1);
    }

    public SpenForegroundColorSpan(int startPos, int endPos, int flags, int color) {
        super(1, startPos, endPos, flags);
        this.mColor = color;
    }

    public final void setColor(int color) {
        this.mColor = color;
    }

    public final int getColor() {
        return this.mColor;
    }
}
