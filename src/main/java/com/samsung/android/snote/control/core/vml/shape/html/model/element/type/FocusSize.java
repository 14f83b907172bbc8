/*
 * Holds a width and height pair, both zero by default, and prints them under the label Size.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.type;

public final class FocusSize {
    public float width, height;

    @Override
    public final String toString() {
        return "Size [mWidth=" + this.width + ", mHeight=" + this.height + "]";
    }
}
