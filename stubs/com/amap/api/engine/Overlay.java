/*
 * Stand-in for the AMap SDK's overlay (engine internals): something drawn over the map, in the order of
 * its z-index.
 */
package com.amap.api.engine;

interface Overlay {
    float getZIndex();
}
