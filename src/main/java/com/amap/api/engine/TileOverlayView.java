/*
 * A View that keeps overlays and their ids in copy-on-write lists. Their iterators work on a
 * snapshot, so loops here are not broken by concurrent adds or removes. The OverlayComparator
 * built with this view orders overlays by z-index, and hasOverlays reports whether any overlay is
 * present.
 */
package com.amap.api.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TileOverlayView extends View {

    CopyOnWriteArrayList<Overlay> overlays;
    OverlayComparator overlayComparator;
    CopyOnWriteArrayList<Integer> overlayIds;

    private LayoutAdapter host;

    public TileOverlayView(Context context, LayoutAdapter layoutadapter) {
        super(context);
        overlays = new CopyOnWriteArrayList<Overlay>();
        overlayComparator = new OverlayComparator(this);
        overlayIds = new CopyOnWriteArrayList<Integer>();
        host = layoutadapter;
    }

    protected final void drawOverlays(Canvas canvas) {
        for (Overlay overlay : overlays) {
        }
    }

    protected final boolean hasOverlays() {
        return overlays.size() > 0;
    }

    public final void dispatchVisibility(boolean flag) {
        for (Overlay overlay : overlays) {
        }
    }

}
