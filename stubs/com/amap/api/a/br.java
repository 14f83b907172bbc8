/*
 * Stand-in for the AMap SDK's obfuscated tile overlay of com.amap.api.a: the layer that draws the map
 * tiles; this build fetches none, so its step only asks the view to draw again.
 */
package com.amap.api.a;

import android.content.Context;

final class br extends ap {
    final at a;

    br(at engine, Context context) {
        this.a = engine;
    }

    @Override
    void a() {
        if (a.g != null) {
            a.g.postInvalidate();
        }
    }
}
