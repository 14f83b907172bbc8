/*
 * Stand-in for the Baidu map SDK's OverlayItem: a point with a title and a snippet.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {

    private final GeoPoint point;
    private final String title;
    private final String snippet;
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** The drawable shown for this item instead of the overlay's default marker. */
    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public Drawable getMarker() {
        return marker;
    }

    public String getSnippet() {
        return snippet;
    }
}
