/*
 * Stand-in for the map engine's integer screen point (a type of the AMap SDK's core that no registry
 * serves).
 */
package com.map.core.geometry;

public class IntPoint {
    public int x;
    public int y;

    public IntPoint() {
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
