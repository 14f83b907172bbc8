/*
 * Stand-in for the AMap map SDK's bitmap descriptor factory under its short name (see
 * BitmapDescriptorFactory, the same factory under its plain name).
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class b_2 {

    private b_2() {
    }

    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /** A descriptor for a bitmap; a null bitmap gives the default pin. */
    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
