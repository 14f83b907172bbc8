/*
 * Stand-in for the AMap SDK's map state manager (engine internals): the map core's view, the current
 * zoom level, and the listeners that recompute their tiles on each refresh.
 */
package com.amap.api.engine;

import java.util.concurrent.CopyOnWriteArrayList;

class MapStateManager {

    final MapEngine engine;
    final MapCore view;
    final CopyOnWriteArrayList<TileRefreshListener> listeners = new CopyOnWriteArrayList<TileRefreshListener>();

    MapStateManager(MapEngine engine, MapCore view) {
        this.engine = engine;
        this.view = view;
    }

    int currentZoom() {
        return engine.mapState.zoomLevel;
    }

    /** Tells each listener to recompute its tiles, then redraws. */
    void refresh() {
        for (TileRefreshListener listener : listeners) {
            listener.onRefresh(false);
        }
        view.invalidate();
    }
}
