/*
 * Part of the AMap search SDK stand-in: what every route result holds, the start (d) and the end
 * (e) of the route searched.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public abstract class RouteResult {

    public final LatLonPoint d;
    public final LatLonPoint e;

    RouteResult(LatLonPoint start, LatLonPoint end) {
        this.d = start;
        this.e = end;
    }
}
