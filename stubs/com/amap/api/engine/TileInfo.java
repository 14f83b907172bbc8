/*
 * Stand-in for the AMap SDK's tile record (engine internals): a tile's column, row and zoom in one
 * layer, where it stands on screen, its slot in the layer's cache (-1: not loaded) and its fetch state
 * (-1: to fetch, 0: queued). Two records of the same tile and layer are equal.
 */
package com.amap.api.engine;

import android.graphics.PointF;

class TileInfo {

    final int col;
    final int row;
    final int zoom;
    final int layerIndex;
    int cacheIndex = -1;
    int state = 0;
    PointF screenPoint;

    TileInfo(int col, int row, int zoom, int layerIndex) {
        this.col = col;
        this.row = row;
        this.zoom = zoom;
        this.layerIndex = layerIndex;
    }

    TileInfo(TileInfo other) {
        this(other.col, other.row, other.zoom, other.layerIndex);
        cacheIndex = other.cacheIndex;
        state = other.state;
        screenPoint = other.screenPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileInfo)) {
            return false;
        }
        TileInfo t = (TileInfo) o;
        return col == t.col && row == t.row && zoom == t.zoom && layerIndex == t.layerIndex;
    }

    @Override
    public int hashCode() {
        return ((col * 31 + row) * 31 + zoom) * 31 + layerIndex;
    }
}
