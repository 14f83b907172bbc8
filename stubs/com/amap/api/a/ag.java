/*
 * Stand-in for the AMap SDK's obfuscated map view of com.amap.api.a: the view that shows the map of
 * its engine (a), with the cache of the drawn map (m) and the gesture handler (s).
 */
package com.amap.api.a;

import android.content.Context;
import android.view.View;

class ag extends View {

    /** The drawn map; a(true) marks it to be drawn again. */
    static final class Cache {
        boolean stale;

        void a(boolean stale) {
            this.stale = stale;
        }
    }

    at a;
    final Cache m = new Cache();
    ba s;

    ag(Context context) {
        super(context);
        a = new at(context, this);
        s = ba.a(null, this);
    }
}
