/*
 * Stand-in for the AMap SDK's obfuscated zoom scale of com.amap.api.a: the scale (d) at which the map
 * is drawn about its origin between zoom levels, 1 when at a level.
 */
package com.amap.api.a;

final class cg {
    static float d = 1.0f;

    private cg() {
    }
}
