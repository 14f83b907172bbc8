/*
 * Static helpers that answer window-mode questions about an activity through SMultiWindowActivity.
 * The methods ending in 2 build a new wrapper around the activity on every call and forward one
 * query, so isMultiWindowOnly creates two wrappers. The remaining methods take an existing wrapper
 * and fall back when it is null: isMultiWindowMode wraps the activity instead, isNormalWindow
 * reports true, and getWindowRect returns null.
 */
package com.samsung.android.snote.control.core.init;

import android.app.Activity;
import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

public final class MultiWindowUtils
{
  public static int ZONE_NORMAL = 0;
  public static int ZONE_SCALE = 1;

  public static boolean isMultiWindow2(Activity paramActivity)
  {
    SMultiWindowActivity activity = new SMultiWindowActivity(paramActivity);
    return activity.isMultiWindow();
  }

  public static boolean isScaleWindow2(Activity paramActivity)
  {
    SMultiWindowActivity activity = new SMultiWindowActivity(paramActivity);
    return activity.isScaleWindow();
  }

  public static boolean isMultiWindowOnly(Activity paramActivity)
  {
    // True only when the activity is in multi-window mode and is not a scaled window.
    return (isMultiWindow2(paramActivity)) && (!isScaleWindow2(paramActivity));
  }

  public static int getZoneInfo2(Activity paramActivity)
  {
    SMultiWindowActivity activity = new SMultiWindowActivity(paramActivity);
    return activity.getZoneInfo();
  }

  public static Rect getRectInfo2(Activity paramActivity)
  {
    SMultiWindowActivity activity = new SMultiWindowActivity(paramActivity);
    return activity.getRectInfo();
  }

  /** Asks the given wrapper, or without one a new wrapper of the activity. */
  public static boolean isMultiWindowMode(SMultiWindowActivity multiWindowActivity, Activity activity)
  {
    return multiWindowActivity != null ? multiWindowActivity.isMultiWindow() : isMultiWindow2(activity);
  }

  /** Without a wrapper the window counts as normal. */
  public static boolean isNormalWindow(SMultiWindowActivity multiWindowActivity)
  {
    return multiWindowActivity == null || multiWindowActivity.isNormalWindow();
  }

  public static Rect getWindowRect(SMultiWindowActivity multiWindowActivity)
  {
    return multiWindowActivity != null ? multiWindowActivity.getRectInfo() : null;
  }
}
