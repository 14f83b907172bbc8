/*
 * Part of the AMap map SDK stand-in: the plain view a map fragment shows in place of the rendered
 * map. The Google Maps stand-in's MapSurface that it extends draws the route lines and pins and
 * turns touches into taps and long presses; this one hands those to its own map (the Google map
 * inside stays empty) and draws itself into a bitmap for a snapshot (a(h) sets the callback, n()
 * takes it).
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.j;
import com.amap.api.maps2d.model.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapSurface extends com.google.android.gms.maps.MapSurface {

    final AMap map = new AMap(this);
    private h snapshotCallback;

    MapSurface(Context context) {
        super(context);
    }

    /** Sets the callback that the next snapshot goes to. */
    public void a(h callback) {
        snapshotCallback = callback;
    }

    /** Draws the map view into a bitmap and hands it to the snapshot callback. */
    public void n() {
        if (snapshotCallback == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        snapshotCallback.a(bitmap);
    }

    @Override
    protected void onTap(int x, int y, boolean longPress) {
        map.onTap(x, y, longPress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.d();
        for (m line : map.polylines) {
            List<LatLng> points = new ArrayList<LatLng>(line.getPoints());
            points.removeAll(Collections.singleton(null));
            drawLine(canvas, projection, points, line.getColor(), line.getWidth());
        }
        for (j marker : map.markers) {
            if (marker.b() != null) {
                drawPin(canvas, projection.a(marker.b()));
            }
        }
    }
}
