/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay: draws the subclass's items with one marker
 * drawable and turns a tap near an item into onTap(index).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private int lastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again through size() and createItem(). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    protected void setLastFocusedIndex(int index) {
        lastFocusedIndex = index;
    }

    public int getLastFocusedIndex() {
        return lastFocusedIndex;
    }

    protected int getIndexToDraw(int drawingOrder) {
        return drawingOrder;
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        Rect bounds = defaultMarker != null ? defaultMarker.getBounds() : new Rect(-10, -10, 10, 10);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point p = projection.toPixels(items.get(i).getPoint(), null);
            if (bounds.contains(tap.x - p.x, tap.y - p.y)) {
                lastFocusedIndex = i;
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        if (!shadow) {
            Projection projection = mapView.getProjection();
            for (int order = 0; order < items.size(); order++) {
                Item item = items.get(getIndexToDraw(order));
                Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
                if (marker == null) {
                    continue;
                }
                Point p = projection.toPixels(item.getPoint(), null);
                canvas.save();
                canvas.translate(p.x, p.y);
                marker.draw(canvas);
                canvas.restore();
            }
        }
        return false;
    }
}
