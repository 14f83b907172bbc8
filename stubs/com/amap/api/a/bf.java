/*
 * Stand-in for the AMap SDK's obfuscated projection interface of com.amap.api.a: map point to screen
 * point and back.
 */
package com.amap.api.a;

import android.graphics.Point;

interface bf {
    Point a(ac geoPoint, Point point);

    ac a(int x, int y);
}
