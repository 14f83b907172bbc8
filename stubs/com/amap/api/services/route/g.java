/*
 * Stand-in for the AMap search SDK's route end points under their short name: where a route
 * starts and where it ends.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class g {

    final LatLonPoint from;
    final LatLonPoint to;

    public g(LatLonPoint from, LatLonPoint to) {
        this.from = from;
        this.to = to;
    }
}
