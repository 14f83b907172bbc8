/*
 * Float extent that screenToGeo and moveCenter wrap Mercator coordinates into.
 */
package com.amap.api.engine;

final class ProjectionBounds
{
  float left;
  float right;
  float top;
  float bottom;
}
