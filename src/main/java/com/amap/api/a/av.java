/*
 * Builds a tile request address from x, y and zoom. It picks one of four numbered hosts at random
 * on each call, and the global level dj.f selects the host family. The chosen host is also stored
 * in the shared aq instance before the query is appended.
 */
package com.amap.api.a;

import java.util.Random;

final class av extends by {
    final au a;

    av(au tileManager) {
        this.a = tileManager;
    }

    @Override // com.amap.api.a.by
    public final String a(int x, int y, int zoom) {
        StringBuilder url = new StringBuilder();
        aq instance = aq.a();
        String str = "";
        // Spread requests over four tile hosts at random
        switch (new Random().nextInt(100000) % 4) {
            case 0:
                if (dj.f == 2) {
                    str = "http://wprd01.is.autonavi.com";
                    break;
                } else {
                    str = "http://webrd01.is.autonavi.com";
                    break;
                }
            case 1:
                if (dj.f == 2) {
                    str = "http://wprd02.is.autonavi.com";
                    break;
                } else {
                    str = "http://webrd02.is.autonavi.com";
                    break;
                }
            case 2:
                if (dj.f == 2) {
                    str = "http://wprd03.is.autonavi.com";
                    break;
                } else {
                    str = "http://webrd03.is.autonavi.com";
                    break;
                }
            case 3:
                if (dj.f == 2) {
                    str = "http://wprd04.is.autonavi.com";
                    break;
                } else {
                    str = "http://webrd04.is.autonavi.com";
                    break;
                }
        }
        instance.a = str;
        // The query lists z, x and y in that order, then fixed language, size, scale and style
        // values.
        url.append(instance.a).append("/appmaptile?z=").append(zoom).append("&x=").append(x).append("&y=").append(y).append("&lang=zh_cn&size=1&scale=1&style=7");
        return url.toString();
    }
}
