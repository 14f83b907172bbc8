/*
 * Stand-in for the AMap search SDK's address of a reverse geocode result: its formatted text (a).
 */
package com.amap.api.services.geocoder;

public final class ReverseGeocodeAddress {

    public String a;
}
