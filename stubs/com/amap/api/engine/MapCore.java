/*
 * Stand-in for the AMap SDK's map core (the map view of its drawing engine, whose internals the tree
 * does not hold): the root view that holds the engine's projection and state, its overlay, cache,
 * scale and info window views, and the camera. The camera moves at once: an animated move hands its
 * action to the dispatcher and then runs its callback. No tiles are drawn.
 */
package com.amap.api.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.MapTask;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.mapcore.geo.types.GeoCoordinate;

public class MapCore extends FrameLayout {

    /** Receives a drawn copy of the map. */
    public interface ScreenshotCallback {
        void onCapture(Bitmap bitmap);
    }

    /** Receives each new camera position. */
    public interface CameraListener {
        void onCameraChange(CameraPosition position);
    }

    /** Moves the overlays after the camera moved. */
    public interface OverlayUpdater {
        void update();
    }

    /** Carries out a camera action. */
    public interface ActionDispatcher {
        void dispatch(MapAction action);
    }

    /** The scale bar: a bar of the given width over the distance it stands for. */
    public static class ScaleView extends View {
        public int barWidth;
        public String text;

        public ScaleView(Context context) {
            super(context);
        }
    }

    final MapEngine engine;
    final OverlayLayout overlayLayout;
    MapOverlayView overlayView;
    View cacheView;
    Object cacheSource;
    ScaleView scaleView;
    ScreenshotCallback screenshotCallback;
    CameraListener cameraListener;
    OverlayUpdater overlayUpdater;
    boolean overlayUpdating;
    boolean suppressCallbacks;
    boolean pendingRefresh;
    Object pendingCameraUpdate;
    CameraAnimator cameraAnimator;
    ActionDispatcher actionDispatcher;
    Object animationTask;
    View infoWindowView;
    MarkerOverlay infoWindowMarker;
    /** Metres a scale bar stands for at each zoom level. */
    final double[] scaleResolutions = new double[MapConfig2.maxZoomLevel + 1];

    public MapCore(Context context, LayoutAdapter adapter) {
        super(context);
        engine = new MapEngine(this);
        overlayLayout = new OverlayLayout(context, adapter);
        addView(overlayLayout);
        for (int i = 0; i < scaleResolutions.length; i++) {
            scaleResolutions[i] = engine.mapState.resolutions[Math.min(i, engine.mapState.maxZoom)] * 100;
        }
    }

    public LatLng currentCenter() {
        GeoPoint center = MapProjection.toLatLng(engine.mapState.centerMercator);
        return new LatLng(MapMath.fromMicroDegrees(center.xMicro), MapMath.fromMicroDegrees(center.yMicro));
    }

    public float currentZoom() {
        return engine.mapState.zoomLevel;
    }

    public CameraPosition currentCamera() {
        return new CameraPosition(currentCenter(), currentZoom(), 0.0F, 0.0F);
    }

    /** Centres the map on the position's target at its zoom level, within the zoom range. */
    public void setMapCenterAndZoom(CameraPosition position) {
        MapProjection state = engine.mapState;
        state.centerMercator = MapProjection.toMercator(new GeoPoint(position.b.latitude, position.b.longitude, true));
        state.zoomLevel = Math.max(state.minZoom, Math.min(state.maxZoom, Math.round(position.c)));
        engine.stateManager.refresh();
    }

    /** Hands the position to the camera listener. */
    public void applyCamera(CameraPosition position) {
        if (cameraListener != null && !suppressCallbacks) {
            cameraListener.onCameraChange(position);
        }
    }

    public void screenToLatLng(int x, int y, GeoCoordinate out) {
        MapProjection state = engine.mapState;
        GeoPoint point = state.fromScreen(new PointF(x, y), state.centerMercator, state.centerPoint,
                state.resolutions[state.zoomLevel], state.bounds);
        out.latitude = MapMath.fromMicroDegrees(point.xMicro);
        out.longitude = MapMath.fromMicroDegrees(point.yMicro);
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            overlayLayout.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    public void animateCamera(MapAction action, long duration, MapTask callback) {
        if (actionDispatcher != null) {
            actionDispatcher.dispatch(action);
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MapConfig2.screenWidth = w;
        MapConfig2.screenHeight = h;
        engine.mapState.centerPoint.set(w / 2, h / 2);
        engine.stateManager.refresh();
    }
}
