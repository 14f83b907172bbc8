/*
 * Stand-in for the AMap location SDK's location listener under its short name: a platform
 * LocationListener that is also handed each fix as an AMapLocation (a(AMapLocation)).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface a_2 extends LocationListener {
    void a(AMapLocation location);
}
