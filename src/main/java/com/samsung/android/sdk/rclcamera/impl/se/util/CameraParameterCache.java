/*
 * Caches per-camera capability lists and the facing value in the default SharedPreferences so they
 * can be read without opening the camera. Each entry is a pair of keys, a stamp holding
 * Build.DISPLAY and the value, each formed by appending the camera id to a base name. Getters
 * return the value only when the stored stamp matches the current Build.DISPLAY, so after a system
 * build change every entry misses until its update method rewrites it. Callers read first, and on
 * a miss query the camera and call the matching update.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil$Size;

import java.util.List;

public class CameraParameterCache {
    private static final String TAG = "RCL/2.0.64/" + CameraParameterCache.class.getSimpleName();

    /**
     * Each kind of data has its own stamp key, so refreshing one kind never validates another kind
     * or another camera id.
     */
    private static final String VIDEO_SIZE_BUILD_KEY = "CachedSupportedVideoSizes_Build_Camera";
    private static final String VIDEO_SIZE_KEY = "CachedSupportedVideoSizes_Sizes_Camera";

    private static final String PICTURE_SIZE_BUILD_KEY = "CachedSupportedPictureSizes_Build_Camera";
    private static final String PICTURE_SIZE_KEY = "CachedSupportedPictureSizes_Sizes_Camera";

    private static final String FOCUS_MODE_BUILD_KEY = "CachedSupportedFocusModes_Build_Camera";
    private static final String FOCUS_MODE_KEY = "CachedSupportedFocusModes_Modes_Camera";

    private static final String FLASH_MODE_BUILD_KEY = "CachedSupportedFlashModes_Build_Camera";
    private static final String FLASH_MODE_KEY = "CachedSupportedFlashModes_Modes_Camera";

    private static final String FACING_BUILD_KEY = "CachedFacing_Build_Camera";
    private static final String FACING_KEY = "CachedFacing_Camera";

    public static List<ProviderUtil$Size> getCachedVideoSizes(Context context, int idCamera) {
        // Example: idCamera 1 gives the keys CachedSupportedVideoSizes_Build_Camera1 and
        // CachedSupportedVideoSizes_Sizes_Camera1.
        String buildMtpKey = VIDEO_SIZE_BUILD_KEY + idCamera;
        String sizeMtpKey = VIDEO_SIZE_KEY + idCamera;

        List<ProviderUtil$Size> videoSizes = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String build = sharedPreferences.getString(buildMtpKey, null);
        Log.d(TAG, buildMtpKey + ":" + build);
        // A missing stamp or one from another build returns null without reading the sizes,
        // signalling a miss.
        if (build != null && build.equals(Build.DISPLAY)) {
            String sizes = sharedPreferences.getString(sizeMtpKey, null);
            Log.d(TAG, sizeMtpKey + ":" + sizes);
            // A matching stamp with no stored value also returns null.
            if (sizes != null) {
                videoSizes = ProviderUtil$Size.stringToList(sizes);
            }
        }
        return videoSizes;
    }

    public static List<ProviderUtil$Size> getCachedPictureSizes(Context context, int idCamera) {

        String buildMtpKey = PICTURE_SIZE_BUILD_KEY + idCamera;
        String sizeMtpKey = PICTURE_SIZE_KEY + idCamera;

        List<ProviderUtil$Size> pictureSizes = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String build = sharedPreferences.getString(buildMtpKey, null);
        Log.d(TAG, buildMtpKey + ":" + build);
        // Same stamp rule as for video sizes but on the picture keys; null means there is no valid
        // entry.
        if (build != null && build.equals(Build.DISPLAY)) {
            String sizes = sharedPreferences.getString(sizeMtpKey, null);

            Log.d(TAG, sizeMtpKey + ":" + sizes);
            if (sizes != null) {
                pictureSizes = ProviderUtil$Size.stringToList(sizes);
            }
        }
        return pictureSizes;
    }

    /**
     * Modes are parsed with ProviderUtil.stringToList, while sizes use ProviderUtil$Size.stringToList. Each
     * entry must be written with the matching listToString.
     */
    public static List<String> getCachedFocusModes(Context context, int idCamera) {

        // Example: idCamera 0 gives CachedSupportedFocusModes_Build_Camera0 and
        // CachedSupportedFocusModes_Modes_Camera0.
        String buildMtpKey = FOCUS_MODE_BUILD_KEY + idCamera;
        String modesMtpKey = FOCUS_MODE_KEY + idCamera;

        List<String> focusModes = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String build = sharedPreferences.getString(buildMtpKey, null);
        Log.d(TAG, buildMtpKey + ":" + build);
        if (build != null && build.equals(Build.DISPLAY)) {
            String modes = sharedPreferences.getString(modesMtpKey, null);

            Log.d(TAG, modesMtpKey + ":" + modes);
            if (modes != null) {
                focusModes = ProviderUtil.stringToList(modes);
            }
        }
        return focusModes;
    }

    /**
     * Flash modes follow the same stamp check and parser as focus modes, under their own keys.
     */
    public static List<String> getCachedFlashModes(Context context, int idCamera) {
        String buildMtpKey = FLASH_MODE_BUILD_KEY + idCamera;
        String modesMtpKey = FLASH_MODE_KEY + idCamera;

        List<String> modes = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String build = sharedPreferences.getString(buildMtpKey, null);
        Log.d(TAG, buildMtpKey + ":" + build);
        if (build != null && build.equals(Build.DISPLAY)) {
            String cachedModes = sharedPreferences.getString(modesMtpKey, null);
            Log.d(TAG, modesMtpKey + ":" + cachedModes);
            if (cachedModes != null) {
                modes = ProviderUtil.stringToList(cachedModes);
            }
        }
        return modes;
    }

    /**
     * Overwrites any earlier entry for this camera id; the list is logged in its stored string
     * form first.
     */
    public static void updateVideoSizes(Context context, int idCamera, List<ProviderUtil$Size> videoSizeList) {

        String buildMtpKey = VIDEO_SIZE_BUILD_KEY + idCamera;
        String sizeMtpKey = VIDEO_SIZE_KEY + idCamera;

        Log.d(TAG, sizeMtpKey + ":" + ProviderUtil$Size.listToString(videoSizeList));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stamp and value go through one editor and are committed together by apply, which updates
        // the in-memory preferences at once and writes to disk in the background, so a following
        // getter in this process sees the new entry.
        editor.putString(buildMtpKey, Build.DISPLAY);
        // The list is stored in the string form from ProviderUtil$Size.listToString, which the
        // getter parses back with stringToList.
        editor.putString(sizeMtpKey, ProviderUtil$Size.listToString(videoSizeList));
        editor.apply();
    }

    /**
     * Same as updateVideoSizes but on the picture keys; stamp and list land in one apply.
     */
    public static void updatePictureSizes(Context context, int idCamera, List<ProviderUtil$Size> pictureSizeList) {

        String buildMtpKey = PICTURE_SIZE_BUILD_KEY + idCamera;
        String sizeMtpKey = PICTURE_SIZE_KEY + idCamera;

        Log.d(TAG, sizeMtpKey + ":" + ProviderUtil$Size.listToString(pictureSizeList));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(buildMtpKey, Build.DISPLAY);
        editor.putString(sizeMtpKey, ProviderUtil$Size.listToString(pictureSizeList));
        editor.apply();
    }

    public static void updateFocusModes(Context context, int idCamera, List<String> focusModes) {

        String buildMtpKey = FOCUS_MODE_BUILD_KEY + idCamera;
        String modeMtpKey = FOCUS_MODE_KEY + idCamera;

        Log.d(TAG, (modeMtpKey + ":" + ProviderUtil.listToString(focusModes)));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes the current build stamp so getCachedFocusModes accepts the entry until the build
        // changes.
        editor.putString(buildMtpKey, Build.DISPLAY);
        editor.putString(modeMtpKey, ProviderUtil.listToString(focusModes));
        editor.apply();
    }

    public static void updateFlashModes(Context context, int idCamera, List<String> flashModes) {

        String buildMtpKey = FLASH_MODE_BUILD_KEY + idCamera;
        String modeMtpKey = FLASH_MODE_KEY + idCamera;

        Log.d(TAG, modeMtpKey + ":" + ProviderUtil.listToString(flashModes));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(buildMtpKey, Build.DISPLAY);
        // Flash modes use the same string list encoding as focus modes.
        editor.putString(modeMtpKey, ProviderUtil.listToString(flashModes));
        editor.apply();
    }

    public static int getCachedFacing(Context context, int idCamera) {
        String buildMtpKey = FACING_BUILD_KEY + idCamera;
        String facingMtpKey = FACING_KEY + idCamera;

        // -100 is returned when the stamp is missing or from another build, and also when the
        // stamp matches but no facing int was stored.
        int cacheFacing = -100;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String build = sharedPreferences.getString(buildMtpKey, null);
        Log.d(TAG, buildMtpKey + ":" + build);
        if (build != null && build.equals(Build.DISPLAY)) {
            cacheFacing = sharedPreferences.getInt(facingMtpKey, -100);
            Log.d(TAG, facingMtpKey + ":" + cacheFacing);
        }
        return cacheFacing;
    }

    /**
     * Stamps the facing entry with the current build so getCachedFacing returns it until
     * Build.DISPLAY changes.
     */
    public static void updateFacing(Context context, int idCamera, int orientation) {
        String buildMtpKey = FACING_BUILD_KEY + idCamera;
        String orientationMtpKey = FACING_KEY + idCamera;

        Log.d(TAG, (orientationMtpKey + ":" + orientation));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(buildMtpKey, Build.DISPLAY);
        // The value passed as orientation is stored under the facing key that getCachedFacing
        // reads.
        editor.putInt(orientationMtpKey, orientation);
        editor.apply();
    }
}
