/*
 * Stand-in for the AMap search SDK's walk route query under its short name: the end points and
 * the route mode.
 */
package com.amap.api.services.route;

public final class i {

    final g fromAndTo;
    final int mode;

    public i(g fromAndTo, int mode) {
        this.fromAndTo = fromAndTo;
        this.mode = mode;
    }
}
