/*
 * Stand-in for the AMap search SDK's GeocodeAddress: one place a geocode search found, with its
 * position (i).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class GeocodeAddress {

    public final LatLonPoint i;

    GeocodeAddress(LatLonPoint position) {
        this.i = position;
    }
}
