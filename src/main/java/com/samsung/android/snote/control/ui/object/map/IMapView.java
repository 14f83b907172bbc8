/*
 * Receives a route's points so they can be drawn as a polyline.
 */
package com.samsung.android.snote.control.ui.object.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface IMapView {
	public void addPolyline(List<LatLng> points);
}
