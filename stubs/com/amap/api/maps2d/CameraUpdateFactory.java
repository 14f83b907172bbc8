/*
 * Stand-in for the AMap map SDK's CameraUpdateFactory: only the factory the tag screen calls (o is
 * the same factory under its short name).
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
