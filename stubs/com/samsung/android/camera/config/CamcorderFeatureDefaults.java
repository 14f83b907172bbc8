/*
 * Stand-in for the device maker's default camcorder features
 * (com.samsung.android.camera.config.CamcorderFeatureDefaults), which no registry serves: the
 * features of a recording size that the device configuration does not list (full HD's).
 */
package com.samsung.android.camera.config;

import java.util.Map;

public final class CamcorderFeatureDefaults {

    private static final Map<String, String> DEFAULT_FEATURE = CameraDeviceConfig.feature("1920x1080", true);

    private CamcorderFeatureDefaults() {
    }

    public static Map<String, String> getDefaultFeature() {
        return DEFAULT_FEATURE;
    }
}
