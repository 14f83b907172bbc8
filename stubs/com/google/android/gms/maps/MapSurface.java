/*
 * Part of the Google Maps stand-in: the plain view a map fragment shows in place of the rendered
 * map. It draws route lines and pins as simple shapes and passes taps and long presses to its
 * GoogleMap. The AMap stand-in's MapSurface extends it for its own map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class MapSurface extends View {

    final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    protected MapSurface(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY(), true);
            }
        });
    }

    /** A tap or long press at a point of the view, handed to the map. */
    protected void onTap(int x, int y, boolean longPress) {
        map.onTap(x, y, longPress);
    }

    /** This view, off the parent it had under the fragment's earlier view, to be shown again. */
    public final View detached() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Polyline line : map.polylines) {
            drawLine(canvas, projection, line.getPoints(), line.getColor(), 4f);
        }
        for (Marker marker : map.markers) {
            drawPin(canvas, projection.toScreenLocation(marker.getPosition()));
        }
    }

    /** Draws a route line through the points. */
    protected final void drawLine(Canvas canvas, Projection projection,
            Iterable<? extends LatLng> points, int color, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        Point last = null;
        for (LatLng point : points) {
            Point p = projection.toScreenLocation(point);
            if (last != null) {
                canvas.drawLine(last.x, last.y, p.x, p.y, paint);
            }
            last = p;
        }
    }

    /** Draws a pin as a red dot. */
    protected final void drawPin(Canvas canvas, Point p) {
        paint.setColor(Color.RED);
        canvas.drawCircle(p.x, p.y, 10f, paint);
    }
}
