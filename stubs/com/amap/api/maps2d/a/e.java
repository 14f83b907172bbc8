/*
 * Stand-in for the AMap map SDK's route overlay helper: turns the search SDK's points into the map
 * SDK's positions.
 */
package com.amap.api.maps2d.a;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public final class e {

    private e() {
    }

    /** The position of the point, or null for no point. */
    public static LatLng a(LatLonPoint point) {
        return point != null ? new LatLng(point.a, point.b) : null;
    }

    /** The positions of the points, in order. */
    public static ArrayList<LatLng> a(List<LatLonPoint> points) {
        ArrayList<LatLng> positions = new ArrayList<LatLng>(points.size());
        for (LatLonPoint point : points) {
            positions.add(a(point));
        }
        return positions;
    }
}
