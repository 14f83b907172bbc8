/*
 * Stand-in for the AMap SDK's obfuscated overlay of com.amap.api.a: one layer over the map, which runs
 * its own step when the engine refreshes (a).
 */
package com.amap.api.a;

abstract class ap {
    abstract void a();
}
