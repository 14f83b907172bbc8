package com.samsung.android.sdk.pen.document.shapeeffect;

/**
 * How the outline of a shape or line is drawn: its width and the arrow heads at both ends (type 0
 * is no arrow head).
 */
public class SpenLineStyleEffect {
    private float mWidth = 1.0f;
    private int mBeginArrowType = 0;
    private int mBeginArrowSize = 0;
    private int mEndArrowType = 0;
    private int mEndArrowSize = 0;

    public void setWidth(float width) {
        if (width < 0.0f) {
            throw new IllegalArgumentException("width(" + width + ") is negative.");
        }
        this.mWidth = width;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public void setBeginArrow(int type, int size) {
        this.mBeginArrowType = type;
        this.mBeginArrowSize = size;
    }

    public void setEndArrow(int type, int size) {
        this.mEndArrowType = type;
        this.mEndArrowSize = size;
    }

    public int getBeginArrowType() {
        return this.mBeginArrowType;
    }

    public int getBeginArrowSize() {
        return this.mBeginArrowSize;
    }

    public int getEndArrowType() {
        return this.mEndArrowType;
    }

    public int getEndArrowSize() {
        return this.mEndArrowSize;
    }
}
