/*
 * Stand-in for the AMap SDK's set of tiles already requested (engine internals), so that each is
 * fetched once until cleared.
 */
package com.amap.api.engine;

import java.util.HashSet;

class SeenSet {

    private final HashSet<TileInfo> seen = new HashSet<TileInfo>();

    synchronized void clear() {
        seen.clear();
    }

    synchronized boolean contains(TileInfo tile) {
        return seen.contains(tile);
    }

    /** A tile may be fetched while it has not been requested. */
    synchronized boolean isValid(TileInfo tile) {
        return tile != null && !seen.contains(tile);
    }

    synchronized void markSeen(TileInfo tile) {
        seen.add(new TileInfo(tile));
    }
}
