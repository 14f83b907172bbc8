/*
 * Receives the route point list that RouteHandler delivers when the count is above zero.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public interface RoutePointsCallback {
    public abstract void onRoutePointsReady(List<LatLng> points);
}
