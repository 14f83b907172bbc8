/*
 * Reads a view's measured size, its position on the screen and its padding, and sets padding.
 */
package com.samsung.android.snote.utils;

import android.graphics.Point;
import android.view.View;

public class ViewUtil {

    public static Size getSizeMeasured(View view) {
        return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Top-left corner of the view in screen coordinates.
     */
    public static Point getPointLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    public static Padding getPadding(View view) {
        return new Padding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPadding(View view, Padding padding) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }
}
