/*
 * Receives messages whose obj must be a RouteInfo (any other type fails the cast). A route with
 * positive length has its points passed to the view as a polyline; otherwise a short toast reports
 * that directions are unavailable.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.android.snote.R;

public class MapPresent extends Handler {

	private final IMapView view;
	private final Context mContext;

	public MapPresent(Context c, IMapView v) {
		mContext = c;
		view = v;
	}

	@ Override
	public void handleMessage(Message msg) {
		if (((RouteInfo) msg.obj).mode > 0) {
			view.addPolyline(((RouteInfo) msg.obj).points);
		} else {
			Toast.makeText(mContext, mContext.getString(R.string.string_unable_to_get_directions_in_current_location), Toast.LENGTH_SHORT).show(); 
		}
		// Drops the reference to the route before handing the message to the base handler.
		msg.obj = null;
		super.handleMessage(msg);
	}

}
