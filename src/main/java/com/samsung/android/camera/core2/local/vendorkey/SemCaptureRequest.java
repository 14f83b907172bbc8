/*
 * Declares typed keys for device-specific capture request tags, plus two static helpers that read
 * or write those tags on a CaptureRequest.Builder. Each key binds a tag name string to a value
 * class. The get and set helpers accept any CaptureRequest.Key<T>, so standard framework keys pass
 * through them as well. Both helpers check the builder first, then the key, and catch any
 * exception the builder throws, logging it instead of passing it on. A failure never reaches the
 * caller: get answers null and set simply returns. Every member declared here is static, so no
 * instance state is involved.
 */
package com.samsung.android.camera.core2.local.vendorkey;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.PublicKey;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;

import android.support.annotation.Nullable;

/**
 * SemCaptureRequest is a CaptureRequest class for Samsung Vendor Key.
 * In order to support both of AOSP and VendorKey processing, SemCaptureRequest contains helper APIs.
 */
public final class SemCaptureRequest extends SemCameraMetadata {
    /**
     * Log tag for every error these helpers report; it differs from the result helper's tag, so
     * request-side failures can be told apart in the log.
     */
    private static final String TAG = "SemCaptureRequest";

    /**
     * Each key pairs an exact tag name with a value class, and the generic type is the boxed form
     * of that primitive class (Integer for int.class). The tag string is what identifies the
     * entry, so editing it makes this key address a different tag, and it stops matching the
     * SemCaptureResult key that uses the same name.
     */
    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> SCALER_FLIP_MODE =
            new CaptureRequest.Key<>("samsung.android.scaler.flipMode", int.class);

    /**
     * SemCaptureResult declares a key with this same tag name and type, so a value written here
     * can be looked up on the result side through that key.
     */
    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE =
            new CaptureRequest.Key<>("samsung.android.lens.opticalStabilizationOperationMode", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LENS_FOCUS_LENS_POS =
            new CaptureRequest.Key<>("samsung.android.lens.focusLensPos", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LENS_FOCUS_LENS_POS_STALL =
            new CaptureRequest.Key<>("samsung.android.lens.focusLensPosStall", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_PAF_MODE =
            new CaptureRequest.Key<>("samsung.android.control.pafMode", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_MULTI_AF_MODE =
            new CaptureRequest.Key<>("samsung.android.control.multiAfMode", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_LIGHT_CONDITION_ENABLE_MODE =
            new CaptureRequest.Key<>("samsung.android.control.lightConditionEnableMode", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_BURST_SHOT_FPS =
            new CaptureRequest.Key<>("samsung.android.control.burstShotFps", int.class);

    /**
     * Boolean-typed key; reading it through get can still yield null, so unboxing to a plain
     * boolean needs a null check first.
     */
    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Boolean> CONTROL_DUAL_CAMERA_DISABLE =
            new CaptureRequest.Key<>("samsung.android.control.dualCameraDisable", boolean.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_WB_LEVEL =
            new CaptureRequest.Key<>("samsung.android.control.wbLevel", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_COLOR_TEMPERATURE =
            new CaptureRequest.Key<>("samsung.android.control.colorTemperature", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_SHOOTING_MODE =
            new CaptureRequest.Key<>("samsung.android.control.shootingMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_CAPTURE_HINT =
            new CaptureRequest.Key<>("samsung.android.control.captureHint", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_TRANSIENT_ACTION =
            new CaptureRequest.Key<>("samsung.android.control.transientAction", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_RECORDING_MOTION_SPEED_MODE =
            new CaptureRequest.Key<>("samsung.android.control.recordingMotionSpeedMode", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LED_CURRENT =
            new CaptureRequest.Key<>("samsung.android.led.current", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LED_MAX_TIME =
            new CaptureRequest.Key<>("samsung.android.led.maxTime", int.class);

    /**
     * Typed Long, unlike the Integer LED keys above it, so callers must pass a long value (for
     * example 5L) rather than an int literal, which would not compile against Long.
     */
    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Long> LED_PULSE_DELAY =
            new CaptureRequest.Key<>("samsung.android.led.pulseDelay", long.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Long> LED_PULSE_WIDTH =
            new CaptureRequest.Key<>("samsung.android.led.pulseWidth", long.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_BEAUTY_FACE_RETOUCH_LEVEL =
            new CaptureRequest.Key<>("samsung.android.control.beautyFaceRetouchLevel", int.class);

    @SuppressWarnings("WeakerAccess")
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_BEAUTY_FACE_SKIN_COLOR =
            new CaptureRequest.Key<>("samsung.android.control.beautyFaceSkinColor", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_SUPER_SLOW_MOTION_TRIGGER =
            new CaptureRequest.Key<>("samsung.android.control.superSlowMotionTrigger", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_SUPER_SLOW_MOTION_MODE =
            new CaptureRequest.Key<>("samsung.android.control.superSlowMotionMode", int.class);

    /**
     * Array-valued key whose element type is MeteringRectangle; the array length is not fixed by
     * this declaration, so readers must check it before indexing.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<MeteringRectangle[]> CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS =
            new CaptureRequest.Key<>("samsung.android.control.superSlowMotionAutoDetectRegions", MeteringRectangle[].class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> SENSOR_GAIN =
            new CaptureRequest.Key<>("samsung.android.sensor.gain", int.class);

    /**
     * Long-typed, like LED_PULSE_DELAY, LED_PULSE_WIDTH and CONTROL_REQUEST_BUILD_NUMBER; the rest
     * of the request keys are Integer, apart from the one Boolean and the one rectangle-array key.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Long> CONTROL_LATEST_PREVIEW_TIMESTAMP =
            new CaptureRequest.Key<>("samsung.android.control.latestPreviewTimestamp", long.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_ZOOM_IN_OUT_PHOTO =
            new CaptureRequest.Key<>("samsung.android.control.zoomInOutPhoto", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_LIVE_HDR_MODE =
            new CaptureRequest.Key<>("samsung.android.control.liveHdrMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_LIVE_HDR_LEVEL =
            new CaptureRequest.Key<>("samsung.android.control.liveHdrLevel", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_METERING_MODE =
            new CaptureRequest.Key<>("samsung.android.control.meteringMode", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_REPEATING_REQUEST_HINT =
            new CaptureRequest.Key<>("samsung.android.control.repeatingRequestHint", int.class);

    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Long> CONTROL_REQUEST_BUILD_NUMBER =
            new CaptureRequest.Key<>("samsung.android.control.requestBuildNumber", long.class);

    /**
     * The last key declared; SemCaptureResult carries a key with the identical tag name and
     * Integer type.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_BOKEH_BLUR_STRENGTH =
            new CaptureRequest.Key<>("samsung.android.control.bokehBlurStrength", int.class);

    /**
     * Get vendor key value from CaptureRequest
     *
     * @param builder Builder of CaptureRequest
     * @param key     Key of vendor tag
     * @param <T>     The type of the field
     *
     * @return The value of that key, or {@code null} if the field is not set
     */
    @SuppressWarnings("SameReturnValue")
    @Nullable
    public static <T> T get(@Nullable CaptureRequest.Builder builder, @Nullable CaptureRequest.Key<T> key) {
        // Starts as null and is overwritten only when the builder read succeeds, so every failure
        // path falls through to returning null.
        T ret = null;
        // The builder is checked before the key, so if both are null only the builder message is
        // logged.
        if (builder == null) {
            Log.e(TAG, "IllegalArgumentException - builder must not be null");
        } else if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
        } else {
            // Any Exception from the builder is caught, not just unsupported-key errors, and the
            // logged text is the same whatever the actual exception type.
            try {
                ret = builder.get(key);
            } catch (Exception e) {
                Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
            }
        }
        // Null here can mean an unset field, a null argument or a caught exception, and callers
        // cannot tell these apart. For an Integer key, assigning the result straight to an int
        // throws NullPointerException when null comes back.
        return ret;
    }

    /**
     * Set vendor key value to CaptureRequest
     *
     * @param builder Builder of CaptureRequest
     * @param key     Key of vendor tag
     * @param <T>     The type of the field
     */
    @SuppressWarnings("UnusedReturnValue")
    public static <T> void set(@Nullable CaptureRequest.Builder builder, @Nullable CaptureRequest.Key<T> key, @Nullable T value) {
        // Same check order as get. Every path returns normally, so a caller has no signal that
        // nothing was written.
        if (builder == null) {
            Log.e(TAG, "IllegalArgumentException - builder must not be null");
        } else if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
        } else {
            try {
                // The value goes to the builder unchanged, null included; no type or range check
                // happens in this helper.
                builder.set(key, value);
            } catch (Exception e) {
                // The failure is only logged, never rethrown or retried, so a caller that needs to
                // know the write succeeded has to read the value back with get.
                Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
            }
        }
    }
}
