/*
 * Adapts SemFloatingFeature to FloatingFeatureInterface by forwarding each key lookup to the
 * shared instance from getInstance, so any exception or error reaches the caller unchanged.
 */
package com.samsung.android.spen.libse;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.spen.libinterface.FloatingFeatureInterface;

public class SeFloatingFeature implements FloatingFeatureInterface {
    @Override
    public String getString(String key) {
        try {
            return SemFloatingFeature.getInstance().getString(key);
        } catch (Exception | Error e) {
            throw e;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            // The default is passed on for the platform lookup to return, not applied here.
            return SemFloatingFeature.getInstance().getInt(key, defaultValue);
        } catch (Exception | Error e) {
            throw e;
        }
    }
}
