/*
 * Stand-in for the AMap SDK's obfuscated map constants of com.amap.api.a: the screen density level
 * that tile URLs read (f: 1 low, 3 medium, 2 high), the size of the map view (h, i) and whether a new
 * centre is kept in projected form (k).
 */
package com.amap.api.a;

final class dj {
    static int f = 3;
    static int h = 256;
    static int i = 256;
    static boolean k = true;

    private dj() {
    }
}
