package com.samsung.android.sdk.pen.document.textspan;

/**
 * A paragraph setting (alignment, spacing, indent, ...) for the text from startPos up to endPos
 * of a text box. The type code names the setting.
 */
public abstract class SpenTextParagraphBase {
    private final int mType;
    private int mStartPos;
    private int mEndPos;

    protected SpenTextParagraphBase(int type) {
        this.mType = type;
    }

    protected SpenTextParagraphBase(int type, int startPos, int endPos) {
        this.mType = type;
        this.mStartPos = startPos;
        this.mEndPos = endPos;
    }

    public final int getType() {
        return this.mType;
    }

    public final int getStartPosition() {
        return this.mStartPos;
    }

    public final int getEndPosition() {
        return this.mEndPos;
    }
}
