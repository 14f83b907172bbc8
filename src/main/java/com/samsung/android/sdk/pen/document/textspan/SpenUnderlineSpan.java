/*
 * Holds an underline flag for a text span. The type code, range and flags go to SpenTextSpanBase,
 * and the flag defaults to true, so only the range constructor or the setter can turn underlining
 * off.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenUnderlineSpan extends SpenTextSpanBase {
    private boolean mUnderline = true;

    public SpenUnderlineSpan() {
        super(7);
    }

    public SpenUnderlineSpan(int startPos, int endPos, int flags, boolean underline) {
        super(7, startPos, endPos, flags);
        this.mUnderline = underline;
    }

    public final void setUnderlineStyleEnabled(boolean enable) {
        this.mUnderline = enable;
    }

    public final boolean isUnderlineStyleEnabled() {
        return this.mUnderline;
    }
}
