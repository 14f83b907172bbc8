package com.samsung.android.sdk.rclcamera.interfaces.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells which of the maker's camera platforms the device has.
 */
public class PlatformUtils {

    private PlatformUtils() {
    }

    /**
     * Whether the device runs the newer platform (its build carries a SEM_INT version), whose
     * camera is SemCamera; older ones have SecCamera.
     */
    public static boolean isSemDevice(Context context) {
        try {
            return Build.VERSION.class.getField("SEM_INT").getInt(null) > 0;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
    }
}
