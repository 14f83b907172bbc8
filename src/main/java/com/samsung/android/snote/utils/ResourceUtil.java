/*
 * Intrinsic size of a drawable resource.
 */
package com.samsung.android.snote.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceUtil {

    public static Size getSizeDrawable(Resources resources, int drawableId) {
        // The size is the drawable's intrinsic width and height, which are -1 for a drawable with
        // no intrinsic size, such as a color.
        Drawable drawable = resources.getDrawable(drawableId, null);
        return new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
