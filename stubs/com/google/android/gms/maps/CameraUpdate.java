/*
 * Stand-in for the Google Maps SDK's CameraUpdate: a new target and/or zoom for the camera (the
 * AMap stand-in's CameraUpdate extends it).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    public final LatLng target;
    public final Float zoom;

    protected CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
