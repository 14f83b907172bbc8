/*
 * Part of the AMap map SDK stand-in: the plain view a map fragment shows in place of the rendered
 * map. It draws route lines and pins as simple shapes, passes taps and long presses to its map, and
 * draws itself into a bitmap for a snapshot (a(h) sets the callback, n() takes it).
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.j;
import com.amap.api.maps2d.model.m;

public final class MapSurface extends View {

    final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private h snapshotCallback;

    MapSurface(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.onTap((int) e.getX(), (int) e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.onTap((int) e.getX(), (int) e.getY(), true);
            }
        });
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
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.d();
        for (m line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point last = null;
            for (LatLng point : line.getPoints()) {
                if (point == null) {
                    continue;
                }
                Point p = projection.a(point);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                }
                last = p;
            }
        }
        paint.setColor(Color.RED);
        for (j marker : map.markers) {
            if (marker.b() != null) {
                Point p = projection.a(marker.b());
                canvas.drawCircle(p.x, p.y, 10f, paint);
            }
        }
    }
}
