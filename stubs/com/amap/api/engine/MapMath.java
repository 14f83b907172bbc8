/*
 * Stand-in for the AMap SDK's coordinate helper (engine internals): micro-degrees to degrees.
 */
package com.amap.api.engine;

final class MapMath {

    private MapMath() {
    }

    static double fromMicroDegrees(long micro) {
        return micro / 1000000.0D;
    }
}
