/*
 * Stand-in for the AMap map SDK's AMap: the map stand-in a_2 under its plain name, with the plain
 * addMarker the tag screen calls.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public final class AMap extends a_2 {

    AMap(MapSurface view) {
        super(view);
    }

    public Marker addMarker(MarkerOptions options) {
        return a(options);
    }
}
