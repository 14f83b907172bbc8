/*
 * Stand-in for the AMap map SDK's CameraPosition: the camera target (b) and zoom level (c); the 2D map
 * has no tilt or bearing, so those of the four-value form are dropped.
 */
package com.amap.api.maps2d.model;

public final class CameraPosition {

    public final LatLng b;
    public final float c;

    public CameraPosition(LatLng target, float zoom) {
        this.b = target;
        this.c = zoom;
    }

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this(target, zoom);
    }
}
