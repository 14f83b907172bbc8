package com.samsung.android.camera.core2.local.vendorkey;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraCharacteristics.Key;
import android.hardware.camera2.impl.PublicKey;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.utils.TypeReference;
import android.util.Log;
import android.util.Range;
import android.util.Size;

/**
 * Static holder for vendor-specific camera characteristic keys and a null-tolerant lookup helper.
 * Inherits the integer mode and state constants of SemCameraMetadata, so callers can compare
 * values read through these keys against those constants via this class name.
 */
public final class SemCameraCharacteristics extends SemCameraMetadata {
    private static final String TAG = "SemCameraCharacteristics";

    /**
     * Never throws: every failure becomes a logged error and a null result. Callers cannot tell a
     * null argument, an unsupported key and a key the device simply does not report apart from the
     * return value alone, so any null result must be handled as "unavailable".
     */
    public static <T> T get(CameraCharacteristics cameraCharacteristics, CameraCharacteristics.Key<T> key) {
        T result = null;

        // The messages name IllegalArgumentException, but no exception is thrown; the argument
        // checks only log, then fall through to returning null.
        if (cameraCharacteristics == null) {
            Log.e(TAG, "IllegalArgumentException - cameraCharacteristics must not be null");
        } else if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
        } else {
            // Vendor keys are not present on every device or HAL, and the lookup can throw instead
            // of returning null. Catching Exception broadly keeps a missing or mistyped vendor key
            // from crashing the caller; the log text names UnsupportedOperationException whatever
            // the actual exception was.
            try {
                // A key that exists but has no value on this device returns null here without any
                // log line, unlike the failure paths above.
                result = cameraCharacteristics.get(key);
            } catch (Exception e) {
                Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
            }
        }
        // Stays null unless the lookup in the try block succeeded, so the null checks and the
        // catch share one exit.
        return result;
    }

    /**
     *
     *   <p> Available auto-exposure modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_AE_AVAILABLE_MODES =
            new Key<>("samsung.android.control.aeAvailableModes", int[].class);

    /**
     *
     *   <p> Available auto-focus modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_AF_AVAILABLE_MODES =
            new Key<>("samsung.android.control.afAvailableModes", int[].class);

    /**
     *
     *   <p> Available burst shot frame rates for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_AVAILABLE_BURST_SHOT_FPS =
            new Key<>("samsung.android.control.availableBurstShotFps", int[].class);

    /**
     *
     *   <p> Available effect modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_AVAILABLE_EFFECTS =
            new Key<>("samsung.android.control.availableEffects", int[].class);

    /**
     *
     *   <p> Available features for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_AVAILABLE_FEATURES =
            new Key<>("samsung.android.control.availableFeatures", int[].class);

    /**
     *
     *   <p> Available auto-white-balance modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_AWB_AVAILABLE_MODES =
            new Key<>("samsung.android.control.awbAvailableModes", int[].class);

    /**
     *
     *   <p> The supported color temperature range.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Integer>> CONTROL_COLOR_TEMPERATURE_RANGE =
            new Key<>("samsung.android.control.colorTemperatureRange", new TypeReference<Range<Integer>>() {});

    /**
     *
     *   <p> List of available target FPS range to use with effect. </p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Integer>[]> CONTROL_EFFECT_AE_AVAILABLE_TARGET_FPS_RANGES =
            new Key<>("samsung.android.control.effectAeAvailableTargetFpsRanges",
                    new TypeReference<Range<Integer>[]>() {});

    /**
     *
     *   <p> Available live HDR modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_LIVE_HDR_AVAILABLE_MODES =
            new Key<>("samsung.android.control.liveHdrAvailableModes", int[].class);

    /**
     *
     *   <p> The supported live HDR level range.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Integer>> CONTROL_LIVE_HDR_LEVEL_RANGE =
            new Key<>("samsung.android.control.liveHdrLevelRange", new TypeReference<Range<Integer>>() {});

    /**
     *
     *   <p> Available metering modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_METERING_AVAILABLE_MODES =
            new Key<>("samsung.android.control.meteringAvailableMode", int[].class);

    /**
     *
     *   <p> Available multi auto-focus modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> CONTROL_MULTI_AF_AVAILABLE_MODES =
            new Key<>("samsung.android.control.multiAfAvailableModes", int[].class);

    /**
     *
     *   <p> Whether phase detection auto-focus is available on the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Boolean> CONTROL_PAF_AVAILABLE =
            new Key<>("samsung.android.control.pafAvailableMode", boolean.class);

    /**
     *
     *   <p> The supported white balance level range.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Integer>> CONTROL_WB_LEVEL_RANGE =
            new Key<>("samsung.android.control.wbLevelRange", new TypeReference<Range<Integer>>() {});

    /**
     *
     *   <p> Supported depth stream configuration</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> DEPTH_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS =
            new Key<>("samsung.android.depth.availableDepthStreamConfigurations", int[].class);

    /**
     *
     *   <p> Available JPEG thumbnail sizes.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Size[]> JPEG_AVAILABLE_THUMBNAIL_SIZES =
            new Key<>("samsung.android.jpeg.availableThumbnailSizes", Size[].class);

    /**
     *
     *   <p> Support current range of flash.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Integer>> LED_CURRENT_RANGE =
            new Key<>("samsung.android.led.currentRange", new TypeReference<Range<Integer>>() {});

    /**
     *
     *   <p> Support max time range of flash.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Integer>> LED_MAX_TIME_RANGE =
            new Key<>("samsung.android.led.maxTimeRange", new TypeReference<Range<Integer>>() {});

    /**
     *
     *   <p> Support pulse delay range of flash.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Long>> LED_PULSE_DELAY_RANGE =
            new Key<>("samsung.android.led.pulseDelayRange", new TypeReference<Range<Long>>() {});

    /**
     *
     *   <p> Support pulse width range of flash.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Long>> LED_PULSE_WIDTH_RANGE =
            new Key<>("samsung.android.led.pulseWidthRange", new TypeReference<Range<Long>>() {});

    /**
     * <p> Available optical stabilization operation modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES =
            new Key<>("samsung.android.lens.info.availableOpticalStabilizationOperationMode", int[].class);

    /**
     *
     *   <p> The horizontal view angles.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<float[]> LENS_INFO_HORIZONTAL_VIEW_ANGLES =
            new Key<>("samsung.android.lens.info.horizontalViewAngles", float[].class);

    /**
     *
     *   <p> The vertical view angle.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Float> LENS_INFO_VERTICAL_VIEW_ANGLE =
            new Key<>("samsung.android.lens.info.verticalViewAngle", float.class);

    /**
     *
     *   <p> The available high speed video stream configurations.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> SCALER_AVAILABLE_HIGH_SPEED_VIDEO_CONFIGURATIONS =
            new Key<>("samsung.android.scaler.availableHighSpeedVideoConfigurations", int[].class);

    /**
     *
     *   <p> Supported iris stream configuration</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> SCALER_AVAILABLE_IRIS_STREAM_CONFIGURATIONS =
            new Key<>("samsung.android.scaler.availableIrisStreamConfigurations", int[].class);

    /**
     *
     *   <p> Maximum available digital zoom</p><br>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Float> SCALER_AVAILABLE_MAX_DIGITAL_ZOOM =
            new Key<>("samsung.android.scaler.availableMaxDigitalZoom", float.class);

    /**
     *
     *   <p> The available picture stream configurations.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> SCALER_AVAILABLE_PICTURE_STREAM_CONFIGURATIONS =
            new Key<>("samsung.android.scaler.availablePictureStreamConfigurations", int[].class);

    /**
     *
     *   <p> The available preview stream configurations.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> SCALER_AVAILABLE_PREVIEW_STREAM_CONFIGURATIONS =
            new Key<>("samsung.android.scaler.availablePreviewStreamConfigurations", int[].class);

    /**
     *
     *   <p> Supported thumbnail stream configuration</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> SCALER_AVAILABLE_THUMBNAIL_STREAM_CONFIGURATIONS =
            new Key<>("samsung.android.scaler.availableThumbnailStreamConfigurations", int[].class);

    /**
     *
     *   <p> Supported video stream configuration</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> SCALER_AVAILABLE_VIDEO_CONFIGURATIONS =
            new Key<>("samsung.android.scaler.availableVideoConfigurations", int[].class);

    /**
     *
     *   <p> Available flip modes for the current camera device.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<int[]> SCALER_FLIP_AVAILABLE_MODES =
            new Key<>("samsung.android.scaler.flipAvailableModes", int[].class);


    /**
     *
     * <p>Returns BlackLevelPattern supported
     * </p>
     *
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<BlackLevelPattern> SENSOR_BLACK_LEVEL_PATTERN =
            new Key<>("samsung.android.sensor.blackLevelPattern", BlackLevelPattern.class);

    /**
     *
     *   <p> The sensor gain range.</p>
     *
     * @hide
     */
    @PublicKey
    @SamsungVendorKey
    @SuppressWarnings("unchecked")
    public static final Key<Range<Integer>> SENSOR_GAIN_RANGE =
            new Key<>("samsung.android.sensor.gainRange", new TypeReference<Range<Integer>>() {});
}
