/*
 * Builds traffic tile URLs from the shared ServerConfig host, passing x and y through unchanged.
 */
package com.amap.api.engine;

final class TrafficTileProvider extends TileUrlProvider2
{
  final MapCore mapEngine;

  TrafficTileProvider(MapCore engine)
  {
    this.mapEngine = engine;
  }

  public final String buildUrl(int tileX, int tileY, int zoom) {
    // The server's zoom counts the other way: map zoom 10 becomes 7, and zoom 17 becomes 0.
    int newZoom = 17 - zoom;
    StringBuilder builder = new StringBuilder();
    builder.append(ServerConfig.getInstance().tmHost);
    builder.append("/trafficengine/mapabc/traffictile?v=w2.61&zoom=");
    builder.append(newZoom);
    builder.append("&x=");
    builder.append(tileX);
    builder.append("&y=");
    builder.append(tileY);
    return builder.toString();
  }
}
