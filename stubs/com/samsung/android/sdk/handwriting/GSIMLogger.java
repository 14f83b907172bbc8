/*
 * Stand-in for the handwriting SDK's usage logger, which reports feature use to the maker's usage
 * survey service (a service of the maker's devices that no registry serves): this build only writes
 * each entry to the Android log.
 */
package com.samsung.android.sdk.handwriting;

import android.content.Context;
import android.util.Log;

public final class GSIMLogger {

    private static final String TAG = "GSIMLogger";
    private static String sPackageName;

    private GSIMLogger() {
    }

    public static void init(Context context) {
        sPackageName = context == null ? null : context.getPackageName();
    }

    public static void insertLog(String feature, String extra) {
        Log.d(TAG, sPackageName + ": " + feature + " " + extra);
    }
}
