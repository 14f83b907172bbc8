/*
 * Stand-in for the AMap SDK's tile layer manager (engine internals): the map's tile layers, in drawing
 * order; a change of their tiles redraws the map.
 */
package com.amap.api.engine;

import java.util.concurrent.CopyOnWriteArrayList;

class TileManager {

    final CopyOnWriteArrayList<TileLayer> layers = new CopyOnWriteArrayList<TileLayer>();
    private Runnable changeListener;

    void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    void notifyChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
