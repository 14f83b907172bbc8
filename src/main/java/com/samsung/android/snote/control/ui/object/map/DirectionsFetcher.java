/*
 * Fetches a route between two points from the Google Directions web service on its own thread and
 * posts the parsed result to a handler. run builds the request URL from the two coordinates, and
 * fetchDirectionsJson downloads the response text. parseDirections turns the first leg of the
 * first route into a RouteInfo with steps and decoded polyline points, which is sent as the
 * Message object. A download failure is printed and no message is sent, while a JSON error still
 * sends a partly filled RouteInfo.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DirectionsFetcher extends Thread {
    LatLng origin;
	LatLng destination;

	DirectionsHandler handler;
	/**
	 * Running total in meters of the step distances parsed so far; as a field, it is not reset
	 * between parses.
	 */
	private int distance;

    public DirectionsFetcher(LatLng origin, LatLng destination, DirectionsHandler handler) {
        super();
        this.origin = origin;
        this.destination = destination;
        this.handler = handler;
    }

	@Override
    public final void run() {
		try {
			Message message = Message.obtain();
			message.obj = parseDirections(fetchDirectionsJson(
					"https://maps.googleapis.com/maps/api/directions/json?origin="
		                    + Double.toString(origin.latitude) + "," + Double.toString(origin.longitude)
		                    + "&destination=" + Double.toString(destination.latitude) + ","
		                    + Double.toString(destination.longitude) + "&sensor=false"));
			handler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.run();
	}

	private static String fetchDirectionsJson(String urlString) throws Exception {
		InputStream is = null;
		BufferedReader br = null;
		// An empty string comes back when the connection is null or the response is not HTTP 200.
		// parseDirections then fails to parse it and returns its RouteInfo unfilled.
		String data = "";
		StringBuilder sb = new StringBuilder();
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			if (urlConnection == null) {
				return data;
			} else {
				// Only a 10-second connect timeout is set; reads use the connection's default.
				urlConnection.setConnectTimeout(10000);
				urlConnection.setUseCaches(false);
				urlConnection.connect();
			}

			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = urlConnection.getInputStream();
				br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}

				is.close();
				is = null;
				br.close();

				br = null;
			}
			urlConnection.disconnect();
			data = sb.toString();
		} catch (MalformedURLException e) {
			// Every failure is rethrown as a plain Exception carrying the message, which run
			// catches and prints.
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (is != null) {
				is.close();
				is = null;
			}
			if (br != null) {
				br.close();
				br = null;
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return data;
	}

	private RouteInfo parseDirections(String data) {
		RouteInfo ri = new RouteInfo();
		RouteStep step = new RouteStep();

		try {
			JSONObject objJson = new JSONObject(data);
			JSONArray arr = objJson.getJSONArray("routes").getJSONObject(0)
					.getJSONArray("legs").getJSONObject(0)
					.getJSONArray("steps");
			int ilen = arr.length();

			JSONObject obj = objJson.getJSONArray("routes").getJSONObject(0);
			JSONObject obj2 = obj.getJSONArray("legs").getJSONObject(0);
			ri.name = obj2.getString("start_address") + " to " + obj2.getString("end_address");
			ri.startAddress = obj.getString("copyrights");
			ri.mode = obj2.getJSONObject("distance").getInt("value");

			// isNull is true for an index past the end, so an empty warnings array leaves
			// endAddress unset.
			if (!obj.getJSONArray("warnings").isNull(0)) {
				ri.endAddress = obj.getJSONArray("warnings").getString(0);
			}

			for (int i = 0; i < ilen; i++) {
				JSONObject step_obj = arr.getJSONObject(i);
				JSONObject location = step_obj.getJSONObject("start_location");
				step.location = new LatLng(location.getDouble("lat"), location.getDouble("lng"));

				int meters = step_obj.getJSONObject("distance").getInt("value");
				// Step distances add up, so steps of 1200 m and 800 m give cumulative distances of
				// 1.2 and 2.0 km.
				distance += meters;

				step.type = meters;
				step.distance = (double) distance / 1000;
				// Strips HTML tags from the instruction text.
				step.instruction = step_obj.getString("html_instructions").replaceAll("<(.*?)*>", "");

				JSONObject pointsObj = step_obj.getJSONObject("polyline");
				String points = pointsObj.getString("points");
				List<LatLng> slicedPoints = decodePolyline(points);
				ri.points.addAll(slicedPoints);

				// step is reused on each pass, so a fresh copy is added; adding step itself would
				// leave every entry holding the last step's values.
				RouteStep newStep = new RouteStep();
				newStep.location = step.location;
				newStep.instruction = step.instruction;
				newStep.type = step.type;
				newStep.distance = step.distance;
				ri.steps.add(newStep);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ri;
	}

	/**
	 * Decodes the encoded polyline format. Each value is a delta split into 5-bit chunks, with
	 * each chunk offset by 63 and bit 0x20 marking that another chunk follows. The lowest bit of
	 * the result carries the sign, and values are scaled by 1e5. For example, 'A' gives b = 2, so
	 * result = 2, which is even, and the delta is 1, that is 0.00001 degrees; 'B' gives result 3,
	 * which is odd, and the delta is ~1 = -2.
	 */
	private static List<LatLng> decodePolyline(final String encoded) {

		int len = encoded.length();
		List<LatLng> points = new ArrayList<LatLng>();
		int index = 0;
		int lat = 0, lng = 0;

		// Each pass reads one latitude delta and then one longitude delta and adds them to the
		// running totals.
		while (index < len) {
			int result = 0;
			int shift = 0;
			int b;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// An odd result is negative: its bits are inverted after the shift.
			int dlat = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			lat += dlat;

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			lng += dlng;

			LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
			points.add(p);
		}

		return points;
	}
}
