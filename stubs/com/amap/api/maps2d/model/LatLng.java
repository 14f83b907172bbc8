/*
 * Stand-in for the AMap map SDK's LatLng (the China-region map SDK, which no registry serves): an
 * immutable latitude/longitude pair in degrees, normalised, compared and printed by the Google Maps
 * stand-in's LatLng that it extends. Callers read it under the SDK's short field names (b latitude,
 * c longitude) and, in the tag screen, under its plain names.
 */
package com.amap.api.maps2d.model;

public final class LatLng extends com.google.android.gms.maps.model.LatLng {

    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        super(latitude, longitude);
        this.b = this.latitude;
        this.c = this.longitude;
    }
}
