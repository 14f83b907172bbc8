/*
 * Stand-in for the AMap SDK's obfuscated map projection of com.amap.api.a: the zoom range (f lowest, e
 * highest), the zoom level (g), metres per pixel at each level (h), the centre in Mercator metres (j),
 * the centre kept while a point is shown (k), the screen point of the centre (l) and the world's
 * Mercator bounds (m). Points go to the screen (b) and back (a) on the spherical Mercator projection.
 */
package com.amap.api.a;

import android.graphics.Point;
import android.graphics.PointF;

final class am {

    /** The world's bounds in Mercator metres. */
    static final class Bounds {
        final double left = -HALF_WORLD;
        final double right = HALF_WORLD;
        final double top = HALF_WORLD;
        final double bottom = -HALF_WORLD;
    }

    static final double HALF_WORLD = 20037508.34D;

    final ay a;
    int e = 20;
    int f = 4;
    int g = 10;
    double[] h;
    ac j;
    ac k;
    Point l;
    Bounds m;

    am(ay stateManager) {
        this.a = stateManager;
    }

    /** Sets up the resolutions, the centre (Beijing) and the screen centre. */
    void a() {
        h = new double[e + 1];
        for (int i = 0; i <= e; i++) {
            h[i] = 156543.0339D / Math.pow(2, i);
        }
        j = a(new ac(39.91669D, 116.39716D));
        k = new ac(39.91669D, 116.39716D);
        l = new Point(dj.h / 2, dj.i / 2);
        m = new Bounds();
    }

    /** Degrees to Mercator metres. */
    static ac a(ac point) {
        double east = point.c * HALF_WORLD / 180.0D;
        double north = Math.log(Math.tan((point.b + 90.0D) * Math.PI / 360.0D)) / (Math.PI / 180.0D) * HALF_WORLD / 180.0D;
        return new ac(north, east);
    }

    /** Mercator metres to degrees. */
    static ac b(ac point) {
        double longitude = point.c * 180.0D / HALF_WORLD;
        double latitude = Math.toDegrees(2.0D * Math.atan(Math.exp(point.b * Math.PI / HALF_WORLD)) - Math.PI / 2.0D);
        return new ac(latitude, longitude);
    }

    /** The screen point of a point in degrees, with the given centre, its screen point and resolution. */
    PointF b(ac point, ac center, Point centerPoint, double resolution) {
        ac p = a(point);
        return new PointF((float) ((p.c - center.c) / resolution + centerPoint.x),
                (float) (centerPoint.y - (p.b - center.b) / resolution));
    }

    /** The point in degrees at a screen point, wrapped into the bounds. */
    ac a(PointF screen, ac center, Point centerPoint, double resolution, Bounds bounds) {
        double east = (screen.x - centerPoint.x) * resolution + center.c;
        double north = center.b - (screen.y - centerPoint.y) * resolution;
        double width = bounds.right - bounds.left;
        double height = bounds.top - bounds.bottom;
        while (east < bounds.left) {
            east += width;
        }
        while (east > bounds.right) {
            east -= width;
        }
        while (north < bounds.bottom) {
            north += height;
        }
        while (north > bounds.top) {
            north -= height;
        }
        return b(new ac(north, east));
    }
}
