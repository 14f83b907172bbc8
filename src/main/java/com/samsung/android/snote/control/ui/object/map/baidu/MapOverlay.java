/*
 * Marks the device's current location on the map with a dot; the location listener moves it.
 */
package com.samsung.android.snote.control.ui.object.map.baidu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

/**
 * Draws a fixed 10-pixel blue circle at mLocation on each map draw; setLocation only swaps the
 * location, so the dot moves on the map's next redraw.
 */
public class MapOverlay extends Overlay {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location mLocation;

	public MapOverlay(Location location) {
		mLocation = location;
		mPaint.setColor(Color.BLUE);
	}

	public void setLocation(Location location) {
		mLocation = location;
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		// The shadow pass is skipped so the dot is drawn once per frame.
		if (!shadow && mLocation != null) {
			// GeoPoint takes microdegrees: latitude 39.9 becomes 39900000, with the cast dropping
			// any fraction.
			GeoPoint point = new GeoPoint((int) (mLocation.getLatitude() * 1e6),
					(int) (mLocation.getLongitude() * 1e6));
			// The projection turns the geographic point into screen pixels for the map's current
			// pan and zoom.
			Point p = mapView.getProjection().toPixels(point, null);
			canvas.drawCircle(p.x, p.y, 10f, mPaint);
		}
		return super.draw(canvas, mapView, shadow, when);
	}
}
