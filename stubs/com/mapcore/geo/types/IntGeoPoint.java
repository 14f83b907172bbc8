/*
 * Stand-in for the map engine's integer map point (a type of the AMap SDK's core that no registry
 * serves): a position in whole map units.
 */
package com.mapcore.geo.types;

public class IntGeoPoint {
    public final int x;
    public final int y;

    public IntGeoPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
