/*
 * Map task that, when run, turns the stored lat/lng bounds and paddings into a pooled camera
 * action and asks the map to animate to it over the stored duration, passing the caller's callback
 * on.
 */
package com.amap.api.engine;

import com.amap.api.maps2d.model.LatLngBounds;

final class BoundsAnimationTask
  implements com.amap.api.maps2d.MapTask
{
  final MapCore mapHolder;
  final LatLngBounds bounds;
  final int paddingLeft;
  final int paddingRight;
  final int paddingTop;
  final long duration;
  final com.amap.api.maps2d.MapTask callback;

  /**
   * Parameters come in left, top, right order, unlike the field declarations, so callers must
   * match this order.
   */
  BoundsAnimationTask(MapCore mapHolder, LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, long duration, com.amap.api.maps2d.MapTask callback)
  {
    this.mapHolder = mapHolder;
    this.bounds = bounds;
    this.paddingLeft = paddingLeft;
    this.paddingTop = paddingTop;
    this.paddingRight = paddingRight;
    this.duration = duration;
    this.callback = callback;
  }

  public final void run() {
    try {
      MapCore mapHolder           = this.mapHolder;
      LatLngBounds bounds         = this.bounds;
      int paddingLeft     			  = this.paddingLeft;
      int paddingTop          		= this.paddingTop ;
      int paddingRight         		= this.paddingRight;
      MapAction action = MapAction.obtain();
      action.type = ActionType.newLatLngBoundsWithSize;
      action.bounds = bounds;
      action.paddingRight = paddingRight;
      action.paddingLeft = paddingLeft;
      action.paddingTop = paddingTop;
      mapHolder.animateCamera(action, this.duration, this.callback);
    }
    catch (Exception e) {
      // Any failure while building or starting the animation is printed and swallowed, so run
      // never throws.
      e.printStackTrace();
    }
  }
}
