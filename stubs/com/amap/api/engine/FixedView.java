/*
 * Stand-in for the AMap SDK's FixedView (engine internals): a control view that the overlay layout places
 * by its own rule.
 */
package com.amap.api.engine;

import android.content.Context;
import android.view.View;

class FixedView extends View {
    FixedView(Context context) {
        super(context);
    }
}
