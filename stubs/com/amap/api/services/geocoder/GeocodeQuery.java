/*
 * Stand-in for the AMap search SDK's GeocodeQuery under its plain name: the query stand-in a_2.
 */
package com.amap.api.services.geocoder;

public final class GeocodeQuery extends a_2 {

    public GeocodeQuery(String locationName, String city) {
        super(locationName, city);
    }
}
