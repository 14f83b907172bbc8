/*
 * Stand-in for the Baidu map SDK's RouteOverlay: draws a route's points as a line.
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class RouteOverlay extends Overlay {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4f);
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    /**
     * Draws just a blue line through the route's points, without the Baidu RouteOverlay's start
     * and end markers.
     */
    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        if (!shadow && route != null) {
            Projection projection = mapView.getProjection();
            Point last = null;
            for (GeoPoint point : route.points) {
                Point p = projection.toPixels(point, null);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                }
                last = p;
            }
        }
        return false;
    }
}
