package com.samsung.android.feature;

/**
 * Stand-in for the device maker's platform feature table (com.samsung.android.feature), which
 * only exists on the maker's firmware. A plain device declares no floating feature, so every
 * lookup answers the caller's default.
 */
public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String tag, boolean defValue) {
        return defValue;
    }

    public int getInt(String tag, int defValue) {
        return defValue;
    }

    public String getString(String tag) {
        return "";
    }

    public String getString(String tag, String defValue) {
        return defValue;
    }
}
