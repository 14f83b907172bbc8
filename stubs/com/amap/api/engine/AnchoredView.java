/*
 * Stand-in for the AMap SDK's anchored control view (engine internals): placed at the right edge of
 * the overlay layout, near the top (alignment 2), at the middle (1) or at the bottom (0).
 */
package com.amap.api.engine;

import android.content.Context;
import android.view.View;

class AnchoredView extends View {
    int alignment;

    AnchoredView(Context context, int alignment) {
        super(context);
        this.alignment = alignment;
    }
}
