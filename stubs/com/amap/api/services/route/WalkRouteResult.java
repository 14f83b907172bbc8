/*
 * Stand-in for the AMap search SDK's WalkRouteResult: the walking paths found (a).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class WalkRouteResult extends RouteResult {

    public final List<WalkPath> a;

    WalkRouteResult(LatLonPoint start, LatLonPoint end, List<WalkPath> paths) {
        super(start, end);
        this.a = paths;
    }
}
