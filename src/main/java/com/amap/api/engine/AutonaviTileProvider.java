/*
 * Builds map tile request URLs: each call picks one of four hosts at random, records it in the
 * shared ServerConfig, and appends zoom, x and y as query parameters with fixed language, size,
 * scale and style values.
 */
package com.amap.api.engine;

import java.util.Random;

final class AutonaviTileProvider extends TileUrlProvider2
{
  final MapCore mapEngine;

  AutonaviTileProvider(MapCore engine)
  {
    this.mapEngine = engine;
  }

  public final String buildUrl(int tileX, int tileY, int zoom) {
    StringBuilder builder = new StringBuilder();
    ServerConfig config = ServerConfig.getInstance();
    String host = "";
    // picks one of the four tile hosts at random
    switch (new Random().nextInt(100000) % 4) {
      case 0:
        host = "http://mst01.is.autonavi.com";
        break;
      case 1:
        host = "http://mst02.is.autonavi.com";
        break;
      case 2:
        host = "http://mst03.is.autonavi.com";
        break;
      case 3:
        host = "http://mst04.is.autonavi.com";
        break;
      default:
        break;
    }
    // Overwrites the singleton's mstHost on every call, so anything reading it later sees the host
    // of the most recent URL.
    config.mstHost = host;
    builder.append(config.mstHost);
    builder.append("/appmaptile?z=");
    builder.append(zoom);
    builder.append("&x=");
    builder.append(tileX);
    builder.append("&y=");
    builder.append(tileY);
    builder.append("&lang=zh_cn&size=1&scale=1&style=6");
    return builder.toString();
  }
}
