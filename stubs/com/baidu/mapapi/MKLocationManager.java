/*
 * Stand-in for the Baidu map SDK's MKLocationManager: hands on the platform's location fixes
 * (every enabled provider) to the registered listeners.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {

    private final LocationManager platform;
    private final Map<LocationListener, android.location.LocationListener> forwards =
            new HashMap<LocationListener, android.location.LocationListener>();

    MKLocationManager(Context context) {
        platform = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(final LocationListener listener) {
        if (platform == null || listener == null || forwards.containsKey(listener)) {
            return;
        }
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        forwards.put(listener, forward);
        for (String provider : platform.getProviders(true)) {
            platform.requestLocationUpdates(provider, 1000L, 0f, forward, Looper.getMainLooper());
            Location last = platform.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationChanged(last);
            }
        }
    }

    public void removeUpdates(LocationListener listener) {
        android.location.LocationListener forward = forwards.remove(listener);
        if (forward != null && platform != null) {
            platform.removeUpdates(forward);
        }
    }
}
