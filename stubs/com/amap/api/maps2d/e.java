/*
 * Stand-in for the AMap map SDK's map-click listener: told the position of a tap on the map that
 * hits no marker.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public interface e {
    void a(LatLng point);
}
