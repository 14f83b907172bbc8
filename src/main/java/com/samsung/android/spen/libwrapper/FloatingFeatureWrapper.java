package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.FloatingFeatureInterface;
import com.samsung.android.spen.libsdl.SdlFloatingFeature;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

/**
 * Reads floating features through the platform library the device has. Where the device has
 * none, every key reads as unset: an empty string or the given default.
 */
public class FloatingFeatureWrapper implements FloatingFeatureInterface {
    private final FloatingFeatureInterface mInstance;

    private FloatingFeatureWrapper(FloatingFeatureInterface instance) {
        mInstance = instance;
    }

    public static FloatingFeatureWrapper create(Context context) throws PlatformException {
        if (context == null) {
            throw new PlatformException("context is null");
        }
        return new FloatingFeatureWrapper(new SdlFloatingFeature());
    }

    @Override
    public String getString(String key) {
        try {
            String value = mInstance.getString(key);
            return value == null ? "" : value;
        } catch (Exception | LinkageError e) {
            return "";
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            return mInstance.getInt(key, defaultValue);
        } catch (Exception | LinkageError e) {
            return defaultValue;
        }
    }
}
