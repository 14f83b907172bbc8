/*
 * Holds the engine's context, a proxy filled in by aw, and overlays keyed by int, with a br
 * registered at key 0.
 */
package com.amap.api.a;

import android.content.Context;
import android.util.SparseArray;

import java.net.Proxy;

public final class ax {
    Proxy b;
    SparseArray<ap> c;
    final Context a;
    final at d;

    public ax(at owner, at engine, Context context) {
        this.d = owner;
        this.c = new SparseArray<>();
        this.a = context;
        this.c.put(0, new br(engine, context));
    }
}
