/*
 * Gathers shared constants for the camera code: package and activity names, preference and extra
 * keys, intent actions, activity request and result codes, durations, aspect ratios and a content
 * URI. Fields in an interface are implicitly public, static and final, so any class can read them
 * through the interface name or by implementing it. All are compile-time constants except
 * BEST_PHOTO_URI, which is built when the interface is first initialized.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.net.Uri;

public interface Constants {
    String PACKAGE_NAME_GALLERY3D = "com.sec.android.gallery3d";
    String ACTIVITY_CLASS_NAME_GALLERY3D = "com.sec.android.gallery3d.app.GalleryActivity";
    String ACTIVITY_CLASS_NAME_VIDEO_PLAYER = "com.samsung.android.video.player.activity.MoviePlayer";

    String LAST_SAVED_CONTENT_URI = "last_saved_content_uri";
    String KEY_REVIEW_ON = "reviewon";
    String KEY_QUICK_VIEW = "quickview";

    int LAUNCH_DVFS_LOCK_DURATION = 2000; // 2000 msec
    int OVERHEAT_FINISH_TIMEOUT = 5000; // 5 seconds
    int REQUEST_STICKER_INPUT_TEXT = 2028;
    int REQUEST_UNINSTALL_STICKER = 2029;
    int LAUNCH_GALLERY_DVFS_LOCK_DURATION = 2000; // 2000 msec

    int SCREEN_FLASH_DURATION = 300;

    /**
     * Each double cast forces floating-point division; as plain ints, 16 / 9 would give 1 instead
     * of about 1.778. Writing the tall ratios over 18 keeps their half steps whole, so 39 / 18 ≈
     * 2.167 and 38 / 18 ≈ 2.111.
     */
    double SUPER_WIDE_ASPECT_RATIO = ((double) 37) / 18; // 18.5 : 9
    double ASPECT_RATIO_19DOT5_9 = ((double) 39) / 18;
    double ASPECT_RATIO_19_9 = ((double) 38) / 18;
    double WIDE_ASPECT_RATIO = ((double) 16) / 9;
    double NORMAL_ASPECT_RATIO = ((double) 4) / 3;
    double CIF_ASPECT_RATIO = ((double) 11) / 9;
    double SQUARE_ASPECT_RATIO = ((double) 1);

    float MAX_FONT_SCALE = 1.2f;
    float MULTI_WINDOW_FREE_FORM_DENSITY_RATIO = 0.75f;

    /* Common Camera Constants */
    int SECONDS_IN_A_MINUTE = 60;
    /**
     * Computed as 60 * 60 * 1000 = 3,600,000, well inside int range. It counts milliseconds, while
     * SECONDS_IN_A_MINUTE and ONE_SECOND count seconds, so callers must not mix these units.
     */
    int MILLISECONDS_IN_AN_HOUR = 60 * 60 * 1000;
    int ONE_SECOND = 1;
    /* End Common Camera Constants */

    String PATH_STICKER_OVERLAY = "/data/overlays/sticker/";

    String STICKER_CONTENT_CATEGORY_ID = "0000005279";

    String PREF_KEY_STICKER_INPUT_TEXT = "sticker_input_text";
    String SEM_MDNIE_SERVICE = "mDNIe";
    String MSCS_ON = "sys.mdniecontrolservice.mscon";
    String AAS_ON = "sys.aasservice.aason";
    String PREF_KEY_NETWORK_PERMISSION_ENABLED = "pref_network_permission_enabled";

    /**
     * Being a float, it makes an int divided by it yield a fraction, e.g. 128 / 256.0f = 0.5
     * rather than 0.
     */
    float AAS_BRIGHTNESS_VALUE_DIVIDE_FACTOR = 256.0f;
    int MOVE_THRESHOLD_FOR_ONE_TOUCH_SHOOTING = 15;
    int MINIMUM_REMAIN_TIME_TO_SNAPSHOT = 5; // 5 seconds

    /**
     * The request codes in this interface (2001 to 2032) are all distinct, as are the result codes
     * 3000 and 3100, so a result can be matched to its request; a new code must not reuse any of
     * them.
     */
    int REQUEST_COVER_GALLERY = 2017;
    int REQUEST_LOCATION_PERMISSION = 2026;
    String AP_THERMISTOR_PATH = "/sys/class/sec/sec-ap-thermistor/temperature";
    String FLASH_THERMISTOR_PATH = "/sys/class/sec/sec-cf-thermistor/temperature";
    String INTENT_ACTION_SCREEN_FRAME_RATE = "com.sec.android.intent.action.DVFS_LCD_FRAME_RATE";

    String INTENT_ACTION_ENABLE_VIBRATOR = "com.sec.android.app.camera.ENABLE_VIBRATOR";

    int REQUEST_RESOLUTION_SETTING_FRAGMENT = 2032;

    String STICKER_TYPE_D = "TypeD";

    // Recording constants
    int RECORDING_DEFAULT_TICK_INTERVAL_DURATION = 1000;

    int REQUEST_MORE_SETTING = 2022;
    int REQUEST_SEPARATED_SHOOTINGMODE = 2019;
    int TIMER_INTERVAL_CAPTURE_COUNT = 3;
    int REQUEST_TIMER_SETTING_FRAGMENT = 2031;
    int RESULT_RETURN_TO_CAMERA_FROM_BIXBY = 3000;
    String TOP_STICKER_DOWNLOAD_DEEP_LINK_URL = "samsungapps://StickerProductDetail/";

    String INTENT_VISION_INTELLIGENCE = "samsung.intentfilter.visionintelligence.camera";

    int PALM_DETECTION_SHUTTER_DELAY = 300; // ms

    int CAMERA_AUTO_BRIGHTNESS_LOWER_LIMIT = 120;
    int REQUEST_UNINSTALL_FILTER = 2027;
    String PACKAGE_NAME_QR_AGENT = "com.samsung.android.app.qragent";
    String SERVICE_NAME_QR_AGENT = "com.samsung.android.app.qragent.service.QRService";
    int REQUEST_SAMSUNG_APPS = 2015;
    String PACKAGE_NAME_SAMSUNG_APPS = "com.sec.android.app.samsungapps";
    String PACKAGE_NAME_VISION_INTELLIGENCE = "com.samsung.android.visionintelligence";
    int RESULT_RESET = 3100;

    int NUM_POINTER_ALLOWED_FOR_PINCH = 2;

    // Burst capture constants
    int BURST_CAPTURE_DVFS_LOCK_DURATION = 6500;

    String PACKAGE_NAME_DOCOMO_LAUNCHER = "com.nttdocomo.android.dhome";

    String PACKAGE_NAME_VIDEO_PLAYER = "com.samsung.android.video";

    /**
     * A negative sentinel, so it cannot collide with a real limit of zero or more.
     */
    int UNLIMITED_RECORDING_TIME = -1;

    String INTENT_ACTION_DISABLE_VIBRATOR = "com.sec.android.app.camera.DISABLE_VIBRATOR";
    String INTENT_ACTION_STOP_VOICE_NOTE = "com.sec.android.app.voicenote.rec_save";
    String INTENT_ACTION_STOP_VOICE_NOTE_PERMISSION = "com.sec.android.app.voicenote.Controller";
    String INTENT_ACTION_STOP_VOICE_RECORDER = "com.sec.android.app.voicerecorder.rec_save";
    int REQUEST_ATTACH_IMAGE = 2001;
    int REQUEST_ATTACH_VIDEO = 2002;
    String PACKAGE_NAME_CMH = "com.samsung.cmh";
    /**
     * Parses a content-scheme URI whose authority is PACKAGE_NAME_CMH, then appends the single
     * path segment "bestphoto". It therefore depends on PACKAGE_NAME_CMH, which is declared before
     * it.
     */
    Uri BEST_PHOTO_URI = Uri.withAppendedPath(Uri.parse("content://" + Constants.PACKAGE_NAME_CMH), "bestphoto");

    String PERFORMANCE_TAG = "CameraPerformance";

    int TOP_STICKER_MAX_COUNT = 4;
}
