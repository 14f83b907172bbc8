package com.samsung.android.spen.libinterface;

/**
 * Reads the device's floating feature values.
 */
public interface FloatingFeatureInterface {
    String getString(String key);

    int getInt(String key, int defaultValue);
}
