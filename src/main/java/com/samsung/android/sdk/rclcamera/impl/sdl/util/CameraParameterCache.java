/*
 * Each cached item is stored as two preference entries, a value key and a build key, both with the
 * camera's facing number appended. The getters return a value only when the stored build string
 * equals the current Build.DISPLAY, and the update methods write both entries together. Lists are
 * converted to and from strings by ProviderUtil, so the getters rely on the format the update
 * methods wrote. A null return, or -100 for facing, means there is no usable entry.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;

/*
 * Caches supported camera parameter lists per camera in the default
 * shared preferences; entries are valid only for the build they were stored with.
 */
public class CameraParameterCache {
    private static final String TAG = "RCL/2.0.64/" + CameraParameterCache.class.getSimpleName();

    /**
     * The facing number is appended to each key: facing 1 gives
     * "CachedSupportedVideoSizes_Sizes_Camera1", paired with
     * "CachedSupportedVideoSizes_Build_Camera1".
     */
    private static final String VIDEO_SIZE_KEY = "CachedSupportedVideoSizes_Sizes_Camera";
    private static final String VIDEO_SIZE_BUILD_KEY = "CachedSupportedVideoSizes_Build_Camera";
    private static final String PICTURE_SIZE_KEY = "CachedSupportedPictureSizes_Sizes_Camera";
    private static final String PICTURE_SIZE_BUILD_KEY = "CachedSupportedPictureSizes_Build_Camera";
    private static final String FOCUS_MODE_KEY = "CachedSupportedFocusModes_Modes_Camera";
    private static final String FOCUS_MODE_BUILD_KEY = "CachedSupportedFocusModes_Build_Camera";
    private static final String FLASH_MODE_KEY = "CachedSupportedFlashModes_Modes_Camera";
    private static final String FLASH_MODE_BUILD_KEY = "CachedSupportedFlashModes_Build_Camera";
    private static final String FACING_KEY = "CachedFacing_Camera";
    private static final String FACING_BUILD_KEY = "CachedFacing_Build_Camera";

    /**
     * Returns null when the build entry is absent, when it was written under a different
     * Build.DISPLAY, or when the value entry is absent. Otherwise it returns the stored string
     * parsed by ProviderUtil.Size.stringToList.
     */
    public static List<ProviderUtil.Size> getCachedVideoSizes(Context context, int facing) {
        List<ProviderUtil.Size> ret = null;
        String build_key = VIDEO_SIZE_BUILD_KEY + facing;
        String key = VIDEO_SIZE_KEY + facing;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String prevBuild = prefs.getString(build_key, null);
        Log.d(TAG, build_key + ":" + prevBuild);
        // Any change in Build.DISPLAY makes the entry stale without deleting it; the next update
        // overwrites both entries.
        if (prevBuild != null && prevBuild.equals(Build.DISPLAY)) {
            String value = prefs.getString(key, null);
            Log.d(TAG, key + ":" + value);
            if (value != null) {
                ret = ProviderUtil.Size.stringToList(value);
            }
        }
        return ret;
    }

    /**
     * Same check and the same null cases as getCachedVideoSizes, under the picture-size keys.
     */
    public static List<ProviderUtil.Size> getCachedPictureSizes(Context context, int facing) {
        List<ProviderUtil.Size> ret = null;
        String build_key = PICTURE_SIZE_BUILD_KEY + facing;
        String key = PICTURE_SIZE_KEY + facing;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String prevBuild = prefs.getString(build_key, null);
        Log.d(TAG, build_key + ":" + prevBuild);
        if (prevBuild != null && prevBuild.equals(Build.DISPLAY)) {
            String value = prefs.getString(key, null);
            Log.d(TAG, key + ":" + value);
            if (value != null) {
                ret = ProviderUtil.Size.stringToList(value);
            }
        }
        return ret;
    }

    /**
     * Plain string lists are parsed with ProviderUtil.stringToList rather than the Size variant,
     * matching how updateFocusModes writes them.
     */
    public static List<String> getCachedFocusModes(Context context, int facing) {
        List<String> ret = null;
        String build_key = FOCUS_MODE_BUILD_KEY + facing;
        String key = FOCUS_MODE_KEY + facing;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String prevBuild = prefs.getString(build_key, null);
        Log.d(TAG, build_key + ":" + prevBuild);
        if (prevBuild != null && prevBuild.equals(Build.DISPLAY)) {
            String value = prefs.getString(key, null);
            Log.d(TAG, key + ":" + value);
            if (value != null) {
                ret = ProviderUtil.stringToList(value);
            }
        }
        return ret;
    }

    /**
     * Same as getCachedFocusModes, under the flash-mode keys.
     */
    public static List<String> getCachedFlashModes(Context context, int facing) {
        List<String> ret = null;
        String build_key = FLASH_MODE_BUILD_KEY + facing;
        String key = FLASH_MODE_KEY + facing;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String prevBuild = prefs.getString(build_key, null);
        Log.d(TAG, build_key + ":" + prevBuild);
        if (prevBuild != null && prevBuild.equals(Build.DISPLAY)) {
            String value = prefs.getString(key, null);
            Log.d(TAG, key + ":" + value);
            if (value != null) {
                ret = ProviderUtil.stringToList(value);
            }
        }
        return ret;
    }

    /**
     * Stores the current Build.DISPLAY next to the value in the same editor, so a later getter
     * accepts the value only on the same build.
     */
    public static void updateVideoSizes(Context context, int facing, List<ProviderUtil.Size> values) {
        String build_key = VIDEO_SIZE_BUILD_KEY + facing;
        String key = VIDEO_SIZE_KEY + facing;
        Log.d(TAG, key + ":" + ProviderUtil.Size.listToString(values));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(build_key, Build.DISPLAY);
        edit.putString(key, ProviderUtil.Size.listToString(values));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right afterwards already sees the new value.
        edit.apply();
    }

    /**
     * Same as updateVideoSizes, under the picture-size keys.
     */
    public static void updatePictureSizes(Context context, int facing, List<ProviderUtil.Size> values) {
        String build_key = PICTURE_SIZE_BUILD_KEY + facing;
        String key = PICTURE_SIZE_KEY + facing;
        Log.d(TAG, key + ":" + ProviderUtil.Size.listToString(values));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(build_key, Build.DISPLAY);
        edit.putString(key, ProviderUtil.Size.listToString(values));
        edit.apply();
    }

    /**
     * Serialized with ProviderUtil.listToString, which getCachedFocusModes parses back with
     * stringToList.
     */
    public static void updateFocusModes(Context context, int facing, List<String> values) {
        String build_key = FOCUS_MODE_BUILD_KEY + facing;
        String key = FOCUS_MODE_KEY + facing;
        Log.d(TAG, key + ":" + ProviderUtil.listToString(values));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(build_key, Build.DISPLAY);
        edit.putString(key, ProviderUtil.listToString(values));
        edit.apply();
    }

    /**
     * Same as updateFocusModes, under the flash-mode keys.
     */
    public static void updateFlashModes(Context context, int facing, List<String> values) {
        String build_key = FLASH_MODE_BUILD_KEY + facing;
        String key = FLASH_MODE_KEY + facing;
        Log.d(TAG, key + ":" + ProviderUtil.listToString(values));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(build_key, Build.DISPLAY);
        edit.putString(key, ProviderUtil.listToString(values));
        edit.apply();
    }

    /**
     * Here facing is only the key suffix; the returned int is whatever updateFacing stored under
     * it. -100 is returned when the build entry is missing or stale, and also as getInt's default
     * when the value entry is absent.
     */
    public static int getCachedFacing(Context context, int facing) {
        int ret_facing = -100;
        String build_key = FACING_BUILD_KEY + facing;
        String key = FACING_KEY + facing;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String prevBuild = prefs.getString(build_key, null);
        Log.d(TAG, build_key + ":" + prevBuild);
        if (prevBuild != null && prevBuild.equals(Build.DISPLAY)) {
            ret_facing = prefs.getInt(key, -100);
            Log.d(TAG, key + ":" + ret_facing);
        }
        return ret_facing;
    }

    /**
     * Stores the value with putInt, so it has to be read back with getInt, as getCachedFacing
     * does, while the build entry is still a string.
     */
    public static void updateFacing(Context context, int facing, int value) {
        String build_key = FACING_BUILD_KEY + facing;
        String key = FACING_KEY + facing;
        Log.d(TAG, key + ":" + value);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(build_key, Build.DISPLAY);
        edit.putInt(key, value);
        edit.apply();
    }

}
