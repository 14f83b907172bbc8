/*
 * Receives parsed routes on the handler's thread. It hands the route points to a RouteListener
 * when mode is positive, and otherwise shows a toast that directions are unavailable.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.android.snote.R;

public final class DirectionsHandler extends Handler {
	private final RouteListener listener;
	private final Context context;

	public DirectionsHandler(Context context, RouteListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		// mode carries the leg distance in meters set by DirectionsFetcher, so a zero-length route
		// shows the toast.
		if (((RouteInfo) msg.obj).mode > 0) {
			listener.onRouteReceived(((RouteInfo) msg.obj).points);
		} else {
			Toast.makeText(context, context.getString(R.string.string_unable_to_get_directions_in_current_location), Toast.LENGTH_SHORT).show();
		}

		msg.obj = null;
		super.handleMessage(msg);
	}
}
