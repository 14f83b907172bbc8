/*
 * Stand-in for the AMap SDK's map constants (engine internals): the zoom range (that of the zoom table
 * in com.amap.api.a.a.f) and the size of the map view, set when the view is laid out.
 */
package com.amap.api.engine;

final class MapConfig2 {
    static int minZoomLevel = 4;
    static int maxZoomLevel = 20;
    static int screenWidth = 256;
    static int screenHeight = 256;

    private MapConfig2() {
    }
}
