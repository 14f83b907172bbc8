/*
 * Stand-in for the AMap search SDK's LatLonPoint: a latitude (a) and longitude (b) in degrees.
 */
package com.amap.api.services.core;

public final class LatLonPoint {

    public final double a;
    public final double b;

    public LatLonPoint(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }
}
