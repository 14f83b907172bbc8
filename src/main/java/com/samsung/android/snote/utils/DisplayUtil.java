/*
 * Size of the display an activity is shown on.
 */
package com.samsung.android.snote.utils;

import android.app.Activity;
import android.graphics.Point;

public class DisplayUtil {

    public static Size getSizeDisplay(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return new Size(point.x, point.y);
    }
}
