/*
 * Stand-in for the AMap map SDK's CameraPosition: the camera target (b) and zoom level (c).
 */
package com.amap.api.maps2d.model;

public final class CameraPosition {

    public final LatLng b;
    public final float c;

    public CameraPosition(LatLng target, float zoom) {
        this.b = target;
        this.c = zoom;
    }
}
