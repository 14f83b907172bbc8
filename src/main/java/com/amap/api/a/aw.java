/*
 * Holds a mode flag a and, on construction, fills the overlay holder's proxy from its context; a()
 * clears the controller's flag c and calls a() on every non-null overlay.
 */
package com.amap.api.a;

public final class aw {
    public boolean a;
    int b;
    final at c;

    public aw(at engine) {
        this.c = engine;
        this.a = false;
        this.b = 0;
        b();
    }

    public final void a() {
        this.c.b.c = false;
        for (int i = 0; i < this.c.e.c.size(); i++) {
            ap baseOverlay = this.c.e.c.valueAt(i);
            if (baseOverlay != null) {
                baseOverlay.a();
            }
        }
    }

    private void b() {
        for (int i = 0; i < this.c.e.c.size(); i++) {
            this.c.e.c.valueAt(i);
        }
        this.c.e.b = dl.a(this.c.e.a);
    }
}
