/*
 * Plain settings holder; MapProjection.applyConfig copies centre, resolution and zoom only when
 * positive or non-negative.
 */
package com.amap.api.engine;

public final class MapConfig
{
  public double centerLng;
  public double centerLat;
  public double resolution;
  public int mapMode;
  public double minX;
  public double maxX;
  public int minZoom;
  public int maxZoom;
  public int zoomLevel;
}
