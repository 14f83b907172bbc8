/*
 * Stand-in for the AMap SDK's marker of the map core (engine internals): the overlay item that shows a
 * marker, and where the marker stands.
 */
package com.amap.api.engine;

import com.amap.api.maps2d.model.LatLng;

class MarkerOverlay {

    final OverlayItem item;
    private LatLng position;

    MarkerOverlay(OverlayItem item, LatLng position) {
        this.item = item;
        this.position = position;
    }

    LatLng getPosition() {
        return position;
    }
}
