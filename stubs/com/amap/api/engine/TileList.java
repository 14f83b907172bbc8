/*
 * Stand-in for the AMap SDK's list of the tiles a layer shows (engine internals), safe to read while
 * the loader rebuilds it.
 */
package com.amap.api.engine;

import java.util.concurrent.CopyOnWriteArrayList;

class TileList<T> extends CopyOnWriteArrayList<T> {
}
