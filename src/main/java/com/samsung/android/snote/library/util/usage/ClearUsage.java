package com.samsung.android.snote.library.util.usage;

/**
 * Usage log feature name of the clipboard menu's clear.
 */
public final class ClearUsage {
    public static final String KEY = "CLEAR";

    private ClearUsage() {
    }
}
