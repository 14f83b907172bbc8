/*
 * Carries route points to RouteHandler, where count decides whether the list is delivered.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class RoutePoints {
    final List<LatLng> points = new ArrayList<>();
    private final List<Object> extras = new ArrayList<>();
    int count;
}
