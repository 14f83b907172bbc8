/*
 * Stand-in for the AMap SDK's map layout adapter (engine internals): the controls and layers that the
 * settings switch, and the projection that places views at map points.
 */
package com.amap.api.engine;

import android.graphics.Point;

interface LayoutAdapter {

    /** Turns a map point into a view point. */
    interface Projection {
        Point toPixels(GeoPoint point, Point out);
    }

    void setLogoPosition(int position);

    void setLabelsVisible(boolean visible);

    void setCompassVisible(boolean visible);

    void setIndoorVisible(boolean visible);

    void setTrafficVisible(boolean visible);

    Projection getProjection();
}
