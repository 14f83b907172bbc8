package com.samsung.android.snote.library.util.usage;

/**
 * Usage log feature name of the object menu's copy and cut.
 */
public final class CopyUsage {
    public static final String KEY = "COPY";

    private CopyUsage() {
    }
}
