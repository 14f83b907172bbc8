/*
 * Holds one route step: distance, integer type, location and instruction text.
 */
package com.samsung.android.snote.control.ui.object.map;

import com.google.android.gms.maps.model.LatLng;

public final class RouteStep {
    double distance;
    int type;
    LatLng location;
    String instruction;
}
