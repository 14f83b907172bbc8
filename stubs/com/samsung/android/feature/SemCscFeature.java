/* Stand-in for the device maker's carrier feature table (com.samsung.android.feature.SemCscFeature), which no registry serves: this build has no carrier customisation, so each feature gives its default. */
package com.samsung.android.feature;

public class SemCscFeature {
    private static final SemCscFeature sInstance = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String tag) {
        return false;
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        return defaultValue;
    }
}
