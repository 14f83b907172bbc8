/*
 * Stand-in for the AMap location SDK's location manager under its short name (the SDK's own
 * cell/Wi-Fi locating service is not rebuilt): "gps" requests go to the platform's GPS provider and
 * "lbs" requests to the platform's network provider, each through a LocationRelay that hands the
 * fixes to the app's listeners as AMapLocation.
 */
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {

    /** The provider name of the SDK's cell/Wi-Fi locating service. */
    private static final String LBS = "lbs";

    /** The one manager, made by a(Context). */
    public static b_2 b;
    /** The platform location service. */
    public LocationManager a;
    /** The relay of "lbs" (network provider) fixes to the listeners in f. */
    public LocationRelay c_3;
    /** Pending intents registered with the platform for updates; this stand-in registers none. */
    public List<PendingIntent> d_3;
    /** The app's listeners for "gps" fixes. */
    public List<a_2> e = new ArrayList<a_2>();
    /** The app's listeners for "lbs" fixes. */
    public List<a_2> f = new ArrayList<a_2>();
    /** The relay of "gps" fixes to the listeners in e. */
    public LocationListener g;
    /** The application context. */
    public Context h;

    private b_2(Context context) {
        h = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        a = (LocationManager) h.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The manager, made on first use (again after a teardown cleared b). */
    public static synchronized b_2 a(Context context) {
        if (b == null) {
            b = new b_2(context);
        }
        return b;
    }

    /** Whether the provider ("gps" or "lbs") is enabled. */
    public boolean a(String provider) {
        if (a == null) {
            return false;
        }
        try {
            return a.isProviderEnabled(platformProvider(provider));
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /** Hands the provider's fixes to the listener, at most every minTime ms and minDistance m. */
    public void a(String provider, long minTime, float minDistance, a_2 listener) {
        if (a == null || listener == null) {
            return;
        }
        boolean lbs = LBS.equals(provider);
        List<a_2> listeners = lbs ? f : e;
        if (listeners == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        LocationListener relay;
        if (lbs) {
            if (c_3 == null) {
                c_3 = new LocationRelay(a, f);
            }
            relay = c_3;
        } else {
            if (g == null) {
                g = new LocationRelay(a, e);
            }
            relay = g;
        }
        try {
            a.requestLocationUpdates(platformProvider(provider), minTime, minDistance, relay);
        } catch (RuntimeException ex) {
            // The provider is missing or the app may not use it: no fixes come.
        }
    }

    /** Stops handing fixes to the listener; a relay left without listeners stops. */
    public void a(a_2 listener) {
        if (e != null && e.remove(listener) && e.isEmpty() && g != null && a != null) {
            a.removeUpdates(g);
        }
        if (f != null && f.remove(listener) && f.isEmpty() && c_3 != null) {
            c_3.a();
        }
    }

    private static String platformProvider(String provider) {
        return LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
    }
}
