/*
 * Stand-in for the Baidu map SDK's Projection: screen pixels of a MapView to and from GeoPoints,
 * Web Mercator with a 256 px world at zoom 0 and the map centre in the middle of the view.
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(GeoPoint center, int zoom, int width, int height) {
        this.worldSize = 256.0 * Math.pow(2.0, zoom);
        this.centerX = worldX(center.getLongitudeE6() / 1e6);
        this.centerY = worldY(center.getLatitudeE6() / 1e6);
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toPixels(GeoPoint in, Point out) {
        Point p = out != null ? out : new Point();
        p.x = (int) Math.round(worldX(in.getLongitudeE6() / 1e6) - centerX + width / 2.0);
        p.y = (int) Math.round(worldY(in.getLatitudeE6() / 1e6) - centerY + height / 2.0);
        return p;
    }

    public GeoPoint fromPixels(int x, int y) {
        double wx = centerX + x - width / 2.0;
        double wy = centerY + y - height / 2.0;
        double longitude = wx / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2.0 * Math.PI * wy / worldSize)));
        return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
    }
}
