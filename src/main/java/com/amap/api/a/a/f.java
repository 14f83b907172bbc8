/*
 * Static helpers with no shared mutable state except the public arrays: joining strings with
 * commas, hashing arrays, scaling bitmaps, loading a bitmap from the classpath assets folder,
 * clamping zoom and tilt values, formatting distances and key=value text, and the great-circle
 * distance between two LatLng points. Array a lists the integers 4 to 20, and b holds 17 values,
 * one per entry of a, each about half the one before.
 */
package com.amap.api.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.engine.dj;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.b_2;

import java.io.InputStream;
import java.util.Arrays;

public final class f {
	public static final int[] a = { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20 };

	public static double[] b = { 7453.642, 3742.9905, 1873.333,
			936.89026, 468.472, 234.239, 117.12, 58.56, 29.28, 14.64, 7.32,
			3.66, 1.829, 0.915, 0.4575, 0.228, 0.1144 };

	/**
	 * Commas go only between items, so ("x", "y") gives "x,y", and a single item gets no comma.
	 */
	public static String a(String... strs) {
		StringBuilder sb = new StringBuilder();
		int j = 0;
		for (String str : strs) {
			sb.append(str);
			if (j != strs.length - 1) {
				sb.append(",");
			}
			j++;
		}
		return sb.toString();
	}

	public static int a(Object[] objs) {
		return Arrays.hashCode(objs);
	}

	/**
	 * Each side is multiplied by scale and truncated toward zero, so a 101x50 bitmap at 0.5
	 * becomes 50x25. Filtering is on, and a null bitmap returns null.
	 */
	public static Bitmap a(Bitmap bitmap, float scale) {
		if (bitmap == null)
			return null;
		return Bitmap.createScaledBitmap(bitmap,
				(int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
	}

	/**
	 * Reads /assets/<path> as a classpath resource of b_2's class. Any exception on the way yields
	 * null, including one from a missing resource.
	 */
	public static Bitmap a(String path) {
		Bitmap bitmap = null;

		try {
			InputStream in = b_2.class.getResourceAsStream(
					"/assets/" + path);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Clamps into the range from dj.d to dj.c. Values already inside pass through unchanged.
	 */
	public static float b(float zoom) {
		if (zoom > dj.c) {
			zoom = dj.c;
		} else if (zoom < dj.d) {
			zoom = dj.d;
		}

		return zoom;
	}

	/**
	 * Clamps to 0..45, so 60 becomes 45 and -3 becomes 0.
	 */
	public static float a(float angle) {
		if (angle < 0)
			angle = 0;
		else if (angle > 45)
			angle = 45;
		return angle;
	}

	// great-circle distance in metres, derived from the chord between both points on the unit sphere
	public static double a(LatLng src, LatLng dst) {
		double x1 = src.c;
		double y1 = src.b;
		double x2 = dst.c;
		double y2 = dst.b;

		// 0.01745329251994329 is pi/180, which turns degrees into radians. Field c is read as
		// longitude and b as latitude.
		double radLon1 = x1 * 0.01745329251994329;
		double radLat1 = y1 * 0.01745329251994329;
		double radLon2 = x2 * 0.01745329251994329;
		double radLat2 = y2 * 0.01745329251994329;

		double cosLat1 = Math.cos(radLat1);
		double sinLat1 = Math.sin(radLat1);
		double cosLon1 = Math.cos(radLon1);
		double sinLon1 = Math.sin(radLon1);

		double cosLat2 = Math.cos(radLat2);
		double sinLat2 = Math.sin(radLat2);
		double cosLon2 = Math.cos(radLon2);
		double sinLon2 = Math.sin(radLon2);

		double[] point1 = new double[3];
		point1[0] = cosLat1 * cosLon1;
		point1[1] = cosLat1 * sinLon1;
		point1[2] = sinLat1;

		double[] point2 = new double[3];
		point2[0] = cosLat2 * cosLon2;
		point2[1] = cosLat2 * sinLon2;
		point2[2] = sinLat2;

		double distance = Math.sqrt((point1[0] - point2[0])
				* (point1[0] - point2[0]) + (point1[1] - point2[1])
				* (point1[1] - point2[1]) + (point1[2] - point2[2])
				* (point1[2] - point2[2]));

		// The chord d relates to the central angle by d = 2 sin(angle/2), so asin(d/2) is half the
		// angle. Multiplying by 12742001.58, twice a radius of about 6371 km, gives the arc
		// length. Two equator points one degree apart give about 111195 m.
		return (Math.asin(distance / 2) * 12742001.5798544);
	}

	/**
	 * Uses string concatenation, so a null value appears as "null".
	 */
	public static String a(String key, Object value) {
		return key + "=" + value;
	}

	/**
	 * Integer division drops the remainder, so 999 gives "999m", 1999 gives "1km" and 2500 gives
	 * "2km".
	 */
	public static String a(int meter) {
		if (meter < 1000) {
			return meter + "m";
		} else {
			return meter / 1000 + "km";
		}
	}

}
