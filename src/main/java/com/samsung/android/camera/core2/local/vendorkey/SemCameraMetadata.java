/*
 * Defines the integer values that go with the vendor camera keys: AE, AF, AWB and effect modes,
 * feature identifiers, states, hints, shooting modes, stabilization and flip modes. The class is
 * abstract and holds only constants, so its values are reached by the class name or through
 * SemCameraCharacteristics, which extends it. Nothing in the code ties a constant to a key; the
 * pairing rests only on shared name prefixes, so each value has to be read against the key or
 * result it came from.
 */
package com.samsung.android.camera.core2.local.vendorkey;

/**
 * Every field is a public static final int set from a literal, so Java inlines it into calling
 * code at compile time; changing a value here takes effect only after callers are recompiled.
 */
public abstract class SemCameraMetadata {
    /**
     * Values repeat across groups: 101 is an AE, AF, AWB and effect mode and also a capture hint,
     * and 103 is both this AE mode and the fixed-face AF mode, so a bare int cannot be classified
     * without knowing its group.
     */
    public static final int CONTROL_AE_MODE_OFF_ALWAYS_FLASH = 103;
    public static final int CONTROL_AE_MODE_ON_ALWAYS_SCREEN_FLASH = 102;
    public static final int CONTROL_AE_MODE_ON_AUTO_SCREEN_FLASH = 101;
    public static final int CONTROL_AF_MODE_CONTROL_AF_MODE_FIXED_FACE = 103;
    public static final int CONTROL_AF_MODE_OBJECT_TRACKING_PICTURE = 101;
    public static final int CONTROL_AF_MODE_OBJECT_TRACKING_VIDEO = 102;
    /**
     * Feature identifiers run 0 through 7, with 100 set apart for the factory DRAM test; a list
     * holding 0 contains the LLS capture feature, so 0 is not a "none" value here.
     */
    public static final int CONTROL_AVAILABLE_FEATURE_BEAUTY_FACE = 7;
    public static final int CONTROL_AVAILABLE_FEATURE_BOKEH = 4;
    public static final int CONTROL_AVAILABLE_FEATURE_DUAL_ZOOM = 3;
    public static final int CONTROL_AVAILABLE_FEATURE_FACTORY_DRAM_TEST = 100;
    public static final int CONTROL_AVAILABLE_FEATURE_LLS_CAPTURE = 0;
    public static final int CONTROL_AVAILABLE_FEATURE_SHUTTER_NOTIFICATION = 1;
    public static final int CONTROL_AVAILABLE_FEATURE_SUPER_SLOW_MOTION = 2;
    public static final int CONTROL_AVAILABLE_FEATURE_VIDEO_BEAUTY_FACE = 6;
    public static final int CONTROL_AVAILABLE_FEATURE_ZOOM_IN_OUT_PHOTO = 5;
    public static final int CONTROL_AWB_MODE_KELVIN = 101;
    /**
     * Only SUCCESS is 0 and every other bokeh state is an error, so a nonzero test separates
     * failure from success, while the cause needs an equality check against 1, 11, 12, 21 or 31.
     */
    public static final int CONTROL_BOKEH_STATE_ERROR_DISTANCE_TOO_CLOSE = 12;
    public static final int CONTROL_BOKEH_STATE_ERROR_DISTANCE_TOO_FAR = 11;
    public static final int CONTROL_BOKEH_STATE_ERROR_INVALID_DEPTH = 1;
    public static final int CONTROL_BOKEH_STATE_ERROR_LENS_PARTIALLY_COVERED = 21;
    public static final int CONTROL_BOKEH_STATE_ERROR_LOW_LIGHT_CONDITION = 31;
    public static final int CONTROL_BOKEH_STATE_SUCCESS = 0;
    public static final int CONTROL_CAPTURE_HINT_ANIMATED_GIF = 2;
    public static final int CONTROL_CAPTURE_HINT_BURST = 1;
    public static final int CONTROL_CAPTURE_HINT_FACTORY_MAIN = 100;
    public static final int CONTROL_CAPTURE_HINT_FACTORY_SECONDARY = 101;
    public static final int CONTROL_CAPTURE_HINT_NONE = 0;
    public static final int CONTROL_EFFECT_MODE_BEAUTY = 101;
    /**
     * DRAM test states go NONE 0, CHECKING 1, then the two finished outcomes, fail 2 and success
     * 3.
     */
    public static final int CONTROL_FACTORY_DRAM_TEST_STATE_CHECKING = 1;
    public static final int CONTROL_FACTORY_DRAM_TEST_STATE_DONE_FAIL = 2;
    public static final int CONTROL_FACTORY_DRAM_TEST_STATE_DONE_SUCCESS = 3;
    public static final int CONTROL_FACTORY_DRAM_TEST_STATE_NONE = 0;
    public static final int CONTROL_LIGHT_CONDITION_ENABLE_MODE_FULL = 1;
    public static final int CONTROL_LIGHT_CONDITION_ENABLE_MODE_SIMPLE = 0;
    /**
     * Light condition values are not contiguous: only 0, 16 to 18 and 32 to 34 are defined, so
     * code must not treat them as an index range.
     */
    public static final int CONTROL_LIGHT_CONDITION_FLASH = 32;
    public static final int CONTROL_LIGHT_CONDITION_HIGH = 0;
    public static final int CONTROL_LIGHT_CONDITION_LLS_FLASH = 33;
    public static final int CONTROL_LIGHT_CONDITION_LLS_LOW = 18;
    public static final int CONTROL_LIGHT_CONDITION_LOW = 16;
    public static final int CONTROL_LIGHT_CONDITION_OIS = 34;
    public static final int CONTROL_LIGHT_CONDITION_SIS_LOW = 17;
    /**
     * Live HDR mode has an AUTO value of 2, but the matching state constants cover only OFF 0 and
     * ON 1.
     */
    public static final int CONTROL_LIVE_HDR_MODE_AUTO = 2;
    public static final int CONTROL_LIVE_HDR_MODE_OFF = 0;
    public static final int CONTROL_LIVE_HDR_MODE_ON = 1;
    public static final int CONTROL_LIVE_HDR_STATE_OFF = 0;
    public static final int CONTROL_LIVE_HDR_STATE_ON = 1;
    /**
     * Declared in name order, not value order; metering modes actually run CENTER 0, SPOT 1,
     * MATRIX 2, MANUAL 3, weighted center 4, weighted spot 5, weighted matrix 6.
     */
    public static final int CONTROL_METERING_MODE_CENTER = 0;
    public static final int CONTROL_METERING_MODE_MANUAL = 3;
    public static final int CONTROL_METERING_MODE_MATRIX = 2;
    public static final int CONTROL_METERING_MODE_SPOT = 1;
    public static final int CONTROL_METERING_MODE_WEIGHTED_CENTER = 4;
    public static final int CONTROL_METERING_MODE_WEIGHTED_MATRIX = 6;
    public static final int CONTROL_METERING_MODE_WEIGHTED_SPOT = 5;
    public static final int CONTROL_MULTI_AF_MODE_OFF = 0;
    public static final int CONTROL_MULTI_AF_MODE_ON = 1;
    public static final int CONTROL_OBJECT_TRACKING_STATE_IDLE = 1;
    public static final int CONTROL_OBJECT_TRACKING_STATE_LOST = 4;
    public static final int CONTROL_OBJECT_TRACKING_STATE_OK = 2;
    public static final int CONTROL_OBJECT_TRACKING_STATE_TEMPLOST = 3;
    public static final int CONTROL_OBJECT_TRACKING_STATE_UNDEFINED = 0;
    public static final int CONTROL_PAF_MODE_OFF = 0;
    public static final int CONTROL_PAF_MODE_ON = 1;
    /**
     * The value is an ordinal, not the speed factor: 16X is 3 and 32X is 4, so multiplying by the
     * constant would give a wrong rate.
     */
    public static final int CONTROL_RECORDING_MOTION_SPEED_MODE_16X = 3;
    public static final int CONTROL_RECORDING_MOTION_SPEED_MODE_32X = 4;
    public static final int CONTROL_RECORDING_MOTION_SPEED_MODE_4X = 1;
    public static final int CONTROL_RECORDING_MOTION_SPEED_MODE_8X = 2;
    public static final int CONTROL_RECORDING_MOTION_SPEED_MODE_AUTO = 0;
    public static final int CONTROL_REPEATING_REQUEST_HINT_NONE = 0;
    public static final int CONTROL_REPEATING_REQUEST_HINT_USING_GPU = 1;
    /**
     * Shooting modes cover every value from 1 through 24 with no gaps, and 0 is not assigned, so a
     * zero matches no mode.
     */
    public static final int CONTROL_SHOOTING_MODE_ANIMATED_GIF = 17;
    public static final int CONTROL_SHOOTING_MODE_ANTIFOG = 11;
    public static final int CONTROL_SHOOTING_MODE_AQUA_SCENE = 19;
    public static final int CONTROL_SHOOTING_MODE_AUTO = 1;
    public static final int CONTROL_SHOOTING_MODE_BEAUTY = 2;
    public static final int CONTROL_SHOOTING_MODE_COLOR_IRIS = 18;
    public static final int CONTROL_SHOOTING_MODE_DUAL_PIP = 10;
    public static final int CONTROL_SHOOTING_MODE_FACE_LOCK = 22;
    public static final int CONTROL_SHOOTING_MODE_FOOD = 9;
    public static final int CONTROL_SHOOTING_MODE_HDR = 7;
    public static final int CONTROL_SHOOTING_MODE_HYPER_MOTION = 16;
    public static final int CONTROL_SHOOTING_MODE_INTERACTIVE = 14;
    public static final int CONTROL_SHOOTING_MODE_LIVE_FOCUS = 21;
    public static final int CONTROL_SHOOTING_MODE_MULTI_BIOMETRIC = 23;
    public static final int CONTROL_SHOOTING_MODE_NIGHT = 8;
    public static final int CONTROL_SHOOTING_MODE_PANORAMA = 4;
    public static final int CONTROL_SHOOTING_MODE_PRO = 5;
    public static final int CONTROL_SHOOTING_MODE_SELECTIVE_FOCUS = 6;
    public static final int CONTROL_SHOOTING_MODE_SLOW_MOTION = 13;
    public static final int CONTROL_SHOOTING_MODE_SPORTS = 15;
    public static final int CONTROL_SHOOTING_MODE_STICKER = 24;
    public static final int CONTROL_SHOOTING_MODE_SUPER_SLOW_MOTION = 20;
    public static final int CONTROL_SHOOTING_MODE_VIDEO = 3;
    public static final int CONTROL_SHOOTING_MODE_WIDE_SELFIE = 12;
    /**
     * Manual is 0 and auto-detect 1 for the mode; the state and trigger groups also start at 0,
     * with UNDEFINED and IDLE.
     */
    public static final int CONTROL_SUPER_SLOW_MOTION_MODE_AUTO_DETECT = 1;
    public static final int CONTROL_SUPER_SLOW_MOTION_MODE_MANUAL = 0;
    public static final int CONTROL_SUPER_SLOW_MOTION_STATE_OPERATING = 2;
    public static final int CONTROL_SUPER_SLOW_MOTION_STATE_READY = 1;
    public static final int CONTROL_SUPER_SLOW_MOTION_STATE_UNDEFINED = 0;
    public static final int CONTROL_SUPER_SLOW_MOTION_TRIGGER_IDLE = 0;
    public static final int CONTROL_SUPER_SLOW_MOTION_TRIGGER_START = 1;
    /**
     * Here 0 means the exposure is still searching, not off, unlike the groups whose 0 is OFF or
     * NONE.
     */
    public static final int CONTROL_TOUCH_AE_STATE_BV_CHANGED = 2;
    public static final int CONTROL_TOUCH_AE_STATE_DONE = 1;
    public static final int CONTROL_TOUCH_AE_STATE_SEARCHING = 0;
    public static final int CONTROL_TRANSIENT_ACTION_MANUAL_FOCUSING = 2;
    public static final int CONTROL_TRANSIENT_ACTION_OFF = 0;
    public static final int CONTROL_TRANSIENT_ACTION_ZOOMING = 1;
    public static final int CONTROL_ZOOM_IN_OUT_PHOTO_OFF = 0;
    public static final int CONTROL_ZOOM_IN_OUT_PHOTO_ON = 1;
    /**
     * Optical stabilization modes are PICTURE 0, VIDEO 1, SINX 2 and SINY 3, so 0 is a real
     * operating mode rather than a disabled state.
     */
    public static final int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_PICTURE = 0;
    public static final int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_SINX = 2;
    public static final int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_SINY = 3;
    public static final int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_VIDEO = 1;
    /**
     * Flip modes define 0, 1 and 2 only; no constant covers a combined horizontal and vertical
     * flip.
     */
    public static final int SCALER_FLIP_MODE_HORIZONTAL = 1;
    public static final int SCALER_FLIP_MODE_NONE = 0;
    public static final int SCALER_FLIP_MODE_VERTICAL = 2;
}
