/*
 * Holds an alignment setting for a paragraph range. The fixed type code and the range go to
 * SpenTextParagraphBase. The constructor and setAlignment both check the value against 0 to 3, the
 * span of the four ALIGN constants.
 */
package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.util.SpenError;

public final class SpenAlignmentParagraph extends SpenTextParagraphBase {
    public static final int ALIGN_BOTH = 3;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    private int mAlign = ALIGN_LEFT;

    public SpenAlignmentParagraph() {
        super(3);
    }

    public SpenAlignmentParagraph(int startPos, int endPos, int align) {
        super(3, startPos, endPos);
        // A backward range, such as start 10 and end 4, is reported. Equal ends pass.
        if (endPos < startPos) {
            SpenError.ThrowUncheckedException(3);
        }
        if (align < 0 || align > 3) {
            SpenError.ThrowUncheckedException(7);
        }
        this.mAlign = align;
    }

    public final void setAlignment(int align) {
        if (align < 0 || align > 3) {
            SpenError.ThrowUncheckedException(7);
        }
        this.mAlign = align;
    }

    public final int getAlignment() {
        return this.mAlign;
    }
}
