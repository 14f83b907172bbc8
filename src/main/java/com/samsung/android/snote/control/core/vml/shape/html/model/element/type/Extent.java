/*
 * Holds parsed style values for an element: size, position mode, left and top offsets, margins,
 * stacking order, rotation, flip and visibility. Numbers start at zero and strings at null until
 * callers assign them.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.type;

public final class Extent {
    public float width, height;
    public String position;
    public float left, top, marginLeft, marginTop, zIndex, rotation, flip;
    public String visibility;

    @Override
    public final String toString() {
        return "Style [mWidth=" + width + ", mHeight=" + height + ", mPositon=" + position + ", mLeft="
                + left + ", mTop=" + top + ", mMarginLeft=" + marginLeft + ", mMarginTop=" + marginTop
                + ", mZIndex=" + zIndex + ", mRotation=" + rotation + ", mFlip=" + flip + ", mVisibility=" + visibility + "]";
    }
}
