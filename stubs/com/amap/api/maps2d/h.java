/*
 * Stand-in for the AMap map SDK's snapshot callback: handed the drawn map view as a bitmap.
 */
package com.amap.api.maps2d;

import android.graphics.Bitmap;

public interface h {
    void a(Bitmap snapshot);
}
