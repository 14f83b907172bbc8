/*
 * Draws a Direction's decoded points as one stroked path over the map. On each non-shadow pass,
 * every GeoPoint is projected to screen pixels, joined with moveTo for the first point and lineTo
 * for the rest, and the path is drawn.
 */
package com.samsung.android.snote.control.ui.object.map.baidu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;

public class PathOverlay extends Overlay {

	Direction mDirection;
	Paint mPaint;

	public PathOverlay(Direction dr, int color, int width) {
		mDirection = dr;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(width);
		// Keeps the RGB of color and forces alpha to 0x80. For example, 0xFFFF0000 becomes
		// 0x80FF0000, half-transparent red.
		mPaint.setColor(0x80000000 | (color & 0xffffff));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
			long when) {

		Projection projection = mapView.getProjection();

		// The route is drawn only in the non-shadow pass, so it appears once per frame.
		if (!shadow) {
			ArrayList<GeoPoint> points = mDirection.mPoints;
			int nSize = points.size();

			Point p = new Point();
			Path route = new Path();
			for (int i = 0; i < nSize; ++i) {

				projection.toPixels(points.get(i), p);

				if (i == 0) {
					route.moveTo(p.x, p.y);
				} else {
					route.lineTo(p.x, p.y);
				}
			}

			canvas.drawPath(route, mPaint);
		}

		return super.draw(canvas, mapView, shadow, when);
	}
}
