/*
 * Converts between micro-degree lat/lng, spherical Mercator metres and screen pixels for the 2D
 * map. applyConfig must run first: it fills the per-zoom resolutions, the Mercator centre, the
 * screen centre point and the wrap bounds that the other methods read. Screen-to-map conversions
 * go through screenToGeo, which wraps results into the bounds, and moveCenter pans by mutating
 * centerMercator in place. The rotation steps use a fixed zero angle.
 */
package com.amap.api.engine;

import android.graphics.Point;
import android.graphics.PointF;

final class MapProjection
{
  private double centerLng = 116.39716D; // 地图中心点
  private double centerLat =  39.91669D;
  double resolution = 156543.0339D; // 分辨率
  int mapMode = 0; // 地图类型模式
  double minX = -20037508.34D; // 地图边界范围
  double maxX = 20037508.34D;
  public int minZoom = MapConfig2.minZoomLevel; // 地图最小等级，最大等级
  public int maxZoom = MapConfig2.maxZoomLevel;
  public int zoomLevel = 10; // 地图当前级别
  public double[] resolutions = null; // 每个级别的分辨率
  public MapConfig config = null;
  public GeoPoint centerMercator = null; // 地图中心点（墨卡托）
  /**
   * Separate copy taken in applyConfig; later pans change centerMercator only.
   */
  public GeoPoint centerCopy = null;
  public Point centerPoint = null; // 中心点屏幕坐标
  public ProjectionBounds bounds = null; // 墨卡托坐标范围
  MapStateManager owner = null;
  double degToRad = 0.01745329251994329D;

  public MapProjection(MapStateManager stateManager) {
    this.owner = stateManager;
  }

  public final void applyConfig() {
    if (this.config != null) {
      // Centre and resolution only override the defaults when positive, and zooms only when
      // non-negative; mapMode, minX and maxX are copied unconditionally.
      if (this.config.centerLng > 0.0D) {
        this.centerLng = this.config.centerLng;
      }
      if (this.config.centerLat > 0.0D) {
        this.centerLat = this.config.centerLat;
      }
      if (this.config.resolution > 0.0D) {
        this.resolution = this.config.resolution;
      }
      this.mapMode = this.config.mapMode;
      this.minX = this.config.minX;
      this.maxX = this.config.maxX;
      if (this.config.minZoom >= 0) {
        this.minZoom = this.config.minZoom;
      }
      if (this.config.maxZoom >= 0) {
        this.maxZoom = this.config.maxZoom;
      }
      if (this.config.zoomLevel >= 0) {
        this.zoomLevel = this.config.zoomLevel;
      }
    }
    // Each level halves the previous one: with resolution 156543.0339, level 1 is 78271.51695 and
    // level 2 is 39135.758475.
    this.resolutions = new double[this.maxZoom + 1];
    for (int i = 0; i <= this.maxZoom; i++) {
      double base = this.resolution;
      int scale = 1;
      for (int j = 0; j < i; j++)
        scale *= 2;
      this.resolutions[i] = base / scale;
    }
    // The centre is built from micro-degrees so that toMercator, which reads only the micro
    // fields, can project it.
    this.centerMercator = toMercator(new GeoPoint(this.centerLat, this.centerLng, true));
    this.centerCopy = this.centerMercator.copy();
    this.centerPoint = new Point(MapConfig2.screenWidth / 2, MapConfig2.screenHeight / 2);
    this.bounds = new ProjectionBounds();
    this.bounds.left = -2.0037508E+007F;
    this.bounds.right = 2.0037508E+007F;
    this.bounds.top = 2.0037508E+007F;
    this.bounds.bottom = -2.0037508E+007F;
  }

  public static GeoPoint toMercator(GeoPoint latLng) {
    if (latLng == null) {
      return null;
    }
    // Only xMicro and yMicro are read, cast to int, so the input must carry micro-degrees.
    // Example: latitude 0 and longitude 90000000 give north 0 and east 10018754.17.
    double latitude = (int)latLng.xMicro / 1000000.0D;
    double east = (int)latLng.yMicro / 1000000.0D * 2.003750834E+007D / 180.0D;
    double north = Math.log(Math.tan((latitude + 90.0D) * 3.141592653589793D / 360.0D)) / 0.017453292519943295D * 2.003750834E+007D / 180.0D;
    return new GeoPoint(north, east, false);
  }

  static PointF toScreen(GeoPoint point, GeoPoint center, Point centerP, double resolution) {
    PointF screen = new PointF();
    // Screen y is flipped because pixels grow downward; a point 512 metres east of centre at
    // resolution 2 lands 256 pixels right of centerP.
    screen.x = (float)((point.getY() - center.getY()) / resolution + centerP.x);
    screen.y = (float)(centerP.y - (point.getX() - center.getX()) / resolution);
    return screen;
  }

  public static GeoPoint toLatLng(GeoPoint point) {
    float longitude = (float)(point.getY() * 180.0D / 2.003750834E+007D);
    float latitude = (float)(57.29577951308232D * (2.0D * Math.atan(Math.exp((float)(point.getX() * 180.0D / 2.003750834E+007D) * 3.141592653589793D / 180.0D)) - 1.5707963267948966D));
    return new GeoPoint((int)(latitude * 1000000.0D), (int)(longitude * 1000000.0D));
  }

  public final GeoPoint fromScreen(PointF screen, GeoPoint center, Point centerP, double resolution, ProjectionBounds bounds)
  {
    GeoPoint geoPoint = screenToGeo(screen, center, centerP, resolution, bounds);
    return toLatLng(geoPoint);
  }

  private GeoPoint screenToGeo(PointF screen, GeoPoint center, Point centerP, double resolution, ProjectionBounds bounds) {
    // Rotates the pixel about the view centre by the map angle; with the angle at zero, this round
    // trip returns the same pixel up to rounding.
    MapCore mapCore = this.owner.view;
    PointF rotated = new PointF();
    int width = mapCore.getWidth();
    int height = mapCore.getHeight();
    float dx = screen.x - (width >> 1);
    float dy = screen.y - (height >> 1);
    double angle = Math.atan2(dy, dx);
    double sumOfSquares = Math.pow(dx, 2.0D) + Math.pow(dy, 2.0D);
    double distance = Math.sqrt(sumOfSquares);
    // the map rotation angle is fixed at zero
    double rotatedAngle = angle + 0.0D;
    double offset = Math.cos(rotatedAngle) * distance;
    rotated.x = (float)(offset + (width >> 1));
    offset = Math.sin(rotatedAngle) * distance;
    rotated.y = (float)(offset + (height >> 1));
    float offsetX = rotated.x - centerP.x;
    float offsetY = rotated.y - centerP.y;
    double east = offsetX * resolution + center.getY();
    double north = center.getX() - offsetY * resolution;
    // Wraps each axis into the bounds by whole extents; for example, east 21000000 with bounds of
    // ±20037508 becomes -19075016.
    while (east < bounds.left) {
      east += (bounds.right - bounds.left);
    }
    while (east > bounds.right) {
      east -= (bounds.right - bounds.left);
    }
    while (north < bounds.bottom) {
      north += (bounds.top - bounds.bottom);
    }
    while (north > bounds.top) {
      north -= (bounds.top - bounds.bottom);
    }
    return new GeoPoint(north, east, false);
  }

  public final PointF toScreenRotated(GeoPoint point, GeoPoint center, Point centerP, double resolution) {
    // Takes a micro-degree point, projects it to metres and then to pixels, then applies the
    // matching rotation, which with a zero angle leaves the pixel unchanged.
    GeoPoint mercator = toMercator(point);
    PointF screen = toScreen(mercator, center, centerP, resolution);
    MapCore mapCore = this.owner.view;
    PointF rotated = new PointF();
    int width = mapCore.getWidth();
    int height = mapCore.getHeight();
    float dx = screen.x - (width >> 1);
    float dy = screen.y - (height >> 1);
    double angle = Math.atan2(dy, dx);
    double distance = Math.sqrt(Math.pow(dx, 2.0D) + Math.pow(dy, 2.0D));
    // the map rotation angle is fixed at zero
    double rotatedAngle = angle - 0.0D;
    rotated.x = (float)(Math.cos(rotatedAngle) * distance + (width >> 1));
    rotated.y = (float)((height >> 1) + distance * Math.sin(rotatedAngle));
    return rotated;
  }

  // returns null when the tile lies entirely outside the view
  final PointF clipTile(int tileX, int tileY, int originTileX, int originTileY, PointF origin, int viewWidth, int viewHeight) {
    PointF tilePoint = new PointF();
    // Tiles are 256 pixels square; with origin (10, 20), the tile one column right of the origin
    // tile starts at x 266.
    tilePoint.x = (origin.x + (tileX - originTileX) * 256);
    // Mode 0 counts rows downward and mode 1 upward; any other mode leaves y at 0.
    if (this.mapMode == 0)
      tilePoint.y = (origin.y + (tileY - originTileY) * 256);
    else if (this.mapMode == 1)
      tilePoint.y = (origin.y - (tileY - originTileY) * 256);
    // A tile is dropped when it has no overlap with the view; one starting at x -256 ends exactly
    // at 0 and is dropped.
    if ((tilePoint.x + 256.0F <= 0.0F) || (tilePoint.x >= viewWidth) || (tilePoint.y + 256.0F <= 0.0F) || (tilePoint.y >= viewHeight))
      tilePoint = null;
    return tilePoint;
  }

  public final void moveCenter(PointF from, PointF to, int zoom) {
    double d = this.resolutions[zoom];
    // Both screen points are converted against the same current centre, so their difference is the
    // pan distance in metres.
    GeoPoint fromPoint = screenToGeo(from, this.centerMercator, this.centerPoint, d, this.bounds);
    GeoPoint toPoint = screenToGeo(to, this.centerMercator, this.centerPoint, d, this.bounds);
    // The centre moves by from minus to, opposite to the finger: dragging 10 pixels east at
    // resolution r moves the centre 10r metres west, so the map content follows the drag.
    double deltaEast = fromPoint.getY() - toPoint.getY();
    double deltaNorth = fromPoint.getX() - toPoint.getX();
    double east = this.centerMercator.getY() + deltaEast;
    double north = this.centerMercator.getX() + deltaNorth;
    while (east < this.bounds.left) {
      east += (this.bounds.right - this.bounds.left);
    }
    while (east > this.bounds.right) {
      east -= (this.bounds.right - this.bounds.left);
    }
    while (north < this.bounds.bottom) {
      north += (this.bounds.top - this.bounds.bottom);
    }
    while (north > this.bounds.top) {
      north -= (this.bounds.top - this.bounds.bottom);
    }
    // Mutates the shared centre in place; its micro pair stays unset, so getX and getY return
    // these new values.
    this.centerMercator.x = north;
    this.centerMercator.y = east;
  }
}
