package com.samsung.android.snote.core;

/** Names of the system features the app asks the package manager for. */
public final class FeatureKeys {
    /** The pen feature that CommonUtils.hasSpenFeature checks. */
    public static final String SYSTEM_FEATURE = "com.sec.feature.spen_usp";

    private FeatureKeys() {
    }
}
