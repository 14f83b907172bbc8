/*
 * Stand-in for the AMap SDK's obfuscated tile manager of com.amap.api.a: the road map tiles of the
 * engine (their URLs from av) and whether traffic is shown over them (b).
 */
package com.amap.api.a;

import android.content.Context;

final class au {
    final at a;
    boolean b;
    final by c;

    au(at engine, Context context) {
        this.a = engine;
        this.c = new av(this);
    }
}
