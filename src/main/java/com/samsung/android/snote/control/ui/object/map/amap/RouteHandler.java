/*
 * Delivers route results on the thread of its looper. A result with a positive count goes to the
 * RoutePointsCallback, and any other result becomes a short toast.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.android.snote.R;

public final class RouteHandler extends Handler {
    private final Context context;
    private final RoutePointsCallback listener;

    public RouteHandler(Context context, RoutePointsCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        // message.obj must be a RoutePoints or the cast throws. A count of zero or less means no
        // route.
        if (((RoutePoints) message.obj).count > 0) {
            this.listener.onRoutePointsReady(((RoutePoints) message.obj).points);
        } else {
            Toast.makeText(this.context, this.context.getString(R.string.string_unable_to_get_directions_in_current_location), Toast.LENGTH_SHORT).show();
        }
        // Clearing obj drops the message's reference to the route result before the message is
        // passed on to the base handler.
        message.obj = null;
        super.handleMessage(message);
    }
}
