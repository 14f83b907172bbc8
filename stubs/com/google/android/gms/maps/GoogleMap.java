/*
 * Stand-in for the Google Maps SDK's GoogleMap (the map service and its renderer are not rebuilt).
 * It keeps the camera, markers and polylines in fields, draws the markers as dots on its plain
 * view, turns taps on that view into marker or map clicks, and calls the listeners the app set.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** Distance in pixels from a pin within which a tap counts as a tap on that pin. */
    private static final int TAP_SLOP = 24;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : cameraPosition.target;
        float zoom = update.zoom != null ? update.zoom : cameraPosition.zoom;
        cameraPosition = new CameraPosition(target, zoom);
        view.invalidate();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition.target, cameraPosition.zoom, view.getWidth(),
                view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** Draws the map view into a bitmap and hands it to the callback. */
    public void snapshot(SnapshotReadyCallback callback) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    /** A tap on the map view: the nearest pin within reach gets a marker click, else a map click. */
    void onTap(int x, int y, boolean longPress) {
        Projection projection = getProjection();
        if (!longPress) {
            Marker hit = null;
            long best = (long) TAP_SLOP * TAP_SLOP;
            for (Marker marker : markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                long d = (long) (p.x - x) * (p.x - x) + (long) (p.y - y) * (p.y - y);
                if (d <= best) {
                    best = d;
                    hit = marker;
                }
            }
            if (hit != null && onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit)) {
                return;
            }
            if (hit == null && onMapClickListener != null) {
                onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
            }
        } else if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
