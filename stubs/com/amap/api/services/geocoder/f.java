/*
 * Stand-in for the AMap search SDK's reverse geocode result under its short name: the address
 * found for a position (a). The listener interface e takes it; this stand-in makes no reverse
 * geocode requests of its own.
 */
package com.amap.api.services.geocoder;

public final class f {

    public ReverseGeocodeAddress a;
}
