package com.samsung.android.snote.a;

import android.os.Build;

/**
 * Tells which picker API the running platform offers: from API 23 the pickers take setHour and
 * setMinute, before that setCurrentHour and setCurrentMinute.
 */
public final class DeviceApiLevel {

    private DeviceApiLevel() {
    }

    public static boolean useNewPicker() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean useLegacyPicker() {
        return Build.VERSION.SDK_INT < 23;
    }
}
