/*
 * Stand-in for the AMap map SDK's projection: converts between screen pixels of the map view and
 * latitude/longitude under the SDK's short names. The Google Maps stand-in's Projection that it
 * extends does the Web Mercator math (256 px world at zoom 0, camera target at the view's centre).
 */
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

public final class Projection extends com.google.android.gms.maps.Projection {

    Projection(LatLng target, float zoom, int width, int height) {
        super(target, zoom, width, height);
    }

    /** The screen point of a position. */
    public Point a(LatLng location) {
        return toScreenLocation(location);
    }

    /** The position under a screen point. */
    public LatLng a(Point point) {
        com.google.android.gms.maps.model.LatLng position = fromScreenLocation(point);
        return new LatLng(position.latitude, position.longitude);
    }
}
