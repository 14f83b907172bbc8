/*
 * Holds a bold flag for a text span. The type code, range and flags go to SpenTextSpanBase, and
 * the flag defaults to true, so a no-argument span starts bold.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenBoldSpan extends SpenTextSpanBase {
    private boolean mBold = true;

    public SpenBoldSpan() {
        super(5);
    }

    public SpenBoldSpan(int startPos, int endPos, int flags, boolean bold) {
        super(5, startPos, endPos, flags);
        this.mBold = bold;
    }

    public final void setBoldStyleEnabled(boolean enable) {
        this.mBold = enable;
    }

    public final boolean isBoldStyleEnabled() {
        return this.mBold;
    }
}
