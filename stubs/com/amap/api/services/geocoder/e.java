/*
 * Stand-in for the AMap search SDK's geocode search listener under its short name: handed the
 * result of a reverse geocode (a(f)) or of a geocode (a(b_2)).
 */
package com.amap.api.services.geocoder;

public interface e {
    void a(f result);

    void a(b_2 result);
}
