/*
 * Stand-in for the YouTube Android player API (a client library that no package registry serves).
 * The YouTube service app is absent on this host, so the service reports itself missing and a
 * player view fails its initialisation with SERVICE_MISSING, as the library does on such a device.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeApiServiceUtil {
    private static final String SERVICE_PACKAGE = "com.google.android.youtube";

    private YouTubeApiServiceUtil() {
    }

    /** SUCCESS when the YouTube app is installed, else SERVICE_MISSING. */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
