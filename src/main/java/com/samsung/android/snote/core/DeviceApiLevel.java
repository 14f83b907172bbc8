package com.samsung.android.snote.core;

/**
 * The platform level the stroke search provider found at its start: a dual-screen (SDL) device,
 * a device with the system feature of FeatureKeys, or neither.
 */
public final class DeviceApiLevel {
    public static final int LEVEL_DEFAULT = 0;
    public static final int LEVEL_FEATURE = 1;
    public static final int LEVEL_SDL = 2;

    private static int level = LEVEL_DEFAULT;

    private DeviceApiLevel() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }
}
