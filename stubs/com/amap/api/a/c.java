/*
 * Stand-in for the AMap SDK's obfuscated marker table of com.amap.api.a: the markers that the engine
 * shows, by id.
 */
package com.amap.api.a;

import java.util.HashMap;

final class c {
    final HashMap<String, ar> a = new HashMap<String, ar>();
}
