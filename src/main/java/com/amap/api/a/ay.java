/*
 * Takes zoom, view size and center changes and writes them into the engine's projection am or the
 * static dj sizes. It then runs a common pass that hands a flag to every registered bz and asks
 * the view to redraw. The getters read the same projection state back.
 */
package com.amap.api.a;

import com.amap.api.mapcore2d.MapViewListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class ay {
    public ArrayList<MapViewListener> d;
    ag a;
    ArrayList<bz> b;
    final at e;
    public boolean c;

    public ay(at engine, ag view) {
        this.e = engine;
        this.c = true;
        this.a = view;
        this.b = new ArrayList<>();
        this.d = new ArrayList<>();
    }

    public final void a(int zoom) {
        if (zoom != this.e.h.g) {
            this.e.h.g = zoom;
        }
        a(false, false);
    }

    public final void a(int width, int height) {
        // Only a real size change triggers a pass, with sizeChanged set.
        if (width != dj.h || height != dj.i) {
            dj.h = width;
            dj.i = height;
            a(true, false);
        }
    }

    public final void a(ac center) {
        if (center != null) {
            // When dj.k is false, the center is not stored, but a pass still runs.
            if (dj.k) {
                ac mercator = am.a(center);
                this.e.h.j = mercator;
            }
            a(false, false);
        }
    }

    public final int a() {
        return this.e.h.f;
    }

    public final int b() {
        return this.e.h.e;
    }

    public final int c() {
        return this.e.h.g;
    }

    public final ac d() {
        ac geoPoint = am.b(this.e.h.j);
        // Returns the stored point k instead while aw exists and its flag a is set.
        return this.e.c != null && this.e.c.a ? this.e.h.k : geoPoint;
    }

    public final void a(boolean sizeChanged, boolean listenerFlag) {
        Iterator<bz> it = this.b.iterator();
        while (it.hasNext()) {
            it.next().a(listenerFlag);
        }
        if (this.e.g != null && this.e.g.m != null) {
            this.e.g.m.a(true);
            this.e.g.postInvalidate();
        }
    }
}
