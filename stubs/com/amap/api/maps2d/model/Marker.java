/*
 * Stand-in for the AMap map SDK's Marker under its plain name: the marker stand-in j with the
 * plain setter the tag screen calls.
 */
package com.amap.api.maps2d.model;

import android.view.View;

import java.util.List;

public final class Marker extends j {

    public Marker(List<j> owner, View view, MarkerOptions options) {
        super(owner, view, options);
    }

    public void setPosition(LatLng position) {
        a(position);
    }
}
