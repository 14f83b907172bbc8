/*
 * Empty abstract type with no fields or methods of its own.
 */
package com.amap.api.engine;

public abstract class MapComponent
{
}
