/*
 * Stand-in for the AMap map SDK's map constants that the route overlays in
 * com.amap.api.maps2d.a read: the width of a route line (b), in pixels; and the highest (c) and
 * lowest (d) zoom level that com.amap.api.a.a.f clamps a zoom to, the ends of its zoom table.
 */
package com.amap.api.engine;

public final class dj {

    public static final float b = 10f;
    public static float c = 20f;
    public static float d = 4f;

    private dj() {
    }
}
