/*
 * Stand-in for the map engine's geographic coordinate type (a type of the AMap SDK's core that no
 * registry serves): latitude and longitude in degrees.
 */
package com.mapcore.geo.types;

public class GeoCoordinate {
    public double latitude;
    public double longitude;
}
