/*
 * Stand-in for the AMap map SDK's MarkerOptions: position (b), title (c) and snippet (d) are set as
 * fields, the icon and anchor through the builder calls.
 */
package com.amap.api.maps2d.model;

public final class MarkerOptions {

    public LatLng b;
    public String c;
    public String d;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1.0f;

    /** Sets the icon. */
    public MarkerOptions a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Sets the point of the icon, as fractions of its width and height, that sits on the position. */
    public MarkerOptions a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return a(icon);
    }
}
