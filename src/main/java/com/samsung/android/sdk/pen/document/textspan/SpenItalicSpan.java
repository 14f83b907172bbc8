/*
 * Holds an italic flag for a text span. The type code, range and flags go to SpenTextSpanBase, and
 * the flag defaults to true, so the no-argument constructor yields an italic span.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenItalicSpan extends SpenTextSpanBase {
    private boolean mItalic = true;

    public SpenItalicSpan() {
        super(6);
    }

    public SpenItalicSpan(int startPos, int endPos, int flags, boolean italic) {
        super(6, startPos, endPos, flags);
        this.mItalic = italic;
    }

    public final void setItalicStyleEnabled(boolean enable) {
        this.mItalic = enable;
    }

    public final boolean isItalicStyleEnabled() {
        return this.mItalic;
    }
}
