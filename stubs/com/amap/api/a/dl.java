/*
 * Stand-in for the AMap SDK's obfuscated network helper of com.amap.api.a: the HTTP proxy that the
 * system settings give, or none.
 */
package com.amap.api.a;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Proxy;

final class dl {

    private dl() {
    }

    static Proxy a(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            return Proxy.NO_PROXY;
        }
        int port = 80;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }
}
