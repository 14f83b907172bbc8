/*
 * Holds the width and height of a shape's coordinate space; both start at 21600 units until a
 * caller overwrites them.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.type;

public final class CoordSize {
    public float width;
    public float height;

    public CoordSize() {
        this.width = 21600.0F;
        this.height = 21600.0F;
    }

    @Override
    public final String toString() {
        return "CoordSize [mWidth=" + this.width + ", mHeight=" + this.height + "]";
    }
}
