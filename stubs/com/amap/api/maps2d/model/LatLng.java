/*
 * Stand-in for the AMap map SDK's LatLng (the China-region map SDK, which no registry serves): an
 * immutable latitude/longitude pair in degrees. Callers read it under the SDK's short field names
 * (b latitude, c longitude) and, in the tag screen, under its plain names.
 */
package com.amap.api.maps2d.model;

public final class LatLng {

    public final double b;
    public final double c;
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        double lng = longitude;
        if (lng < -180.0 || lng >= 180.0) {
            lng = ((lng + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.longitude = lng;
        this.b = this.latitude;
        this.c = this.longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
