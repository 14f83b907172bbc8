/*
 * Stand-in for the AMap search SDK's bus route query under its short name: the end points, the
 * route mode, the city and whether night buses count.
 */
package com.amap.api.services.route;

public final class e {

    final g fromAndTo;
    final int mode;
    final String city;
    final int nightFlag;

    public e(g fromAndTo, int mode, String city, int nightFlag) {
        this.fromAndTo = fromAndTo;
        this.mode = mode;
        this.city = city;
        this.nightFlag = nightFlag;
    }
}
