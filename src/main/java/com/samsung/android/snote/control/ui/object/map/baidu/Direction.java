package com.samsung.android.snote.control.ui.object.map.baidu;

import com.baidu.mapapi.GeoPoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Direction {
	public String copyrights;

	public ArrayList<GeoPoint> mPoints;

	public Direction(StringBuilder stringBuilder) throws Exception {

		try {
			JSONObject jsonObject = new JSONObject(stringBuilder.toString());

			boolean mStatus = jsonObject.getString("status").equals("OK");
			if (!mStatus) {
				// This plain Exception is not caught by the JSONException handler below, so it
				// escapes the constructor.
				throw new Exception("Path not found");
			}

			JSONArray routeArray = new JSONArray(jsonObject.getString("routes"));
			// Only the first route is used; an empty array throws JSONException, which is printed
			// and passed on below.
			JSONObject routes = routeArray.getJSONObject(0);

			copyrights = routes.getString("copyrights");

			JSONObject overviewPolylines = routes
					.getJSONObject("overview_polyline");

			String encodedString = overviewPolylines.getString("points");
			mPoints = decode_line(encodedString);

		} catch (JSONException e) {

			e.printStackTrace();
			throw e;

		}
	}

	public static class Route {
		public static final int ROUTE_TYPE_LEGS = 0;
		public static final int ROUTE_TYPE_DRIVING = 1;
		public static final int ROUTE_TYPE_BICYCLING = 2;

		long distance;
		int duration;
		GeoPoint startPoint;
		GeoPoint endPoint;
		int type;

	}

	// Decodes an encoded polyline string into points (coordinates scaled by 10)
	public ArrayList<GeoPoint> decode_line(String encoded) {

		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		ArrayList<GeoPoint> latlng = new ArrayList<GeoPoint>();

		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				// Each character minus 63 carries 5 data bits, with 0x20 as the continuation flag;
				// chunks are joined least significant first.
				b = encoded.codePointAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit marks a negative value. Example: a single 'A' (65) gives b = 2, so
			// result 2 is even and the delta is 1. A result of 3 gives ~1 = -2.
			int dlat = (((result & 1) == 1) ? ~(result >> 1) : (result >> 1));
			// Decoded values are deltas, so lat and lng are running sums and each stored point is
			// absolute.
			lat += dlat;

			shift = 0;
			result = 0;
			do {
				b = encoded.codePointAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = (((result & 1) == 1) ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			GeoPoint gp = new GeoPoint(lat * 10, lng * 10);
			latlng.add(gp);
		}

		return latlng;
	}

}
