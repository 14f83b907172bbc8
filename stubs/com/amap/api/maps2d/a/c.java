/*
 * Stand-in for the AMap map SDK's route overlay base, which the route overlays of this package
 * extend (a_2 transit, b_2 drive, d walk): it keeps the markers (a) and lines (b) an overlay adds
 * to its map (g) between the start (e_3) and the end (f), adds the start and end pins (d()),
 * removes all it added (b()) and moves the camera so that the whole route shows (e()). The SDK's
 * own icon pictures are not shipped: every icon is the map stand-in's default pin.
 */
package com.amap.api.maps2d.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.b_2;
import com.amap.api.maps2d.model.j;
import com.amap.api.maps2d.model.m;
import com.amap.api.maps2d.o;
import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class c {

    /** The lowest and highest zoom levels e() moves to. */
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    final List<j> a = new ArrayList<j>();
    final List<m> b = new ArrayList<m>();
    LatLng e_3;
    LatLng f;
    com.amap.api.maps2d.a_2 g;
    /** The transit and car icons, when the overlay holds them. */
    Bitmap h;
    Bitmap i;
    final Context context;

    public c(Context context) {
        this.context = context;
    }

    /**
     * The icon for the bitmap; the SDK's picture of the asset name is not shipped, so no bitmap
     * gives the default pin.
     */
    BitmapDescriptor a(Bitmap icon, String assetName) {
        return b_2.a(icon);
    }

    /** The walk icon. */
    BitmapDescriptor c() {
        return b_2.a((Bitmap) null);
    }

    /** Adds the start and end pins. */
    void d() {
        for (LatLng end : new LatLng[] {e_3, f}) {
            if (end != null) {
                MarkerOptions options = new MarkerOptions();
                options.b = end;
                a.add(g.a(options.a(b_2.a((Bitmap) null))));
            }
        }
    }

    /** Removes every marker and line the overlay added. */
    public final void b() {
        for (j marker : a) {
            marker.a();
        }
        a.clear();
        for (m line : b) {
            line.a();
        }
        b.clear();
    }

    /** Moves the camera to the middle of the route, at the closest zoom that shows all of it. */
    public final void e() {
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(e_3);
        points.add(f);
        for (j marker : a) {
            points.add(marker.b());
        }
        for (m line : b) {
            points.addAll(line.getPoints());
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng point : points) {
            if (point != null) {
                south = Math.min(south, point.b);
                north = Math.max(north, point.b);
                west = Math.min(west, point.c);
                east = Math.max(east, point.c);
            }
        }
        if (south > north) {
            return;
        }
        float zoom = MAX_ZOOM;
        int width = g.a.getWidth();
        int height = g.a.getHeight();
        if (width > 0 && height > 0) {
            double spanX = (east - west) / 360.0;
            double spanY = Math.abs(Projection.mercatorY(north) - Projection.mercatorY(south));
            if (spanX > 0) {
                zoom = (float) Math.min(zoom, log2(width / (256.0 * spanX)));
            }
            if (spanY > 0) {
                zoom = (float) Math.min(zoom, log2(height / (256.0 * spanY)));
            }
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        g.a(o.a(new LatLng((south + north) / 2.0, (west + east) / 2.0), zoom));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2.0);
    }
}
