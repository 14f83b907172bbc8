/*
 * Persists per-camera capability lists (video sizes, picture sizes, focus modes, flash modes) and
 * a facing value in the default SharedPreferences. Keys are a fixed prefix plus the camera id.
 * Each value is stored together with a companion key holding Build.DISPLAY at write time, and a
 * read returns the value only while that companion still equals the current Build.DISPLAY, so a
 * system build change invalidates every entry. A miss yields null, or -100 for facing, and the
 * matching update method stores fresh data. List text is produced and parsed by ProviderUtil and
 * ProviderUtil.Size.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;

public class CameraParameterCache {
  private static final String TAG = "RCL/2.1.53/" + CameraParameterCache.class.getSimpleName();

  /**
   * Each constant is a prefix with the camera id appended, so id 1 gives
   * "CachedSupportedVideoSizes_Build_Camera1" and separate cameras never share an entry.
   */
  private static final String VIDEO_SIZE_BUILD_KEY = "CachedSupportedVideoSizes_Build_Camera";
  private static final String VIDEO_SIZE_KEY = "CachedSupportedVideoSizes_Sizes_Camera";
  private static final String PICTURE_SIZE_BUILD_KEY = "CachedSupportedPictureSizes_Build_Camera";
  private static final String PICTURE_SIZE_KEY = "CachedSupportedPictureSizes_Sizes_Camera";
  private static final String FLASH_MODE_BUILD_KEY = "CachedSupportedFlashModes_Build_Camera";
  private static final String FLASH_MODE_KEY = "CachedSupportedFlashModes_Modes_Camera";
  private static final String FOCUS_MODE_BUILD_KEY = "CachedSupportedFocusModes_Build_Camera";
  private static final String FOCUS_MODE_KEY = "CachedSupportedFocusModes_Modes_Camera";
  private static final String FACING_BUILD_KEY = "CachedFacing_Build_Camera";
  private static final String FACING_KEY = "CachedFacing_Camera";

  /**
   * Returns null when the build key is absent, the stored build differs from Build.DISPLAY, or the
   * size key is absent; otherwise it parses the stored text into sizes.
   */
  public static List<ProviderUtil.Size> getCachedVideoSizes(Context context, int id) {
    List<ProviderUtil.Size> result = null;

    String buildKey = VIDEO_SIZE_BUILD_KEY + id;
    String modeKey = VIDEO_SIZE_KEY + id;

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String buildDisplay = sharedPreferences.getString(buildKey, null);
    Log.d(TAG, buildKey + ":" + buildDisplay);

    // The build is checked before the value is read, so a list saved under another build is
    // ignored, although it stays in preferences until overwritten.
    if (buildDisplay != null && buildDisplay.equals(Build.DISPLAY)) {
      String value = sharedPreferences.getString(modeKey, null);
      Log.d(TAG, modeKey + ":" + value);

      if (value != null) {
        result = ProviderUtil.Size.stringToList(value);
      }
    }

    return result;
  }

  /**
   * Same lookup as getCachedVideoSizes, over the picture-size keys.
   */
  public static List<ProviderUtil.Size> getCachedPictureSizes(Context context, int id) {
    List<ProviderUtil.Size> result = null;

    String buildKey = PICTURE_SIZE_BUILD_KEY + id;
    String modeKey = PICTURE_SIZE_KEY + id;

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String buildDisplay = sharedPreferences.getString(buildKey, null);
    Log.d(TAG, buildKey + ":" + buildDisplay);

    if (buildDisplay != null && buildDisplay.equals(Build.DISPLAY)) {
      String value = sharedPreferences.getString(modeKey, null);
      Log.d(TAG, modeKey + ":" + value);

      if (value != null) {
        result = ProviderUtil.Size.stringToList(value);
      }
    }

    return result;
  }

  /**
   * Modes are plain strings, so ProviderUtil.stringToList parses them instead of the Size parser.
   */
  public static List<String> getCachedFocusModes(Context context, int id) {
    List<String> result = null;

    String buildKey = FOCUS_MODE_BUILD_KEY + id;
    String modeKey = FOCUS_MODE_KEY + id;

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String buildDisplay = sharedPreferences.getString(buildKey, null);
    Log.d(TAG, buildKey + ":" + buildDisplay);

    if (buildDisplay != null && buildDisplay.equals(Build.DISPLAY)) {
      String value = sharedPreferences.getString(modeKey, null);
      Log.d(TAG, modeKey + ":" + value);

      if (value != null) {
        result = ProviderUtil.stringToList(value);
      }
    }

    return result;
  }

  /**
   * Same lookup as getCachedFocusModes, over the flash-mode keys.
   */
  public static List<String> getCachedFlashModes(Context context, int id) {
    List<String> result = null;

    String buildKey = FLASH_MODE_BUILD_KEY + id;
    String modeKey = FLASH_MODE_KEY + id;

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String buildDisplay = sharedPreferences.getString(buildKey, null);
    Log.d(TAG, buildKey + ":" + buildDisplay);

    if (buildDisplay != null && buildDisplay.equals(Build.DISPLAY)) {
      String value = sharedPreferences.getString(modeKey, null);
      Log.d(TAG, modeKey + ":" + value);

      if (value != null) {
        result = ProviderUtil.stringToList(value);
      }
    }

    return result;
  }

  /**
   * The build string and the list go through one editor, so both keys are stored together. apply
   * updates the in-memory preferences at once and writes to disk in the background, so a following
   * get sees the new entry.
   */
  public static void updateVideoSizes(Context context, int id, List<ProviderUtil.Size> sizes) {
    String buildKey = VIDEO_SIZE_BUILD_KEY + id;
    String modeKey = VIDEO_SIZE_KEY + id;

    // Size.listToString must stay the inverse of Size.stringToList, which getCachedVideoSizes uses
    // to read this text back.
    String sizesString = ProviderUtil.Size.listToString(sizes);
    Log.d(TAG, modeKey + ":" + sizesString);

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putString(buildKey, Build.DISPLAY);
    editor.putString(modeKey, sizesString);

    editor.apply();
  }

  /**
   * Same write as updateVideoSizes, under the picture-size keys.
   */
  public static void updatePictureSizes(Context context, int id, List<ProviderUtil.Size> sizes) {
    String buildKey = PICTURE_SIZE_BUILD_KEY + id;
    String modeKey = PICTURE_SIZE_KEY + id;

    String sizesString = ProviderUtil.Size.listToString(sizes);
    Log.d(TAG, modeKey + ":" + sizesString);

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putString(buildKey, Build.DISPLAY);
    editor.putString(modeKey, sizesString);

    editor.apply();
  }

  /**
   * ProviderUtil.listToString here must pair with ProviderUtil.stringToList in
   * getCachedFocusModes.
   */
  public static void updateFocusModes(Context context, int id, List<String> values) {
    String buildKey = FOCUS_MODE_BUILD_KEY + id;
    String modeKey = FOCUS_MODE_KEY + id;

    String valuesString = ProviderUtil.listToString(values);
    Log.d(TAG, modeKey + ":" + valuesString);

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putString(buildKey, Build.DISPLAY);
    editor.putString(modeKey, valuesString);

    editor.apply();
  }

  /**
   * Same write as updateFocusModes, under the flash-mode keys.
   */
  public static void updateFlashModes(Context context, int id, List<String> values) {
    String buildKey = FLASH_MODE_BUILD_KEY + id;
    String modeKey = FLASH_MODE_KEY + id;

    String valuesString = ProviderUtil.listToString(values);
    Log.d(TAG, modeKey + ":" + valuesString);

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putString(buildKey, Build.DISPLAY);
    editor.putString(modeKey, valuesString);

    editor.apply();
  }

  /**
   * Returns -100 both when the build differs and when no facing was stored, so callers test for
   * -100 to detect any miss.
   */
  public static int getCachedFacing(Context context, int id) {
    String buildKey = FACING_BUILD_KEY + id;
    String modeKey = FACING_KEY + id;
    // -100 means no valid cached value
    int result = -100;

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String buildDisplay = sharedPreferences.getString(buildKey, null);
    Log.d(TAG, buildKey + ":" + buildDisplay);

    if (buildDisplay != null && buildDisplay.equals(Build.DISPLAY)) {
      // The -100 default covers a build key that exists without its facing value.
      result = sharedPreferences.getInt(modeKey, -100);
      Log.d(TAG, modeKey + ":" + result);
    }

    return result;
  }

  public static void updateFacing(Context context, int id, int val) {
    String buildKey = FACING_BUILD_KEY + id;
    String modeKey = FACING_KEY + id;

    Log.d(TAG, modeKey + ":" + val);

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(buildKey, Build.DISPLAY);
    // Facing is stored as an int, unlike the string lists; the build key is still a string, so all
    // build checks are the same.
    editor.putInt(modeKey, val);

    editor.apply();
  }
}
