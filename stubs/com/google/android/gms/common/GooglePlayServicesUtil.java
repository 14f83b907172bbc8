/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (the device service itself is not
 * rebuilt). The map stand-ins under com.google.android.gms.maps are always at hand, so the check
 * answers SUCCESS whenever a context is given.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return context != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
