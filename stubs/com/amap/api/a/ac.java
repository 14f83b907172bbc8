/*
 * Stand-in for the AMap SDK's obfuscated map point of com.amap.api.a: latitude (b) and longitude (c) in
 * degrees, or, in projected form, northing (b) and easting (c) in Mercator metres.
 */
package com.amap.api.a;

final class ac {
    double b;
    double c;

    ac(double b, double c) {
        this.b = b;
        this.c = c;
    }
}
