/*
 * Stand-in for the AMap SDK's drawing engine (its internals, which the tree does not hold): the
 * projection and zoom state of one map core, the state manager that tells the tile loaders to refresh,
 * and the tile layers.
 */
package com.amap.api.engine;

public class MapEngine {

    final MapStateManager stateManager;
    final MapProjection mapState;
    final TileManager tileManager = new TileManager();

    MapEngine(MapCore view) {
        stateManager = new MapStateManager(this, view);
        mapState = new MapProjection(stateManager);
        mapState.applyConfig();
    }
}
