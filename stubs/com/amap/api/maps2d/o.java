/*
 * Stand-in for the AMap map SDK's camera update factory under its short name (see
 * CameraUpdateFactory).
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class o {

    private o() {
    }

    /** Moves the camera to the position at the zoom level. */
    public static CameraUpdate a(LatLng latLng, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(latLng, zoom);
    }
}
