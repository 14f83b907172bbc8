package com.samsung.android.sdk.pen.document.textspan;

/**
 * A style that covers the characters from startPos up to endPos of a text box. The type code
 * names the style (1 foreground colour, 3 font size, 5 bold, ...); flags tell how the range grows
 * when text is typed at its edges.
 */
public abstract class SpenTextSpanBase {
    private final int mType;
    private int mStartPos;
    private int mEndPos;
    private int mFlags;

    protected SpenTextSpanBase(int type) {
        this.mType = type;
    }

    protected SpenTextSpanBase(int type, int startPos, int endPos, int flags) {
        this.mType = type;
        this.mStartPos = startPos;
        this.mEndPos = endPos;
        this.mFlags = flags;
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

    public final int getExpandFlag() {
        return this.mFlags;
    }
}
