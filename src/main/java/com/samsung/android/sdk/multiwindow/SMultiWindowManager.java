/*
 * Gives app code one shared access point to the device's multi-window service, with empty, null or
 * false results when that service is absent. The private constructor looks up the facade once, and
 * each method then either forwards to it or takes its fallback.
 */
package com.samsung.android.sdk.multiwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.samsung.android.multiwindow.MultiWindowFacade;

import java.util.ArrayList;
import java.util.List;

public class SMultiWindowManager
{
  public static final int GET_TASK_ALLSTATE = 0;
  public static final int GET_TASK_CURRENT_USER_ONLY = 2;
  public static final int GET_TASK_RESUMED_ONLY = 1;
  private static final String TAG = "SMultiWindowManager";
  /**
   * Created lazily by getInstance from the first caller's context; contexts passed on later calls
   * are ignored.
   */
  private static SMultiWindowManager sInstance = null;
  private MultiWindowFacade mMultiWindowFacade = null;
  
  private SMultiWindowManager(Context context)
  {
    try
    {
      // getSystemService returns null for an unknown service name, and the NoClassDefFoundError
      // catch covers devices without the facade class, so in both cases the field stays null and
      // every method takes its fallback.
      this.mMultiWindowFacade = ((MultiWindowFacade)context.getSystemService("multiwindow_facade"));
    }
    catch (NoClassDefFoundError e) {
      // The multi-window framework is not available on this device
    }
  }
  
  public static SMultiWindowManager getInstance(Context context)
  {
    if (sInstance == null) {
      sInstance = new SMultiWindowManager(context);
    }
    return sInstance;
  }
  
  public ArrayList<ComponentName> getRunningScaleWindows()
  {
    if (this.mMultiWindowFacade != null) {
      return (ArrayList)this.mMultiWindowFacade.getRunningScaleWindows();
    }
    return new ArrayList();
  }
  
  public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum, int flags)
  {
    if (this.mMultiWindowFacade != null) {
      return this.mMultiWindowFacade.getRunningTasks(maxNum, flags);
    }
    Log.e("SMultiWindowManager", "The mMultiWindowFacade is null");
    // Unlike the other methods, this returns null rather than an empty value, so callers must
    // check for it.
    return null;
  }
  
  public boolean minimizeTask(int taskId, Point point, boolean animate)
  {
    boolean result = false;
    // NoSuchMethodError is caught for a facade that lacks minimizeTask, leaving the result false
    // just as when the facade is missing.
    try
    {
      if (this.mMultiWindowFacade != null) {
        result = this.mMultiWindowFacade.minimizeTask(taskId, point, animate);
      } else {
        Log.e("SMultiWindowManager", "The mMultiWindowFacade is null");
      }
    }
    catch (NoSuchMethodError e)
    {
      Log.e("SMultiWindowManager", "There is no method minimizeTask()");
    }
    return result;
  }
}
