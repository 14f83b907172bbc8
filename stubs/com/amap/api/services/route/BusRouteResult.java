/*
 * Stand-in for the AMap search SDK's BusRouteResult: the transit plans found (b).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class BusRouteResult extends RouteResult {

    public final List<BusPath> b;

    BusRouteResult(LatLonPoint start, LatLonPoint end, List<BusPath> paths) {
        super(start, end);
        this.b = paths;
    }
}
