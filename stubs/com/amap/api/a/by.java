/*
 * Stand-in for the AMap SDK's obfuscated tile URL source of com.amap.api.a: the URL of the tile at
 * column, row and zoom.
 */
package com.amap.api.a;

abstract class by {
    public abstract String a(int x, int y, int zoom);
}
