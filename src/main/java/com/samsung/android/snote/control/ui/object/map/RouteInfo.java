/*
 * Holds one route: its point list, its step list, a name, an integer mode, and start and end
 * address strings.
 */
package com.samsung.android.snote.control.ui.object.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class RouteInfo {
    final List<LatLng> points = new ArrayList<>();
    final List<RouteStep> steps = new ArrayList<>();
    String name;
    int mode;
    String startAddress;
    String endAddress;
}
