/*
 * Stand-in for the AMap search SDK's DriveRouteResult: the driving paths found (a).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class DriveRouteResult extends RouteResult {

    public final List<DrivePath> a;

    DriveRouteResult(LatLonPoint start, LatLonPoint end, List<DrivePath> paths) {
        super(start, end);
        this.a = paths;
    }
}
