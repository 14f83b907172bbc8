/*
 * Converts between geographic points and screen pixels for the engine. Projection uses the current
 * zoom to pick a scale from the projection's table h. It then corrects the result for an active
 * gesture or for the global factor cg.d, rounding halves up. The inverse and the span method use
 * the projection alone, without those corrections.
 */
package com.amap.api.a;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.HashMap;

public final class az implements bf {
    int a;
    final at c;
    HashMap<Float, Float> b;

    public az(at engine) {
        this.c = engine;
        this.a = 0;
        this.b = new HashMap<>();
    }

    @Override // com.amap.api.a.bf
    public final Point a(ac geoPoint, Point point) {
        int zoomLevel = this.c.b.c();
        // Projects relative to the projection's fields j and l, using the scale for this zoom.
        PointF screenRotated = this.c.h.b(geoPoint, this.c.h.j, this.c.h.l, this.c.h.h[zoomLevel]);
        ba gestureHandler = this.c.b.a.s;
        Point origin = this.c.b.a.a.h.l;
        int x = (int) screenRotated.x;
        int y = (int) screenRotated.y;
        // When n is set but m is not, the truncated projection is used unchanged.
        if (gestureHandler.n) {
            if (gestureHandler.m) {
                // Apply the ongoing gesture scale around its start focus, then shift by the focus movement
                float scaledX = ((((int) screenRotated.x) - gestureHandler.g.x) * ba.k) + gestureHandler.g.x + (gestureHandler.h.x - gestureHandler.g.x);
                float scaledY = ((((int) screenRotated.y) - gestureHandler.g.y) * ba.k) + gestureHandler.g.y + (gestureHandler.h.y - gestureHandler.g.y);
                int floorX = (int) scaledX;
                int floorY = (int) scaledY;
                x = scaledX >= floorX + 0.5 ? floorX + 1 : floorX;
                y = scaledY >= floorY + 0.5 ? floorY + 1 : floorY;
            }
        } else {
            // Scales about the origin: an x of 300, an origin of 200 and a cg.d of 1.5 give 350,
            // and 350.5 would round to 351.
            float centerX = origin.x + ((((int) screenRotated.x) - origin.x) * cg.d);
            float centerY = origin.y + ((((int) screenRotated.y) - origin.y) * cg.d);
            int floorX = (int) centerX;
            int floorY = (int) centerY;
            x = centerX >= floorX + 0.5 ? floorX + 1 : floorX;
            y = centerY >= floorY + 0.5 ? floorY + 1 : floorY;
        }
        Point result = new Point(x, y);
        // A supplied point is overwritten too; a new Point is returned either way.
        if (point != null) {
            point.x = result.x;
            point.y = result.y;
        }
        return result;
    }

    @Override // com.amap.api.a.bf
    public final ac a(int x, int y) {
        int zoomLevel = this.c.b.c();
        ac geoPoint = this.c.h.a(new PointF(x, y), this.c.h.j, this.c.h.l, this.c.h.h[zoomLevel], this.c.h.m);
        return geoPoint;
    }

    int a(boolean widthMode) {
        int width = dj.h;
        // Converts the bottom-left and top-right screen corners and returns the absolute
        // difference of field c, or of field b when widthMode is false.
        ac bottomLeft = a(0, dj.i);
        ac topRight = a(width, 0);
        if (widthMode) {
            return Math.abs((int) bottomLeft.c - ((int) topRight.c));
        }
        return Math.abs((int) bottomLeft.b - ((int) topRight.b));
    }
}
