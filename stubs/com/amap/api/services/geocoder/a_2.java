/*
 * Stand-in for the AMap search SDK's geocode query under its short name (GeocodeQuery is the plain
 * name): the place name to look up and the city to look in (the platform Geocoder that the
 * stand-in search hands on to takes no city, so the name alone is looked up).
 */
package com.amap.api.services.geocoder;

public class a_2 {

    final String locationName;
    final String city;

    public a_2(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
