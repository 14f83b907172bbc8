/* Stand-in for the device maker's per-model camera feature table (com.samsung.android.camera.feature.CameraFeature), which no registry serves: this build knows no model, so it holds the common 12-megapixel sensor's sizes and no optional feature. */
package com.samsung.android.camera.feature;

public final class CameraFeature {
    public static final String RESOLUTION_4_3 = "4032x3024";
    public static final String RESOLUTION_16_9 = "4032x2268";
    public static final String RESOLUTION_1_1 = "3024x3024";
    public static final String RESOLUTION_19_9 = "4032x1908";
    public static final String RESOLUTION_19_5_9 = "4032x1960";
    public static final String RESOLUTION_WIDE_DEFAULT = RESOLUTION_19_9;
    public static boolean SHUTTER_SOUND_SETTING_SUPPORTED = false;

    private CameraFeature() {
    }
}
