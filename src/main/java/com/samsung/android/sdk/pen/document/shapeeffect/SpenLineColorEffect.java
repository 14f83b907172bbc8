package com.samsung.android.sdk.pen.document.shapeeffect;

/**
 * How the outline of a shape or line is coloured: one solid ARGB colour, opaque black at first.
 */
public class SpenLineColorEffect {
    private int mSolidColor = 0xFF000000;

    public void setSolidColor(int color) {
        this.mSolidColor = color;
    }

    public int getSolidColor() {
        return this.mSolidColor;
    }
}
