/*
 * Stand-in for the AMap map SDK's map under its short name (AMap is the plain name; the map
 * service and its tile renderer are not rebuilt). It keeps the camera, markers and polylines in
 * fields, draws them as plain shapes on its view (a), turns taps on that view into marker, map and
 * long clicks, and calls the listeners the app set.
 */
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.j;
import com.amap.api.maps2d.model.m;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** Distance in pixels from a pin within which a tap counts as a tap on that pin. */
    private static final int TAP_SLOP = 24;

    /** The map's view; it also takes snapshots. */
    public final MapSurface a;
    final List<j> markers = new ArrayList<j>();
    final List<m> polylines = new ArrayList<m>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private c cameraChangeListener;
    private e mapClickListener;
    private g mapLongClickListener;
    private i markerClickListener;

    a_2(MapSurface view) {
        this.a = view;
    }

    /** The camera position. */
    public final CameraPosition a() {
        return cameraPosition;
    }

    /** Adds a marker. */
    public final Marker a(MarkerOptions options) {
        Marker marker = new Marker(markers, a, options);
        markers.add(marker);
        a.invalidate();
        return marker;
    }

    /** Adds a line. */
    public final m a(PolylineOptions options) {
        m polyline = new m(polylines, a, options);
        polylines.add(polyline);
        a.invalidate();
        return polyline;
    }

    /** Moves the camera. */
    public final void a(CameraUpdate update) {
        LatLng target = update.target != null ? (LatLng) update.target : cameraPosition.b;
        float zoom = update.zoom != null ? update.zoom : cameraPosition.c;
        cameraPosition = new CameraPosition(target, zoom);
        a.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.a(cameraPosition);
        }
    }

    /** Moves the camera; the plain view does not animate. */
    public final void b(CameraUpdate update) {
        a(update);
    }

    /** Removes every marker and line. */
    public final void b() {
        markers.clear();
        polylines.clear();
        a.invalidate();
    }

    public final UiSettings c() {
        return uiSettings;
    }

    /** The projection between the view's pixels and positions for the present camera. */
    public final Projection d() {
        return new Projection(cameraPosition.b, cameraPosition.c, a.getWidth(), a.getHeight());
    }

    /** Turns the my-location layer on or off. */
    public final void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void a(c listener) {
        cameraChangeListener = listener;
    }

    public final void a(e listener) {
        mapClickListener = listener;
    }

    public final void a(g listener) {
        mapLongClickListener = listener;
    }

    public final void a(i listener) {
        markerClickListener = listener;
    }

    /** A tap on the map view: the nearest pin within reach gets a marker click, else a map click. */
    final void onTap(int x, int y, boolean longPress) {
        Projection projection = d();
        if (!longPress) {
            j hit = null;
            long best = (long) TAP_SLOP * TAP_SLOP;
            for (j marker : markers) {
                if (marker.b() == null) {
                    continue;
                }
                Point p = projection.a(marker.b());
                long d = (long) (p.x - x) * (p.x - x) + (long) (p.y - y) * (p.y - y);
                if (d <= best) {
                    best = d;
                    hit = marker;
                }
            }
            if (hit != null && markerClickListener != null && markerClickListener.a(hit)) {
                return;
            }
            if (hit == null && mapClickListener != null) {
                mapClickListener.a(projection.a(new Point(x, y)));
            }
        } else if (mapLongClickListener != null) {
            mapLongClickListener.b(projection.a(new Point(x, y)));
        }
    }
}
