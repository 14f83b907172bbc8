/*
 * Stand-in for the AMap SDK's overlay drawing view (engine internals): draws the overlay items of the
 * map core, also into a screenshot.
 */
package com.amap.api.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class MapOverlayView extends View {

    final OverlayImageView items;

    MapOverlayView(Context context, OverlayImageView items) {
        super(context);
        this.items = items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        items.drawItems(canvas);
    }
}
