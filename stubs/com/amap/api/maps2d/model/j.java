/*
 * Stand-in for the AMap map SDK's marker under its short name (see Marker): a pin kept in the
 * owning map stand-in's list until it is removed (a()).
 */
package com.amap.api.maps2d.model;

import android.view.View;

import java.util.List;

public class j {

    private final List<j> owner;
    private final View view;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    public j(List<j> owner, View view, MarkerOptions options) {
        this.owner = owner;
        this.view = view;
        this.position = options.b;
        this.title = options.c;
        this.snippet = options.d;
        this.icon = options.icon;
    }

    /** Removes the marker from its map. */
    public final void a() {
        owner.remove(this);
        view.invalidate();
    }

    /** The position. */
    public final LatLng b() {
        return position;
    }

    /** Moves the marker. */
    public final void a(LatLng position) {
        this.position = position;
        view.invalidate();
    }

    public final String getTitle() {
        return title;
    }

    public final String getSnippet() {
        return snippet;
    }
}
