/*
 * Callback that receives the decoded points of a fetched route.
 */
package com.samsung.android.snote.control.ui.object.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface RouteListener {
	void onRouteReceived(final List<LatLng> points);
}
