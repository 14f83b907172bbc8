/*
 * Part of the AMap location SDK stand-in: a platform LocationListener that hands each fix of one
 * provider to the app's listeners (see b_2) as an AMapLocation, until a() stops it.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public final class LocationRelay implements LocationListener {

    private final LocationManager platform;
    private final List<a_2> listeners;

    LocationRelay(LocationManager platform, List<a_2> listeners) {
        this.platform = platform;
        this.listeners = listeners;
    }

    /** Stops the relay: it no longer takes fixes from the platform. */
    public void a() {
        if (platform != null) {
            platform.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        AMapLocation fix = new AMapLocation(location);
        for (a_2 listener : new ArrayList<a_2>(listeners)) {
            listener.a(fix);
        }
    }
}
