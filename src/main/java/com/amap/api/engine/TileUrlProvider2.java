/*
 * Builds a tile's URL from its column, row and zoom. TileFetchTask also uses it as its task key.
 */
package com.amap.api.engine;

public abstract class TileUrlProvider2 {

   public abstract String buildUrl(int col, int row, int zoom);
}
