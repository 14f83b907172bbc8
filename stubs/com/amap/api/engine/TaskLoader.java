/*
 * Stand-in for the AMap SDK's background loader base (engine internals): the engine it loads for and
 * the buffer of tiles waiting. A loader fetches a batch with fetchTiles and finds stored tiles with
 * collectPendingTiles.
 */
package com.amap.api.engine;

import android.content.Context;

import com.amap.api.maps2d.MapException;

import java.net.Proxy;
import java.util.ArrayList;

abstract class TaskLoader<T, R> {

    protected MapEngine engine;
    protected final Context context;
    protected TileBuffer<T> buffer;

    TaskLoader(MapEngine engine, Context context) {
        this.engine = engine;
        this.context = context;
    }

    /** Drops the tiles waiting, so that a new view asks for its own. */
    public void clearSeenTiles() {
        if (buffer != null) {
            synchronized (buffer) {
                buffer.items.clear();
            }
        }
    }

    protected abstract ArrayList<R> fetchTiles(ArrayList<T> list, Proxy proxy) throws MapException;

    protected abstract ArrayList<R> collectPendingTiles(ArrayList<T> list);
}
