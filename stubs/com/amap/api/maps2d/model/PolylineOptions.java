/*
 * Stand-in for the AMap map SDK's PolylineOptions: the points, width (c, in pixels) and colour (d)
 * of a route line.
 */
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<LatLng>();
    public float c = 10f;
    public int d = 0xFF000000;

    /** Adds the points in order. */
    public PolylineOptions a(LatLng... morePoints) {
        for (LatLng point : morePoints) {
            points.add(point);
        }
        return this;
    }

    /** Adds the points in order. */
    public PolylineOptions a(Iterable<LatLng> morePoints) {
        for (LatLng point : morePoints) {
            points.add(point);
        }
        return this;
    }
}
