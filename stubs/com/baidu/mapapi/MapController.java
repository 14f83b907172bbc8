/*
 * Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView.
 */
package com.baidu.mapapi;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.postInvalidate();
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(mapView.getMaxZoomLevel(), zoomLevel));
        mapView.postInvalidate();
        return mapView.zoom;
    }
}
