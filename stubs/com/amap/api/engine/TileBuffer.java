/*
 * Stand-in for the AMap SDK's buffer of tiles waiting for a fetch (engine internals): a refresh puts
 * its tiles in, replacing the waiting ones or after them; takeItems hands a batch on.
 */
package com.amap.api.engine;

import java.util.ArrayList;

abstract class TileBuffer<T> {

    protected ArrayList<T> items = new ArrayList<T>();

    synchronized void insert(ArrayList<T> list, boolean replace) {
        if (replace) {
            items.clear();
        }
        items.addAll(list);
        notifyAll();
    }

    /** Takes up to max tiles: queued ones, or with flag false the ones still to fetch. */
    protected abstract ArrayList<T> takeItems(int max, boolean flag);

    /** Called with the buffer held after each take: wakes whoever waits for room. */
    protected void onItemsTaken() {
        notifyAll();
    }
}
