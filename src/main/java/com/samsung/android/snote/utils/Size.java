/*
 * Width and height in pixels, compared and printed by value.
 */
package com.samsung.android.snote.utils;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Both sides divided by the divisor, rounded down: 45x30 divided by 2 is 22x15.
     */
    public Size divideBy(int divisor) {
        return new Size(width / divisor, height / divisor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Size)) return false;
        Size that = (Size) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "Size{width=" + width + ", height=" + height + '}';
    }
}
