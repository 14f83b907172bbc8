/*
 * Reads and writes int and boolean values under a caller-given key in the app's default shared
 * preferences. The store is fetched from the given context on every call, so nothing is cached
 * here. Loads give the stored value, or the caller's default when the key is absent.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the camera settings that are kept across sessions, in the default shared
 * preferences (the same store as CameraParameterCache).
 */
public class SharedPreferencesHelper {

    public static int loadPreferences(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static boolean loadPreferences(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void savePreferences(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        // apply() updates the in-memory store at once and writes to disk in the background, so a
        // load right after this sees the new value. A key should keep one type, because reading a
        // boolean key through the int load throws ClassCastException.
        editor.apply();
    }

    public static void savePreferences(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
