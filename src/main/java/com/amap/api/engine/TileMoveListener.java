/*
 * Receives the centers that MapScroller steps through and its end-of-animation call.
 */
package com.amap.api.engine;

public interface TileMoveListener {

    public abstract void onAnimationEnd();

    public abstract void onCenterChanged(GeoPoint p);
}
