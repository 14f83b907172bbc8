/*
 * Converts between degrees and radians and measures, in degrees, the angle at a middle point
 * between two other points. arcAngle gets the three side lengths from distance, applies the law of
 * cosines, and then uses its flags to choose the angle, its negative or an offset by 360.
 */
package com.samsung.android.snote.control.core.vml.shape.html.util;

public final class AngleConverter {

	public static double toRadians(float degree) {
		return degree * Math.PI / 180;
	}
	
	public static double toDegrees(double radian) {
		return radian * 180 / Math.PI;
	}
	
	private static double distance(double startX, double startY, double endX, double endY) {
		double dx = startX - endX;
		double dy = startY - endY;
		double d;
		
		d = Math.sqrt(dx * dx + dy * dy);
		
		return d;
	}
	
	public static double arcAngle(double sx, double sy, double mx, double my, double tx, double ty, boolean isLinearAngle, float rotation, boolean isPath2d) {
		double angle;
		double endAngle;
		double scale;
		
		double sw;
		double mw;
		double tw;
		
		double s;
		double m;
		double t;
		
		sw = distance(sx, sy, mx, my);
		mw = distance(mx, my, tx, ty);
		tw = distance(sx, sy, tx, ty);
		
		s = sw;
		m = mw;
		t = tw;
		
		// Law of cosines: angle at (mx, my) between the segments to (sx, sy) and (tx, ty)
		scale = (Math.pow(s, 2) + Math.pow(m, 2) - Math.pow(t, 2)) / (2 * s * m);
		// acos returns 0 to 180 degrees. If the middle point coincides with an end point, s or m
		// is zero and the ratio, and therefore the angle, becomes NaN.
		angle = AngleConverter.toDegrees(Math.acos(scale));
		
		// For 2D paths only the target's y position decides: when ty is not above my, the result
		// is 360 minus the angle, so 90 becomes 270.
		if (isPath2d) {
			if (my < ty) {
				return angle;
			} else {
				return 360 - angle;
			}
		}
		
		// Projects the vector from the middle point to the target onto an axis rotated by minus
		// rotation degrees; with rotation 0 the projection is just ty - my.
		endAngle = (tx - mx) * Math.sin(toRadians(-rotation)) + (ty - my) * Math.cos(toRadians(-rotation));
		if (isLinearAngle) {
			if (0 > endAngle) {
				return 360 - angle;
			}
		} else {
			// In non-linear mode the result is never positive: a 90-degree angle gives -90 when
			// the projection is negative and -270 otherwise.
			if (0 > endAngle) {
				return -angle;
			} else {
				return angle - 360;
			}
		}
		
		return angle;
	}
}
