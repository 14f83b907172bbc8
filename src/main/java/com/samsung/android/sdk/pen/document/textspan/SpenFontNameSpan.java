/*
 * Holds a font name for a text span. SpenTextSpanBase keeps the type code, range and flags, while
 * the name starts empty and is stored without any check.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenFontNameSpan extends SpenTextSpanBase {
    private String mName = "";

    public SpenFontNameSpan() {
        super(4);
    }

    public SpenFontNameSpan(int startPos, int endPos, int flags, String name) {
        super(4, startPos, endPos, flags);
        this.mName = name;
    }

    public final void setName(String name) {
        this.mName = name;
    }

    public final String getName() {
        return this.mName;
    }
}
