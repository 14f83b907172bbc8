/*
 * Stand-in for the maker's screen codec decoder (a native library for images stored in the
 * device's screen codec). The images here are standard ones, decoded by the platform.
 */
package com.samsung.android.screencodecdecoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class ScreenCodecDecoder {

    public static Bitmap decodeFile(String pathName) {
        return BitmapFactory.decodeFile(pathName);
    }

    public static Drawable getDrawable(Resources resources, int resId) {
        return resources.getDrawable(resId, null);
    }
}
