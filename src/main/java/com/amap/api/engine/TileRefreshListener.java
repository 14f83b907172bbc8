/*
 * Refresh callback that TileLoader implements and registers with the state manager.
 */
package com.amap.api.engine;

interface TileRefreshListener {

   void onRefresh(boolean flag);
}
