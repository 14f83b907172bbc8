/*
 * Stand-in for the AMap SDK's obfuscated server settings of com.amap.api.a: the tile host last chosen
 * (a), shared by all its users.
 */
package com.amap.api.a;

final class aq {
    private static aq instance;
    String a = "http://webrd01.is.autonavi.com";

    private aq() {
    }

    static synchronized aq a() {
        if (instance == null) {
            instance = new aq();
        }
        return instance;
    }
}
