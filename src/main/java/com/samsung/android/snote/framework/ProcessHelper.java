package com.samsung.android.snote.framework;

import android.content.Context;
import android.os.IBinder;

import com.samsung.android.snote.control.ui.util.DeviceExtras;

/**
 * Raises a process to foreground priority through the activity manager's setProcessForeground,
 * which only system apps may call; false where the device does not allow it.
 */
public final class ProcessHelper {
    private ProcessHelper() {
    }

    public static boolean setProcessForeground(IBinder token, int pid, boolean foreground, Context context) {
        try {
            Object activityManager = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault").invoke(null);
            DeviceExtras.call(activityManager, "setProcessForeground", new Class<?>[] {IBinder.class, int.class, boolean.class}, token, pid, foreground);
            return activityManager != null;
        } catch (Exception e) {
            return false;
        }
    }
}
