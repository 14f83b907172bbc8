/*
 * Stand-in for the device maker's per-device camera configuration
 * (com.samsung.android.camera.config.CameraDeviceConfig), which no registry serves: the constants
 * of one plain device with a 4:3 12-megapixel back camera with flash, an 8-megapixel front camera,
 * recording up to UHD and no SD card. Picture sizes are "WxH", "" where the device has none;
 * a camcorder feature map tells, per recording size, its preview size and what works with it.
 */
package com.samsung.android.camera.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CameraDeviceConfig {

    public static final boolean backFlashSupported = true;
    public static final boolean sdCardSupported = false;
    public static final boolean forcedShutterSound = false;
    public static final boolean forcedShutterSoundSecondary = false;

    public static final boolean CONTINUOUS_FOCUS_DEFAULT = true;
    public static final boolean TOUCH_AF_ENABLED = true;
    public static final boolean TOUCH_AF_DURING_RECORDING_SUPPORTED = true;
    public static final boolean RECORDING_CAF_ENABLED = true;
    public static final boolean PHASE_AF_ENABLED = false;
    public static final boolean RECORDING_CAMERA_SWITCH_SUPPORTED = false;
    public static final boolean SAVE_AS_FLIPPED_DEFAULT = false;
    public static final boolean SUPPORT_COVER_CAMERA = false;
    public static final boolean SUPPORT_PREVIEW_BEAUTY = false;
    public static final boolean SUPPORT_VIDEO_SNAPSHOT = true;
    public static final boolean SUPPORT_BACK_CAMCORDER_FORCED_RESOLUTION = false;
    public static final int MAX_SAVING_TASK_QUEUE_SIZE = 5;

    public static final String BACK_CAMERA_RESOLUTION = "4128x3096";
    public static final String FRONT_CAMERA_RESOLUTION = "3264x2448";
    public static final String BACK_CAMCORDER_RESOLUTION = "1920x1080";
    public static final String FRONT_CAMCORDER_RESOLUTION = "1920x1080";
    public static final String BACK_CAMCORDER_FORCED_RESOLUTION = "";

    public static final String BACK_PICTURE_SIZE_1 = "4128x3096";
    public static final String BACK_PICTURE_SIZE_2 = "4128x2322";
    public static final String BACK_PICTURE_SIZE_3 = "";
    public static final String BACK_PICTURE_SIZE_4 = "";
    public static final String BACK_PICTURE_SIZE_5 = "";
    public static final String BACK_PICTURE_SIZE_6 = "";
    public static final String BACK_PICTURE_SIZE_7 = "";
    public static final String BACK_PICTURE_SIZE_8 = "";
    public static final String BACK_PICTURE_SIZE_9 = "";
    public static final String BACK_PICTURE_SIZE_10 = "";
    public static final String BACK_PICTURE_SIZE_11 = "";
    public static final String BACK_PICTURE_SIZE_12 = "";
    public static final String FRONT_PICTURE_SIZE_1 = "3264x2448";
    public static final String FRONT_PICTURE_SIZE_2 = "3264x1836";
    public static final String FRONT_PICTURE_SIZE_3 = "";
    public static final String FRONT_PICTURE_SIZE_4 = "";
    public static final String FRONT_PICTURE_SIZE_5 = "";
    public static final String FRONT_PICTURE_SIZE_6 = "";
    public static final String FRONT_PICTURE_SIZE_7 = "";
    public static final String FRONT_PICTURE_SIZE_8 = "";
    public static final String FRONT_PICTURE_SIZE_9 = "";
    public static final String FRONT_PICTURE_SIZE_10 = "";
    public static final String FRONT_PICTURE_SIZE_11 = "";
    public static final String FRONT_PICTURE_SIZE_12 = "";

    public static final Map<String, String> BACK_CAMCORDER_FEATURE_640X480 = feature("640x480", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_1920X1080 = feature("1920x1080", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_1280X720 = feature("1280x720", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_720X480 = feature("720x480", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_320X240 = feature("320x240", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_176X144 = feature("176x144", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_2560X1440 = feature("2560x1440", false);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_1440X1080 = feature("1440x1080", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_3840X2160 = feature("3840x2160", false);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_1920X1080_60FPS = feature("1920x1080", false);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_1072X1072 = feature("1072x1072", true);
    public static final Map<String, String> BACK_CAMCORDER_FEATURE_1440X1440 = feature("1440x1440", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_640X480 = feature("640x480", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_1920X1080 = feature("1920x1080", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_1280X720 = feature("1280x720", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_720X480 = feature("720x480", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_320X240 = feature("320x240", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_176X144 = feature("176x144", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_2560X1440 = feature("2560x1440", false);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_1072X1072 = feature("1072x1072", true);
    public static final Map<String, String> FRONT_CAMCORDER_FEATURE_1440X1440 = feature("1440x1440", true);

    private CameraDeviceConfig() {
    }

    /** The features of one recording size: its preview size, and snapshot, effects, VDIS, tracking. */
    static Map<String, String> feature(String size, boolean vdis) {
        Map<String, String> feature = new HashMap<>();
        feature.put("value", "true");
        feature.put("preview-size", size);
        feature.put("snapshot-support", "true");
        feature.put("snapshot-size", size);
        feature.put("hdr", "false");
        feature.put("effect", "true");
        feature.put("vdis", Boolean.toString(vdis));
        feature.put("object-tracking", "true");
        feature.put("seamless-zoom-support", "false");
        return Collections.unmodifiableMap(feature);
    }
}
