/*
 * Holds a font size for a text span. The type code, range and flags are passed to
 * SpenTextSpanBase, which keeps them.
 */
package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.util.SpenError;

public final class SpenFontSizeSpan extends SpenTextSpanBase {
    private float mSize = 0.0f;

    public SpenFontSizeSpan() {
        super(3);
    }

    public SpenFontSizeSpan(int startPos, int endPos, int flags, float size) {
        super(3, startPos, endPos, flags);
        // Negative sizes are reported through SpenError, and setSize applies the same check. Zero
        // passes and is also the default.
        if (size < 0.0f) {
            SpenError.ThrowUncheckedException(3);
        }
        this.mSize = size;
    }

    public final void setSize(float size) {
        if (size < 0.0f) {
            SpenError.ThrowUncheckedException(3);
        }
        this.mSize = size;
    }

    public final float getSize() {
        return this.mSize;
    }
}
