/*
 * Stand-in for the Baidu map SDK's Overlay: something a MapView draws over the map and offers
 * touches to.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class Overlay {

    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
