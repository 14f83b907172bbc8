/*
 * Reads device feature values by tag through one SemFloatingFeature instance, fetched once when
 * the class loads, and passes the caller's default value along with each lookup.
 */
package com.samsung.android.camera.core2.util;

import com.samsung.android.feature.SemFloatingFeature;

public class FloatingFeatureUtils {
    private static final SemFloatingFeature FLOATING_FEATURE = SemFloatingFeature.getInstance();

    public static boolean getFeatureBoolean(String tag, boolean defValue) {
        return FLOATING_FEATURE.getBoolean(tag, defValue);
    }

    public static int getFeatureInt(String tag, int defValue) {
        return FLOATING_FEATURE.getInt(tag, defValue);
    }

    public static String getFeatureString(String tag, String defValue) {
        return FLOATING_FEATURE.getString(tag, defValue);
    }
}
