/*
 * Stand-in for the AMap map SDK's CameraUpdate: a new target (an AMap LatLng) and/or zoom for the
 * camera, kept by the Google Maps stand-in's CameraUpdate that it extends.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate extends com.google.android.gms.maps.CameraUpdate {

    CameraUpdate(LatLng target, Float zoom) {
        super(target, zoom);
    }
}
