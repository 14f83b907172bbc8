/*
 * Declares typed keys for device-specific capture result tags, plus one static helper that reads
 * them from a CaptureResult. Many keys reuse the exact tag names and types of SemCaptureRequest
 * keys, so a value set on a request builder can be looked up here by its matching name. Other keys
 * have no request-side twin: state, detection and image-metadata tags that only appear here. The
 * get helper checks the result first, then the key, and turns every failure, including any
 * exception from the result, into a logged message and a null return. CaptureResult offers no
 * setter, so unlike the request side there is no set helper.
 */
package com.samsung.android.camera.core2.local.vendorkey;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.impl.PublicKey;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;

import android.support.annotation.Nullable;

/**
 * SemCaptureResult is a CaptureResult class for Samsung Vendor Key.
 * In order to support both of AOSP and VendorKey processing, SemCaptureResult contains helper APIs.
 */
public final class SemCaptureResult extends SemCameraMetadata {

    /**
     * Log tag for read failures, distinct from the request helper's tag.
     */
    private static final String TAG = "SemCaptureResult";
    /* region Vendor key for lens module */
    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE = new CaptureResult.Key<>("samsung.android.lens.opticalStabilizationOperationMode", int.class);

    /**
     * Same tag name and Integer type as the SemCaptureRequest key of this name, so the two address
     * the same tag.
     */
    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_FOCUS_LENS_POS = new CaptureResult.Key<>("samsung.android.lens.focusLensPos", int.class);

    /**
     * Declared without a WeakerAccess suppression, unlike its neighbour, but it is built the same
     * way: tag name string plus int.class, boxed as Integer.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_FOCUS_LENS_POS_STALL = new CaptureResult.Key<>("samsung.android.lens.focusLensPosStall", int.class);

    /**
     * Int-array key with no SemCaptureRequest counterpart; the number of elements is not fixed
     * here, so readers must check the length before picking out entries.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> LENS_INFO_CURRENT_INFO = new CaptureResult.Key<>("samsung.android.lens.info.currentInfo", int[].class);

    /**
     * Result-only Integer key: no SemCaptureRequest key uses this tag name.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_INFO_FOCAL_LENGTH_IN_35MM_FILM = new CaptureResult.Key<>("samsung.android.lens.info.focalLengthIn35mmFilm", int.class);
    /* endregion */

    /* region Vendor key for control module */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_PAF_MODE = new CaptureResult.Key<>("samsung.android.control.pafMode", int.class);

    /**
     * Mirrors the request key of the same name and type.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_MULTI_AF_MODE = new CaptureResult.Key<>("samsung.android.control.multiAfMode", int.class);

    /**
     * Result-only; SemCaptureRequest declares only the related enable-mode key below, not this
     * tag.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIGHT_CONDITION = new CaptureResult.Key<>("samsung.android.control.lightCondition", int.class);

    /**
     * Same tag name as the request key CONTROL_LIGHT_CONDITION_ENABLE_MODE, so this can be read
     * back after that request value is set.
     */
    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIGHT_CONDITION_ENABLE_MODE = new CaptureResult.Key<>("samsung.android.control.lightConditionEnableMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BEAUTY_FACE_RETOUCH_LEVEL = new CaptureResult.Key<>("samsung.android.control.beautyFaceRetouchLevel", int.class);

    /**
     * Result-only key; it sits between two keys that do have request twins (retouch level and skin
     * color).
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BEAUTY_SCENE_INDEX = new CaptureResult.Key<>("samsung.android.control.beautySceneIndex", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BEAUTY_FACE_SKIN_COLOR = new CaptureResult.Key<>("samsung.android.control.beautyFaceSkinColor", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BURST_SHOT_FPS = new CaptureResult.Key<>("samsung.android.control.burstShotFps", int.class);

    /**
     * Boolean key shared with the request side; get may still return null, so check before
     * unboxing.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_DUAL_CAMERA_DISABLE = new CaptureResult.Key<>("samsung.android.control.dualCameraDisable", boolean.class);

    /**
     * Result-only state key; the request side declares live HDR mode and level (further down in
     * this class), not a state tag.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIVE_HDR_STATE = new CaptureResult.Key<>("samsung.android.control.liveHdrState", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_WB_LEVEL = new CaptureResult.Key<>("samsung.android.control.wbLevel", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_COLOR_TEMPERATURE = new CaptureResult.Key<>("samsung.android.control.colorTemperature", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SHOOTING_MODE = new CaptureResult.Key<>("samsung.android.control.shootingMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_CAPTURE_HINT = new CaptureResult.Key<>("samsung.android.control.captureHint", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_TRANSIENT_ACTION = new CaptureResult.Key<>("samsung.android.control.transientAction", int.class);

    /**
     * Result-only Integer key with no SemCaptureRequest counterpart, as is the bokeh state key
     * after it.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_TOUCH_AE_STATE = new CaptureResult.Key<>("samsung.android.control.touchAeState", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BOKEH_STATE = new CaptureResult.Key<>("samsung.android.control.bokehState", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_RECORDING_MOTION_SPEED_MODE = new CaptureResult.Key<>("samsung.android.control.recordingMotionSpeedMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BRIGHTNESS_VALUE = new CaptureResult.Key<>("samsung.android.control.brightnessValue", int.class);

    /**
     * First of three int-array DOF keys, none with a request counterpart; each array's length is
     * set by the result, not by this declaration.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> CONTROL_DOF_SINGLE_DATA = new CaptureResult.Key<>("samsung.android.control.dofSingleData", int[].class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> CONTROL_DOF_MULTI_INFO = new CaptureResult.Key<>("samsung.android.control.dofMultiInfo", int[].class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> CONTROL_DOF_MULTI_DATA = new CaptureResult.Key<>("samsung.android.control.dofMultiData", int[].class);

    /**
     * Result-only Integer key; SemCaptureRequest declares nothing with this tag name.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_EV_COMPENSATION_VALUE = new CaptureResult.Key<>("samsung.android.control.evCompensationValue", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_OBJECT_TRACKING_STATE = new CaptureResult.Key<>("samsung.android.control.objectTrackingState", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SUPER_SLOW_MOTION_TRIGGER = new CaptureResult.Key<>("samsung.android.control.superSlowMotionTrigger", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SUPER_SLOW_MOTION_MODE = new CaptureResult.Key<>("samsung.android.control.superSlowMotionMode", int.class);

    /**
     * Result-only; the super slow motion trigger, mode and detect-region keys have request twins,
     * but this state key does not.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SUPER_SLOW_MOTION_STATE = new CaptureResult.Key<>("samsung.android.control.superSlowMotionState", int.class);

    /**
     * Shares its tag name and MeteringRectangle[] type with the request key, so regions written
     * there can be compared with those read here.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<MeteringRectangle[]> CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS = new CaptureResult.Key<>("samsung.android.control.superSlowMotionAutoDetectRegions", MeteringRectangle[].class);

    /**
     * Boolean result-only key, like the shutter notification key after it; a null return means
     * unset or unreadable, not false.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_LENS_DIRTY_DETECT = new CaptureResult.Key<>("samsung.android.control.lensDirtyDetect", boolean.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_SHUTTER_NOTIFICATION = new CaptureResult.Key<>("samsung.android.control.shutterNotification", boolean.class);

    /**
     * Mirrors the request key of the same name, which SemCaptureRequest declares last.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BOKEH_BLUR_STRENGTH =
            new CaptureResult.Key<>("samsung.android.control.bokehBlurStrength", int.class);

    /**
     * Int-array key, result-only, whose length is not fixed by this declaration.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> SENSOR_MULTILUMINANCES =
            new CaptureResult.Key<>("samsung.android.sensor.multiLuminances", int[].class);

    /**
     * Same tag name and Integer type as the request-side SENSOR_GAIN key.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> SENSOR_GAIN =
            new CaptureResult.Key<>("samsung.android.sensor.gain", int.class);
    /* endregion */

    /* region Vendor key for JPEG module */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<String> JPEG_IMAGE_UNIQUE_ID = new CaptureResult.Key<>("samsung.android.jpeg.imageUniqueId", String.class);

    /**
     * Byte-array keys, this one and the next, carry raw bytes with no length or layout fixed by
     * this class; callers must handle null and any length.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<byte[]> JPEG_IMAGE_DEBUG_INFO_APP4 = new CaptureResult.Key<>("samsung.android.jpeg.imageDebugInfoApp4", byte[].class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<byte[]> JPEG_IMAGE_DEBUG_INFO_APP5 = new CaptureResult.Key<>("samsung.android.jpeg.imageDebugInfoApp5", byte[].class);
    /* endregion */

    /* region Vendor key for LED module */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LED_CURRENT = new CaptureResult.Key<>("samsung.android.led.current", int.class);

    /**
     * The four LED keys match the request keys by name and type, including Long for pulse delay
     * and width.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LED_MAX_TIME = new CaptureResult.Key<>("samsung.android.led.maxTime", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Long> LED_PULSE_DELAY = new CaptureResult.Key<>("samsung.android.led.pulseDelay", long.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Long> LED_PULSE_WIDTH = new CaptureResult.Key<>("samsung.android.led.pulseWidth", long.class);
    /* endregion */

    /* region Vendor key for Test modules (often call it Hidden-Menu) */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_FACTORY_DRAM_TEST_STATE = new CaptureResult.Key<>("samsung.android.control.factoryDramTestState", int.class);

    /**
     * Long-typed and shared with the request side, as is CONTROL_REQUEST_BUILD_NUMBER further
     * down, so the same long value type applies in both directions.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Long> CONTROL_LATEST_PREVIEW_TIMESTAMP = new CaptureResult.Key<>("samsung.android.control.latestPreviewTimestamp", long.class);

    /**
     * This key and the keys below it up to SCALER_FLIP_MODE each share their tag name and type
     * with a SemCaptureRequest key, even though they sit under the test-module region heading.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_ZOOM_IN_OUT_PHOTO = new CaptureResult.Key<>("samsung.android.control.zoomInOutPhoto", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIVE_HDR_MODE = new CaptureResult.Key<>("samsung.android.control.liveHdrMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIVE_HDR_LEVEL = new CaptureResult.Key<>("samsung.android.control.liveHdrLevel", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_METERING_MODE = new CaptureResult.Key<>("samsung.android.control.meteringMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_REPEATING_REQUEST_HINT = new CaptureResult.Key<>("samsung.android.control.repeatingRequestHint", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Long> CONTROL_REQUEST_BUILD_NUMBER = new CaptureResult.Key<>("samsung.android.control.requestBuildNumber", long.class);

    /**
     * Last key; it matches the first key SemCaptureRequest declares.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> SCALER_FLIP_MODE = new CaptureResult.Key<>("samsung.android.scaler.flipMode", int.class);
    /* endregion */


    /**
     * Get vendor key value from CaptureResult
     *
     * @param captureResult CaptureResult
     * @param key           Key of vendor tag
     * @param <T>           The type of the field
     *
     * @return The value of that key, or {@code null} if the field is not set
     */
    @SuppressWarnings("SameReturnValue")
    @Nullable
    public static <T> T get(@Nullable CaptureResult captureResult, @Nullable CaptureResult.Key<T> key) {
        // Stays null unless the read succeeds, so each failure branch ends by returning null.
        T ret = null;
        // The result is checked before the key, so with both null only the result message is
        // logged.
        if (captureResult == null) {
            Log.e(TAG, "IllegalArgumentException - captureResult must not be null");
        } else if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
        } else {
            try {
                // Reads through the key's tag name and class; a tag the result does not hold reads
                // as null, and an exception reaches the catch below.
                ret = captureResult.get(key);
            } catch (Exception e) {
                // Any Exception is caught and logged with the same unsupported text whatever its
                // real type, so the cause is lost to the caller.
                Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
            }
        }
        // Null stands for an unset tag, a null argument or a caught exception alike. For example,
        // unboxing a null CONTROL_BRIGHTNESS_VALUE into an int throws NullPointerException, so
        // callers should test for null first.
        return ret;
    }
}
