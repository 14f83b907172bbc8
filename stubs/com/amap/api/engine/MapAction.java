/*
 * Stand-in for the AMap SDK's camera action (engine internals): what kind of move, and its target
 * (bounds with padding, or a centre with zoom, tilt and bearing). Actions come from obtain().
 */
package com.amap.api.engine;

import com.amap.api.maps2d.model.LatLngBounds;
import com.mapcore.geo.types.IntGeoPoint;

final class MapAction {

    ActionType type;
    LatLngBounds bounds;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    IntGeoPoint geoCenter;
    float zoom;
    float tilt;
    float bearing;
    boolean finished;

    private MapAction() {
    }

    static MapAction obtain() {
        return new MapAction();
    }
}
