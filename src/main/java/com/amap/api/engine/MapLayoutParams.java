/*
 * Layout params for overlay children: anchorMode 1 places a child at its pixel offsets, while
 * anchorMode 0 ties it to a LatLng that OverlayLayout projects to screen.
 */
package com.amap.api.engine;

import android.view.Gravity;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.LatLng;

public final class MapLayoutParams extends ViewGroup.LayoutParams
{
  public int anchorMode = 1;
  public LatLng latLng = null;
  public int offsetX = 0;
  public int offsetY = 0;
  public int gravity = Gravity.TOP | Gravity.LEFT;

  /**
   * Copies only width and height, keeping the pixel-offset mode with zero offsets and top-left
   * gravity.
   */
  public MapLayoutParams(ViewGroup.LayoutParams source)
  {
    super(source);
  }

  public MapLayoutParams(int width, int height, LatLng latLng, int offsetX, int offsetY, int gravity)
  {
    super(width, height);
    this.anchorMode = 0;
    this.latLng = latLng;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.gravity = gravity;
  }
}
