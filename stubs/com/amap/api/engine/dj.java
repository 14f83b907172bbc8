/*
 * Stand-in for the AMap map SDK's map constants that the route overlays in
 * com.amap.api.maps2d.a read: the width of a route line (b), in pixels.
 */
package com.amap.api.engine;

public final class dj {

    public static final float b = 10f;

    private dj() {
    }
}
