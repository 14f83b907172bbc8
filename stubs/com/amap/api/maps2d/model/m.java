/*
 * Stand-in for the AMap map SDK's polyline under its short name: a route line kept in the owning
 * map stand-in's list until it is removed (a()).
 */
package com.amap.api.maps2d.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class m {

    private final List<m> owner;
    private final View view;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public m(List<m> owner, View view, PolylineOptions options) {
        this.owner = owner;
        this.view = view;
        this.points = new ArrayList<LatLng>(options.points);
        this.width = options.c;
        this.color = options.d;
    }

    /** Removes the line from its map. */
    public void a() {
        owner.remove(this);
        view.invalidate();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
