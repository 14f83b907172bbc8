/*
 * Stand-in for the multi-window facade system service of the maker's phones (the "multiwindow_facade"
 * service, a framework API that no registry serves). A plain device runs no scaled windows and no
 * task that it could minimize.
 */
package com.samsung.android.multiwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowFacade {

    public List<ComponentName> getRunningScaleWindows() {
        return new ArrayList<ComponentName>();
    }

    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum, int flags) {
        return new ArrayList<ActivityManager.RunningTaskInfo>();
    }

    public boolean minimizeTask(int taskId, Point point, boolean animate) {
        return false;
    }
}
