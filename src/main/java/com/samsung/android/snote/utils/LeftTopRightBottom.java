/*
 * Holds four edge values of one type, passed to the constructor as left, top, right, bottom, and
 * compares, hashes and prints them by value.
 */
package com.samsung.android.snote.utils;

public class LeftTopRightBottom<T> {

    public final T left;
    public final T right;
    public final T top;
    public final T bottom;

    /**
     * The argument order is left, top, right, bottom, not the field declaration order.
     */
    public LeftTopRightBottom(T left, T top, T right, T bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass such as Padding equal a plain instance holding the same four
        // values.
        if (!(o instanceof LeftTopRightBottom)) return false;

        LeftTopRightBottom<?> that = (LeftTopRightBottom<?>) o;

        return (bottom != null ? bottom.equals(that.bottom) : that.bottom == null)
                && (left != null ? left.equals(that.left) : that.left == null)
                && (right != null ? right.equals(that.right) : that.right == null)
                && (top != null ? top.equals(that.top) : that.top == null);

    }

    @Override
    public int hashCode() {
        // Combines the fields in left, top, right, bottom order with multiplier 31 and counts null
        // as 0, so equal instances hash alike.
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (top != null ? top.hashCode() : 0);
        result = 31 * result + (right != null ? right.hashCode() : 0);
        result = 31 * result + (bottom != null ? bottom.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // getSimpleName makes a subclass print its own name, e.g. Padding{left=1, top=2, right=3,
        // bottom=4}.
        return getClass().getSimpleName() + "{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
