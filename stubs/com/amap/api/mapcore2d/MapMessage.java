/*
 * Stand-in for the AMap SDK core's map message (engine internals): a change of the map queued for the
 * drawing thread.
 */
package com.amap.api.mapcore2d;

public class MapMessage {
}
