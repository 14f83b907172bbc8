/*
 * Stand-in for the AMap SDK's kinds of camera action (engine internals).
 */
package com.amap.api.engine;

enum ActionType {
    newLatLngBoundsWithSize, changeGeoCenterZoomTiltBearing
}
