/*
 * Stand-in for the AMap SDK's fetch task base (engine internals, whose requests go to the map tile
 * servers, which this build does not reach): execute fetches nothing and answers the tiles it was
 * given as still to fetch, as a failed fetch does.
 */
package com.amap.api.engine;

import com.amap.api.maps2d.MapException;

import java.io.InputStream;
import java.net.Proxy;

abstract class TaskBase {

    protected Object tiles;
    protected final Proxy proxy;

    TaskBase(Object tiles, Proxy proxy, Object options) {
        this.tiles = tiles;
        this.proxy = proxy;
    }

    /** What the response of the task's request (getTaskKey) holds. */
    protected abstract Object decodeResponse(InputStream in) throws MapException;

    protected abstract Object copyTiles();

    protected abstract String getTaskKey();

    public Object execute() throws MapException {
        return copyTiles();
    }
}
