/*
 * Stand-in for the AMap search SDK's drive route query under its short name: the end points, the
 * route mode, the points to pass, the areas and the road to avoid.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class f {

    final g fromAndTo;
    final int mode;
    final List<LatLonPoint> passedBy;
    final List<List<LatLonPoint>> avoidAreas;
    final String avoidRoad;

    public f(g fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidAreas,
            String avoidRoad) {
        this.fromAndTo = fromAndTo;
        this.mode = mode;
        this.passedBy = passedBy;
        this.avoidAreas = avoidAreas;
        this.avoidRoad = avoidRoad;
    }
}
