/*
 * Stand-in for the AMap SDK core's map view listener (engine internals): told when the map view
 * changes.
 */
package com.amap.api.mapcore2d;

public interface MapViewListener {
}
