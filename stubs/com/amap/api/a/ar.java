/*
 * Stand-in for the AMap SDK's obfuscated marker of com.amap.api.a: a marker whose icons (d) take turns,
 * e times 250 ms each, the one shown being b; its map's state manager (o) holds the view to redraw.
 */
package com.amap.api.a;

import java.util.List;

final class ar {
    List<?> d;
    int b;
    int e = 1;
    final ay o;

    ar(ay stateManager, List<?> icons, int period) {
        this.o = stateManager;
        this.d = icons;
        this.e = period;
    }

    static void access$1900(ar marker, int index) {
        marker.b = index;
    }
}
