/*
 * Stand-in for the AMap search SDK's geocode result under its short name: the places found (a),
 * empty when none was found.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public final class b_2 {

    public final List<GeocodeAddress> a;

    b_2(List<GeocodeAddress> addresses) {
        this.a = addresses;
    }
}
