/*
 * Stand-in for the AMap SDK's obfuscated refresh listener of com.amap.api.a: told on each refresh of
 * the map state.
 */
package com.amap.api.a;

interface bz {
    void a(boolean flag);
}
