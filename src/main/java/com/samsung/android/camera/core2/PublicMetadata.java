/*
 * Defines the integer codes, plus one float, that camera request, result and characteristic values
 * are set to and compared with elsewhere, grouped only by name prefix such as CONTROL_AE_MODE_ or
 * LENS_FACING_. There are no methods and no state: every member is an implicitly public static
 * final compile-time constant, so its value is copied into calling code at compile time and a
 * changed value reaches only code that is recompiled. Members of one prefix group are often spread
 * across the file, and different groups reuse the same numbers, so only the prefix tells which
 * setting a number belongs to.
 */
package com.samsung.android.camera.core2;

/**
 * Because the members are plain ints rather than enums, nothing stops a code from one group being
 * passed where another is expected; for example, CONTROL_AF_MODE_OFF and CONTROL_AE_MODE_OFF are
 * both 0. A class that implements this interface can use the names unqualified.
 */
public interface PublicMetadata {

    /**
     * Capability codes cover 0 to 9 in total: 0, 1 and 4 are here, and the rest appear further
     * down. Any complete list of them has to be gathered from both places.
     */
    int REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR = 1;
    int REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE = 0;
    int REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING = 4;

    /**
     * SYNC_MAX_LATENCY_UNKNOWN below is -1, the only negative code in the file, so a check of the
     * form value >= 0 would exclude it.
     */
    int SYNC_MAX_LATENCY_PER_FRAME_CONTROL = 0;

    int LENS_INFO_FOCUS_DISTANCE_CALIBRATION_APPROXIMATE = 1;
    /**
     * The lens facing codes are split across the file: BACK is 1 here, EXTERNAL is 2 further down,
     * and FRONT is 0 near the end.
     */
    int LENS_FACING_BACK = 1;

    int SENSOR_REFERENCE_ILLUMINANT1_DAYLIGHT = 1;
    /**
     * Scene mode 1 is defined here, while the rest follow further down. Together they use 0 to 16
     * and 18 (written 0x12), leaving 17 without a name.
     */
    int CONTROL_SCENE_MODE_FACE_PRIORITY = 1;
    int STATISTICS_FACE_DETECT_MODE_SIMPLE = 1;

    /**
     * <p>Lens related definitions</p>
     */
    int LENS_OPTICAL_STABILIZATION_MODE_OFF = 0x0;
    /**
     * The stabilization operation modes are PICTURE 0, VIDEO 1, SINX 2 and SINY 3; the last three
     * are defined further down next to LENS_OPTICAL_STABILIZATION_MODE_ON.
     */
    int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_PICTURE = 0x0;

    /**
     * <p>Signal processiong related definitions</p>
     */
    // For Noise reduction, edge, shading
    int NOISE_REDUCTION_MODE_OFF = 0;
    /**
     * The noise reduction modes run OFF 0, FAST 1, HIGH_QUALITY 2, MINIMAL 3 and ZERO_SHUTTER_LAG
     * 4, with 1 to 3 defined further down.
     */
    int NOISE_REDUCTION_MODE_ZERO_SHUTTER_LAG = 4;

    int EDGE_MODE_HIGH_QUALITY = 2;
    /**
     * The edge modes are OFF 0, FAST 1, HIGH_QUALITY 2 and ZERO_SHUTTER_LAG 3; OFF and FAST are
     * defined later in the file.
     */
    int EDGE_MODE_ZERO_SHUTTER_LAG = 3;

    int HOT_PIXEL_MODE_OFF = 0;
    int HOT_PIXEL_MODE_FAST = 1;
    /**
     * Mixing hex and decimal literals has no effect on the values: the hot pixel modes are simply
     * 0, 1 and 2.
     */
    int HOT_PIXEL_MODE_HIGH_QUALITY = 0x2;

    int SHADING_MODE_OFF = 0;
    int SHADING_MODE_FAST = 1;

    // For color related
    int COLOR_CORRECTION_ABERRATION_MODE_OFF = 0;

    int TONEMAP_MODE_FAST = 0x1;
    /**
     * The tonemap modes form the contiguous run CONTRAST_CURVE 0, FAST 1, HIGH_QUALITY 2,
     * GAMMA_VALUE 3 and PRESET_CURVE 4, spread over two places.
     */
    int TONEMAP_MODE_GAMMA_VALUE = 3;

    int STATISTICS_LENS_SHADING_MAP_MODE_OFF = 0;
    int STATISTICS_LENS_SHADING_MAP_MODE_ON = 1;

    /**
     * <p>Other sensor & lens related definitions</p>
     */
    int SYNC_MAX_LATENCY_UNKNOWN = -1;

    int SCALER_CROPPING_TYPE_FREEFORM = 0x1;
    /**
     * The cropping type codes are CENTER_ONLY 0 and FREEFORM 1.
     */
    int SCALER_CROPPING_TYPE_CENTER_ONLY = 0;

    int INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY = 0x2;
    int INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED = 0x0;
    /**
     * The hardware level codes are LIMITED 0, FULL 1 (defined further down), LEGACY 2 and 3, so
     * their numeric order does not follow the order of their names.
     */
    int INFO_SUPPORTED_HARDWARE_LEVEL_3 = 3;

    /**
     * This is the only float member. The int literal 0 widens to 0.0f, so it compares directly
     * against a float aperture value.
     */
    float LENS_APERTURE_AUTO = 0;

    /**
     * Reference illuminant codes in use are 1 to 4, 9 to 15 and 17 to 24. Values 5 to 8 and 16
     * have no name, so lookups keyed by these codes cannot assume a dense range.
     */
    int SENSOR_REFERENCE_ILLUMINANT1_TUNGSTEN = 3;
    int SENSOR_REFERENCE_ILLUMINANT1_FLUORESCENT = 2;
    int SENSOR_REFERENCE_ILLUMINANT1_FLASH = 4;
    int SENSOR_REFERENCE_ILLUMINANT1_FINE_WEATHER = 9;
    int SENSOR_REFERENCE_ILLUMINANT1_CLOUDY_WEATHER = 10;
    int SENSOR_REFERENCE_ILLUMINANT1_SHADE = 11;
    int SENSOR_REFERENCE_ILLUMINANT1_DAYLIGHT_FLUORESCENT = 12;
    int SENSOR_REFERENCE_ILLUMINANT1_DAY_WHITE_FLUORESCENT = 13;
    int SENSOR_REFERENCE_ILLUMINANT1_COOL_WHITE_FLUORESCENT = 14;
    int SENSOR_REFERENCE_ILLUMINANT1_WHITE_FLUORESCENT = 15;
    int SENSOR_REFERENCE_ILLUMINANT1_STANDARD_A = 17;
    int SENSOR_REFERENCE_ILLUMINANT1_STANDARD_B = 18;
    int SENSOR_REFERENCE_ILLUMINANT1_STANDARD_C = 19;
    int SENSOR_REFERENCE_ILLUMINANT1_D55 = 20;
    int SENSOR_REFERENCE_ILLUMINANT1_D65 = 21;
    int SENSOR_REFERENCE_ILLUMINANT1_D75 = 22;
    int SENSOR_REFERENCE_ILLUMINANT1_D50 = 23;
    int SENSOR_REFERENCE_ILLUMINANT1_ISO_STUDIO_TUNGSTEN = 24;

    /**
     * The colour filter arrangement codes are contiguous from 0 to 4, so they can index a
     * five-entry array directly.
     */
    int SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB = 0;
    int SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG = 1;
    int SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GBRG = 2;
    int SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_BGGR = 3;
    int SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGB = 4;

    int SENSOR_INFO_TIMESTAMP_SOURCE_UNKNOWN = 0;
    int SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME = 1;

    /**
     * <p>Lens chip hardware etc related definitions</p>
     */
    int LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED = 0x0;
    /**
     * The focus distance calibration codes are UNCALIBRATED 0, APPROXIMATE 1 (defined at the top)
     * and CALIBRATED 2.
     */
    int LENS_INFO_FOCUS_DISTANCE_CALIBRATION_CALIBRATED = 0x2;

    int LENS_FACING_EXTERNAL = 0x2;

    int LENS_STATE_STATIONARY = 0x0;
    int LENS_STATE_MOVING = 0x1;

    /**
     * <p>Camera chip / sensor processor etc related definitions</p>
     */
    int FLASH_STATE_UNAVAILABLE = 0x0;
    /**
     * The flash state codes run contiguously from 0 to 4.
     */
    int FLASH_STATE_CHARGING = 0x1;
    int FLASH_STATE_READY = 0x2;
    int FLASH_STATE_FIRED = 0x3;
    int FLASH_STATE_PARTIAL = 0x4;

    int SENSOR_TEST_PATTERN_MODE_PN9 = 4;
    int SENSOR_TEST_PATTERN_MODE_OFF = 0;

    /**
     * <p>Definitions of Camera sensor / chip / device</p>
     */
    int SENSOR_SENSITIVITY_AUTO = 0;

    int SENSOR_TEST_PATTERN_MODE_SOLID_COLOR = 1;
    int SENSOR_TEST_PATTERN_MODE_COLOR_BARS = 2;
    int SENSOR_TEST_PATTERN_MODE_COLOR_BARS_FADE_TO_GRAY = 3;
    /**
     * CUSTOM1 jumps to 256 after the test pattern codes 0 to 4, so any table indexed by test
     * pattern mode has to allow for that gap.
     */
    int SENSOR_TEST_PATTERN_MODE_CUSTOM1 = 256;

    int REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING = 2;
    int REQUEST_AVAILABLE_CAPABILITIES_RAW = 3;
    int REQUEST_AVAILABLE_CAPABILITIES_READ_SENSOR_SETTINGS = 5;
    int REQUEST_AVAILABLE_CAPABILITIES_BURST_CAPTURE = 6;
    int REQUEST_AVAILABLE_CAPABILITIES_YUV_REPROCESSING = 0x7;
    int REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT = 8;
    int REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO = 9;

    /**
     * The AF modes are 0 to 5, followed by 101, 102 and 0x67 (which is 103) for the object
     * tracking and fixed face modes further down.
     */
    int CONTROL_AF_MODE_MACRO = 2;

    int CONTROL_AF_STATE_INACTIVE = 0x0;
    int CONTROL_AF_STATE_PASSIVE_SCAN = 0x1;
    int CONTROL_AF_STATE_PASSIVE_FOCUSED = 0x2;
    int CONTROL_AF_STATE_ACTIVE_SCAN = 0x3;
    int CONTROL_AF_STATE_FOCUSED_LOCKED = 0x4;
    int CONTROL_AF_STATE_NOT_FOCUSED_LOCKED = 0x5;
    /**
     * The AF states run contiguously from 0 to 6.
     */
    int CONTROL_AF_STATE_PASSIVE_UNFOCUSED = 6;

    int CONTROL_AWB_STATE_INACTIVE = 0x0;
    int CONTROL_AWB_STATE_SEARCHING = 0x1;
    int CONTROL_AWB_STATE_CONVERGED = 0x2;
    int CONTROL_AWB_STATE_LOCKED = 0x3;
    /**
     * The AWB modes are scattered: OFF 0, AUTO 1, FLUORESCENT 3 and WARM_FLUORESCENT 4 are near
     * the end of the file, INCANDESCENT 2 is here, DAYLIGHT to SHADE are 5 to 8, and KELVIN is
     * 101.
     */
    int CONTROL_AWB_MODE_INCANDESCENT = 2;

    int STATISTICS_FACE_DETECT_MODE_OFF = 0;
    /**
     * The face detect modes are OFF 0, SIMPLE 1 (defined at the top) and FULL 2.
     */
    int STATISTICS_FACE_DETECT_MODE_FULL = 2;

    int STATISTICS_SCENE_FLICKER_NONE = 0;
    /**
     * The scene flicker codes are NONE 0, 50HZ 1 and 60HZ 2; 60HZ is defined further down.
     */
    int STATISTICS_SCENE_FLICKER_50HZ = 1;

    int LENS_OPTICAL_STABILIZATION_MODE_ON = 0x1;
    int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_VIDEO = 0x1;
    int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_SINX = 0x2;
    int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_SINY = 3;
    int INFO_SUPPORTED_HARDWARE_LEVEL_FULL = 0x1;

    int EDGE_MODE_OFF = 0x0;
    int EDGE_MODE_FAST = 0x1;

    int CONTROL_AWB_MODE_DAYLIGHT = 5;
    int CONTROL_AWB_MODE_CLOUDY_DAYLIGHT = 6;
    int CONTROL_AWB_MODE_TWILIGHT = 7;
    int CONTROL_AWB_MODE_SHADE = 8;
    int CONTROL_AWB_MODE_KELVIN = 101;

    int CONTROL_METERING_MODE_CENTER = 0;
    int CONTROL_METERING_MODE_SPOT = 1;
    int CONTROL_METERING_MODE_MATRIX = 2;
    int CONTROL_METERING_MODE_MANUAL = 3;
    int CONTROL_METERING_MODE_WEIGHTED_CENTER = 4;
    int CONTROL_METERING_MODE_WEIGHTED_SPOT = 5;
    /**
     * The metering modes are contiguous from 0 to 6.
     */
    int CONTROL_METERING_MODE_WEIGHTED_MATRIX = 6;

    int CONTROL_AE_PRECAPTURE_TRIGGER_IDLE = 0x0;
    int CONTROL_AE_PRECAPTURE_TRIGGER_START = 0x1;
    int CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL = 0x2;
    int CONTROL_AE_STATE_INACTIVE = 0x0;
    int CONTROL_AE_STATE_SEARCHING = 0x1;
    int CONTROL_AE_STATE_CONVERGED = 0x2;
    int CONTROL_AE_STATE_LOCKED = 0x3;
    int CONTROL_AE_STATE_FLASH_REQUIRED = 0x4;
    /**
     * The AE precapture triggers run 0 to 2 and the AE states run 0 to 5; both groups start at 0
     * for their inactive or idle value.
     */
    int CONTROL_AE_STATE_PRECAPTURE = 0x5;

    int CONTROL_AE_MODE_OFF = 0x0;
    int CONTROL_AE_MODE_ON = 0x1;
    int CONTROL_AE_MODE_ON_AUTO_FLASH = 0x2;
    int CONTROL_AE_MODE_ON_ALWAYS_FLASH = 0x3;
    int CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE = 0x4;
    int CONTROL_AE_MODE_ON_AUTO_SCREEN_FLASH = 101;
    int CONTROL_AE_MODE_ON_ALWAYS_SCREEN_FLASH = 102;
    /**
     * 0x67 is 103, so the AE modes continue 101, 102, 103 after the block of 0 to 4. The AF group
     * uses the same 0x67 for its fixed face mode.
     */
    int CONTROL_AE_MODE_OFF_ALWAYS_FLASH = 0x67;

    int CONTROL_AE_ANTIBANDING_MODE_OFF = 0x0;
    int CONTROL_AE_ANTIBANDING_MODE_50HZ = 0x1;
    int CONTROL_AE_ANTIBANDING_MODE_60HZ = 0x2;
    int CONTROL_AE_ANTIBANDING_MODE_AUTO = 0x3;

    int CONTROL_MODE_OFF = 0;
    int CONTROL_MODE_AUTO = 1;
    int CONTROL_MODE_USE_SCENE_MODE = 2;
    /**
     * The control modes run contiguously from 0 to 3.
     */
    int CONTROL_MODE_OFF_KEEP_STATE = 3;

    int CONTROL_AF_TRIGGER_IDLE = 0;
    int CONTROL_AF_TRIGGER_START = 1;
    int CONTROL_AF_TRIGGER_CANCEL = 0x2;
    int CONTROL_AF_MODE_OFF = 0x0;
    int CONTROL_AF_MODE_AUTO = 1;
    int CONTROL_AF_MODE_CONTINUOUS_VIDEO = 0x3;
    int CONTROL_AF_MODE_CONTINUOUS_PICTURE = 0x4;
    int CONTROL_AF_MODE_EDOF = 0x5;

    /**
     * <p>Filter and common </p>
     */
    int NOISE_REDUCTION_MODE_FAST = 1;
    int NOISE_REDUCTION_MODE_HIGH_QUALITY = 0x2;
    int NOISE_REDUCTION_MODE_MINIMAL = 0x3;

    int SHADING_MODE_HIGH_QUALITY = 2;

    /**
     * <p>for color and tone</p>
     */
    int COLOR_CORRECTION_MODE_TRANSFORM_MATRIX = 0;
    int COLOR_CORRECTION_MODE_FAST = 0x1;
    int COLOR_CORRECTION_MODE_HIGH_QUALITY = 0x2;
    int COLOR_CORRECTION_ABERRATION_MODE_FAST = 1;
    /**
     * The colour correction modes are 0 to 2, and the aberration modes are also 0 to 2, with
     * aberration OFF defined at the top.
     */
    int COLOR_CORRECTION_ABERRATION_MODE_HIGH_QUALITY = 0x2;

    int TONEMAP_MODE_CONTRAST_CURVE = 0;
    int TONEMAP_MODE_HIGH_QUALITY = 0x2;
    int TONEMAP_MODE_PRESET_CURVE = 4;

    /**
     * <p>Select effect</p>
     */
    int CONTROL_EFFECT_MODE_OFF = 0;
    int CONTROL_EFFECT_MODE_MONO = 1;
    int CONTROL_EFFECT_MODE_NEGATIVE = 2;
    int CONTROL_EFFECT_MODE_SOLARIZE = 3;
    int CONTROL_EFFECT_MODE_SEPIA = 4;
    int CONTROL_EFFECT_MODE_POSTERIZE = 5;
    int CONTROL_EFFECT_MODE_WHITEBOARD = 6;
    int CONTROL_EFFECT_MODE_BLACKBOARD = 7;
    int CONTROL_EFFECT_MODE_AQUA = 8;
    /**
     * BEAUTY is 101, not 9, so the effect codes are 0 to 8 and then 101.
     */
    int CONTROL_EFFECT_MODE_BEAUTY = 101;

    /**
     * <p>Selct scene </p>
     */
    int CONTROL_SCENE_MODE_DISABLED = 0;
    int CONTROL_SCENE_MODE_ACTION = 2;
    int CONTROL_SCENE_MODE_PORTRAIT = 3;
    int CONTROL_SCENE_MODE_LANDSCAPE = 4;
    int CONTROL_SCENE_MODE_NIGHT = 5;
    int CONTROL_SCENE_MODE_NIGHT_PORTRAIT = 0x6;
    int CONTROL_SCENE_MODE_THEATRE = 7;
    int CONTROL_SCENE_MODE_BEACH = 8;
    int CONTROL_SCENE_MODE_SNOW = 9;
    int CONTROL_SCENE_MODE_SUNSET = 10;
    int CONTROL_SCENE_MODE_STEADYPHOTO = 11;
    int CONTROL_SCENE_MODE_FIREWORKS = 12;
    int CONTROL_SCENE_MODE_SPORTS = 13;
    int CONTROL_SCENE_MODE_PARTY = 14;
    int CONTROL_SCENE_MODE_CANDLELIGHT = 15;
    int CONTROL_SCENE_MODE_BARCODE = 16;
    int CONTROL_SCENE_MODE_HDR = 0x12;

    /**
     * <p>Sets the available shooting mode</p>
     */
    int CONTROL_SHOOTING_MODE_AUTO = 1;
    int CONTROL_SHOOTING_MODE_BEAUTY = 2;
    int CONTROL_SHOOTING_MODE_VIDEO = 3;
    int CONTROL_SHOOTING_MODE_PANORAMA = 4;
    int CONTROL_SHOOTING_MODE_PRO = 5;
    int CONTROL_SHOOTING_MODE_SELECTIVE_FOCUS = 6;
    int CONTROL_SHOOTING_MODE_HDR = 7;
    int CONTROL_SHOOTING_MODE_NIGHT = 0x8;
    int CONTROL_SHOOTING_MODE_FOOD = 0x9;
    int CONTROL_SHOOTING_MODE_DUAL_PIP = 10;
    int CONTROL_SHOOTING_MODE_ANTIFOG = 11;
    int CONTROL_SHOOTING_MODE_WIDE_SELFIE = 12;
    int CONTROL_SHOOTING_MODE_SLOW_MOTION = 13;
    int CONTROL_SHOOTING_MODE_INTERACTIVE = 14;
    int CONTROL_SHOOTING_MODE_SPORTS = 15;
    int CONTROL_SHOOTING_MODE_HYPER_MOTION = 16;
    int CONTROL_SHOOTING_MODE_ANIMATED_GIF = 17;
    int CONTROL_SHOOTING_MODE_COLOR_IRIS = 18;
    int CONTROL_SHOOTING_MODE_AQUA_SCENE = 19;
    int CONTROL_SHOOTING_MODE_SUPER_SLOW_MOTION = 20;
    int CONTROL_SHOOTING_MODE_LIVE_FOCUS = 21;
    int CONTROL_SHOOTING_MODE_FACE_LOCK = 22;
    int CONTROL_SHOOTING_MODE_MULTI_BIOMETRIC = 23;

    /**
     * <p>for flash resource</p>
     */
    int FLASH_MODE_OFF = 0;
    int FLASH_MODE_SINGLE = 1;

    int LENS_FACING_FRONT = 0;

    /**
     * The flash modes are OFF 0, SINGLE 1 and TORCH 2. TORCH is separated from the other two by
     * LENS_FACING_FRONT.
     */
    int FLASH_MODE_TORCH = 2;

    int CONTROL_TOUCH_AE_STATE_SEARCHING = 0x0;
    int CONTROL_TOUCH_AE_STATE_DONE = 0x1;
    int CONTROL_TOUCH_AE_STATE_BV_CHANGED = 0x2;

    int CONTROL_CAPTURE_INTENT_CUSTOM = 0x0;
    int CONTROL_CAPTURE_INTENT_PREVIEW = 0x1;
    int CONTROL_CAPTURE_INTENT_STILL_CAPTURE = 0x2;
    int CONTROL_CAPTURE_INTENT_VIDEO_RECORD = 0x3;
    int CONTROL_CAPTURE_INTENT_VIDEO_SNAPSHOT = 0x4;
    int CONTROL_CAPTURE_INTENT_ZERO_SHUTTER_LAG = 0x5;
    /**
     * The capture intent codes run contiguously from 0 to 6.
     */
    int CONTROL_CAPTURE_INTENT_MANUAL = 0x6;

    int CONTROL_AWB_MODE_WARM_FLUORESCENT = 0x4;
    int CONTROL_AWB_MODE_FLUORESCENT = 0x3;
    int CONTROL_AWB_MODE_AUTO = 1;
    int CONTROL_AWB_MODE_OFF = 0x0;

    int CONTROL_LIVE_HDR_STATE_OFF = 0;
    int CONTROL_LIVE_HDR_STATE_ON = 1;
    int CONTROL_LIVE_HDR_MODE_OFF = 0;
    int CONTROL_LIVE_HDR_MODE_ON = 1;
    /**
     * The live HDR state and mode groups share the values 0 and 1, and only the mode group adds
     * AUTO 2.
     */
    int CONTROL_LIVE_HDR_MODE_AUTO = 2;

    int CONTROL_VIDEO_STABILIZATION_MODE_OFF = 0x0;
    int CONTROL_VIDEO_STABILIZATION_MODE_ON = 0x1;

    int STATISTICS_SCENE_FLICKER_60HZ = 2;

    int CONTROL_RECORDING_MOTION_SPEED_MODE_AUTO = 0x0;
    int CONTROL_RECORDING_MOTION_SPEED_MODE_4X = 0x1;
    int CONTROL_RECORDING_MOTION_SPEED_MODE_8X = 0x2;
    int CONTROL_RECORDING_MOTION_SPEED_MODE_16X = 0x3;
    /**
     * These codes are not the speed factor itself: 0x4 means 32X, and 0x1 means 4X.
     */
    int CONTROL_RECORDING_MOTION_SPEED_MODE_32X = 0x4;

    int CONTROL_ZOOM_IN_OUT_PHOTO_OFF = 0;
    int CONTROL_ZOOM_IN_OUT_PHOTO_ON = 1;

    int CONTROL_REPEATING_REQUEST_HINT_NONE = 0;
    int CONTROL_REPEATING_REQUEST_HINT_USING_GPU = 1;

    int CONTROL_MULTI_AF_MODE_OFF = 0x0;
    int CONTROL_MULTI_AF_MODE_ON = 0x1;

    int CONTROL_AF_MODE_OBJECT_TRACKING_PICTURE = 101;
    int CONTROL_AF_MODE_OBJECT_TRACKING_VIDEO = 102;

    int CONTROL_OBJECT_TRACKING_STATE_UNDEFINED = 0;
    int CONTROL_OBJECT_TRACKING_STATE_IDLE = 1;
    int CONTROL_OBJECT_TRACKING_STATE_OK = 2;
    int CONTROL_OBJECT_TRACKING_STATE_TEMPLOST = 3;
    /**
     * The object tracking states run contiguously from 0 to 4.
     */
    int CONTROL_OBJECT_TRACKING_STATE_LOST = 4;

    int CONTROL_CAPTURE_HINT_NONE = 0x0;
    int CONTROL_CAPTURE_HINT_BURST = 0x1;
    int CONTROL_CAPTURE_HINT_ANIMATED_GIF = 0x2;

    /**
     * The name repeats its prefix. Its value, 0x67, is 103 and follows the object tracking AF
     * modes 101 and 102.
     */
    int CONTROL_AF_MODE_CONTROL_AF_MODE_FIXED_FACE = 0x67;

    int CONTROL_AVAILABLE_FEATURE_LLS_CAPTURE = 0x0;
    int CONTROL_AVAILABLE_FEATURE_SHUTTER_NOTIFICATION = 1;
    int CONTROL_AVAILABLE_FEATURE_SUPER_SLOW_MOTION = 0x2;
    int CONTROL_AVAILABLE_FEATURE_DUAL_ZOOM = 0x3;
    int CONTROL_AVAILABLE_FEATURE_BOKEH = 0x4;
    int CONTROL_AVAILABLE_FEATURE_ZOOM_IN_OUT_PHOTO = 0x5;
    int CONTROL_AVAILABLE_FEATURE_VIDEO_BEAUTY_FACE = 0x6;
    int CONTROL_AVAILABLE_FEATURE_BEAUTY_FACE = 0x7;
    /**
     * The feature codes are 0 to 7, followed by 0x64, which is 100.
     */
    int CONTROL_AVAILABLE_FEATURE_FACTORY_DRAM_TEST = 0x64;

    int CONTROL_BOKEH_STATE_SUCCESS = 0;
    int CONTROL_BOKEH_STATE_ERROR_INVALID_DEPTH = 1;
    int CONTROL_BOKEH_STATE_ERROR_DISTANCE_TOO_FAR = 11;
    int CONTROL_BOKEH_STATE_ERROR_DISTANCE_TOO_CLOSE = 12;
    int CONTROL_BOKEH_STATE_ERROR_LENS_PARTIALLY_COVERED = 21;
    /**
     * 0 is the only success code; the error codes are 1, 11, 12, 21 and 31.
     */
    int CONTROL_BOKEH_STATE_ERROR_LOW_LIGHT_CONDITION = 31;

    int CONTROL_PAF_MODE_OFF = 0;
    int CONTROL_PAF_MODE_ON = 1;

    int CONTROL_FACTORY_DRAM_TEST_STATE_NONE = 0;
    int CONTROL_FACTORY_DRAM_TEST_STATE_CHECKING = 1;
    int CONTROL_FACTORY_DRAM_TEST_STATE_DONE_FAIL = 2;
    int CONTROL_FACTORY_DRAM_TEST_STATE_DONE_SUCCESS = 3;

    int CONTROL_LIGHT_CONDITION_HIGH = 0;
    int CONTROL_LIGHT_CONDITION_LOW = 16;
    int CONTROL_LIGHT_CONDITION_SIS_LOW = 17;
    int CONTROL_LIGHT_CONDITION_LLS_LOW = 18;
    int CONTROL_LIGHT_CONDITION_FLASH = 32;
    int CONTROL_LIGHT_CONDITION_LLS_FLASH = 33;
    /**
     * The light condition codes are not contiguous: 0, then 16 to 18, then 32 to 34. As a result,
     * they cannot serve as dense array indices.
     */
    int CONTROL_LIGHT_CONDITION_OIS = 34;

    int CONTROL_LIGHT_CONDITION_ENABLE_MODE_SIMPLE = 0;
    int CONTROL_LIGHT_CONDITION_ENABLE_MODE_FULL = 1;

    int CONTROL_TRANSIENT_ACTION_ZOOMING = 1;
    int CONTROL_TRANSIENT_ACTION_MANUAL_FOCUSING = 2;
    /**
     * OFF is 0 even though it is defined after ZOOMING 1 and MANUAL_FOCUSING 2.
     */
    int CONTROL_TRANSIENT_ACTION_OFF = 0;

    int CONTROL_SUPER_SLOW_MOTION_STATE_UNDEFINED = 0;

    int CONTROL_SUPER_SLOW_MOTION_STATE_READY = 1;
    int CONTROL_SUPER_SLOW_MOTION_STATE_OPERATING = 2;

    int CONTROL_SUPER_SLOW_MOTION_TRIGGER_IDLE = 0;
    int CONTROL_SUPER_SLOW_MOTION_TRIGGER_START = 1;

    int CONTROL_SUPER_SLOW_MOTION_MODE_MANUAL = 0;
    int CONTROL_SUPER_SLOW_MOTION_MODE_AUTO_DETECT = 1;

    int CONTROL_DOF_MULTI_INFO_USAGE_OUTFOCUS = 0;
    int CONTROL_DOF_MULTI_INFO_USAGE_MULTI_AF = 1;

    int SCALER_FLIP_MODE_NONE = 0;
    int SCALER_FLIP_MODE_HORIZONTAL = 1;
    /**
     * These are distinct codes, not bit flags: combining HORIZONTAL and VERTICAL as 1 | 2 gives 3,
     * which has no name here.
     */
    int SCALER_FLIP_MODE_VERTICAL = 2;
}
