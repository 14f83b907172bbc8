/*
 * Stand-in for the AMap map SDK's map long-click listener: told the position of a long press on
 * the map.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public interface g {
    void b(LatLng point);
}
