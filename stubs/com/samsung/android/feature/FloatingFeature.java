package com.samsung.android.feature;

/**
 * Stand-in for the older name of the device maker's platform feature table
 * (com.samsung.android.feature), which only exists on the maker's firmware. A plain device
 * declares no floating feature, so every feature answers disabled.
 */
public class FloatingFeature {
    private static final FloatingFeature sInstance = new FloatingFeature();

    public static FloatingFeature getInstance() {
        return sInstance;
    }

    public boolean getEnableStatus(String tag) {
        return false;
    }
}
