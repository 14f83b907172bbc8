package com.samsung.android.sdk.multiwindow;

/**
 * Stand-in for the platform's multi-window constants, read by reflection on the device.
 */
public class SMultiWindowReflator {
    /** Window mode options of the window manager policy. */
    public static class WindowManagerPolicy {
        public static final int WINDOW_MODE_OPTION_SPLIT_ZONE_UNKNOWN = 0;
        public static final int WINDOW_MODE_OPTION_SPLIT_ZONE_A = 1;
        public static final int WINDOW_MODE_OPTION_SPLIT_ZONE_B = 2;
        public static final int WINDOW_MODE_OPTION_SPLIT_ZONE_FULL = 15;
    }
}
