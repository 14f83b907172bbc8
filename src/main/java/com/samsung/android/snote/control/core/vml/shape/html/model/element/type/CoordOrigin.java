/*
 * Holds the x and y origin of a shape's coordinate space; both start at zero, and toString prints
 * them for debugging.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.type;

public final class CoordOrigin {
    public float originX;
    public float originY;

    public CoordOrigin() {
        this.originX = 0.0F;
        this.originY = 0.0F;
    }

    @Override
    public final String toString() {
        return "CoordOrigin [mSx=" + this.originX + ", mSy=" + this.originY + "]";
    }
}
