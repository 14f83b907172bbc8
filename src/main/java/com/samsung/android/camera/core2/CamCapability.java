/*
 * Wraps one camera's CameraCharacteristics and its StreamConfigurationMap, both fetched once in
 * the constructor, and exposes platform keys and SemCameraCharacteristics vendor keys through
 * getters that read a value on first use and keep it in a field. A null cache field means "not
 * read yet", so getters that turn an absent key into an empty array, an empty list or
 * Boolean.FALSE read the characteristics once, while getters with no fallback query again on each
 * call while the key stays absent. Packed vendor int arrays are decoded by the static unMarshal
 * helpers, and per-format results live in ConcurrentHashMap caches.
 */
package com.samsung.android.camera.core2;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.SurfaceHolder;

import com.samsung.android.camera.core2.container.HighSpeedVideoConfiguration;
import com.samsung.android.camera.core2.container.StreamConfiguration;
import com.samsung.android.camera.core2.container.VideoConfiguration;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.local.vendorkey.SemCameraCharacteristics;
import com.samsung.android.camera.core2.util.ArrayUtils;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bound to a single camera for its whole life: mCameraId and both characteristics sources are
 * final and assigned only in the constructor, and every cache below is filled from them.
 */
public class CamCapability implements PublicMetadata {
    /**
     * Built from the class name plus the camera id, for example "CamCapability-0" for id "0", so
     * log lines from capability objects of different cameras can be told apart.
     */
    private final CLog.Tag TAG;

    /**
     * Kept as the string the caller passed; only the public dump method parses it to an int, and
     * only for the log line.
     */
    private final String mCameraId;
    /**
     * Snapshot obtained from CameraManager for mCameraId; the characteristic getters and the
     * vendor getters all read from it, and it is never replaced after construction.
     */
    private final CameraCharacteristics mCameraCharacteristics;
    /**
     * Extracted from SCALER_STREAM_CONFIGURATION_MAP in the constructor; the input, output and
     * high-speed scaler getters query it directly rather than going through
     * mCameraCharacteristics.
     */
    private final StreamConfigurationMap mStreamConfigurationMap;

    // CameraCharacteristics
    private int[] mColorCorrectionAvailableAberrationModes = null;
    /**
     * Each cache field starts as null, which the getters read as "not loaded yet"; a getter that
     * stores a non-null fallback for an absent key therefore touches the characteristics only
     * once.
     */
    private int[] mControlAeAvailableAntibandingModes = null;
    private int[] mControlAeAvailableModes = null;
    /**
     * Holds a fixed-size list backed by the array sorted with ArrayUtils.sortIntegerRangeArray, so
     * callers see sorted order rather than the order the key stores.
     */
    private List<Range<Integer>> mControlAeAvailableTargetFpsRanges = null;
    private Range<Integer> mControlAeCompensationRange = null;
    private Rational mControlAeCompensationStep = null;
    private Boolean mControlAeLockAvailable = null;
    private int[] mControlAfAvailableModes = null;
    private int[] mControlAvailableEffects = null;
    private int[] mControlAvailableModes = null;
    private int[] mControlAvailableSceneModes = null;
    private int[] mControlAvailableVideoStabilizationModes = null;
    private int[] mControlAwbAvailableModes = null;
    private Boolean mControlAwbLockAvailable = null;
    private Integer mControlMaxRegionsAe = null;
    private Integer mControlMaxRegionsAf = null;
    private Integer mControlMaxRegionsAwb = null;
    private Range<Integer> mControlPostRawSensitivityBoostRange = null;
    private Boolean mDepthDepthIsExclusive = null;
    private int[] mEdgeAvailableEdgeModes = null;
    private Boolean mFlashInfoAvailable = null;
    private int[] mHotPixelAvailableHotPixelModes = null;
    private Integer mInfoSupportedHardwareLevel = null;
    private List<Size> mJpegAvailableThumbnailSizes = null;
    private Integer mLensFacing = null;
    private float[] mLensInfoAvailableApertures = null;
    private float[] mLensInfoAvailableFilterDensities = null;
    private float[] mLensInfoAvailableFocalLengths = null;
    private int[] mLensInfoAvailableOpticalStabilization = null;
    private Integer mLensInfoFocusDistanceCalibration = null;
    private Float mLensInfoHyperfocalDistance = null;
    private Float mLensInfoMinimumFocusDistance = null;
    /**
     * Not read from any key: derived from the number of listed apertures by
     * getLensInfoVariableLensApertureAvailable.
     */
    private Boolean mLensInfoVariableLensApertureAvailable = null;
    private float[] mLensIntrinsicCalibration = null;
    private float[] mLensPoseRotation = null;
    private float[] mLensPoseTranslation = null;
    private float[] mLensRadialDistortion = null;
    private int[] mNoiseReductionAvailableNoiseReductionModes = null;
    private Integer mReprocessMaxCaptureStall = null;
    private int[] mRequestAvailableCapabilities = null;
    private Integer mRequestMaxNumInputStreams = null;
    private Integer mRequestMaxNumOutputProc = null;
    private Integer mRequestMaxNumOutputProcStalling = null;
    private Integer mRequestMaxNumOutputRaw = null;
    /**
     * Derived from the partial result count rather than read from a key of its own.
     */
    private Boolean mRequestPartialResultAvailable = null;
    private Integer mRequestPartialResultCount = null;
    private Byte mRequestPipelineMaxDepth = null;
    private int[] mSamsungControlAeAvailableModes = null;
    private int[] mSamsungControlAfAvailableModes = null;
    private int[] mSamsungControlAvailableBurstShotFps = null;
    private int[] mSamsungControlAvailableEffects = null;
    private int[] mSamsungControlAvailableFeatures = null;
    private int[] mSamsungControlAwbAvailableModes = null;
    private Range<Integer> mSamsungControlColorTemperatureRange = null;
    private List<Range<Integer>> mSamsungControlEffectAeAvailableTargetFpsRanges = null;
    /**
     * Derived from the vendor live HDR mode list, not read directly.
     */
    private Boolean mSamsungControlLiveHdrAvailable = null;
    private int[] mSamsungControlLiveHdrAvailableModes = null;
    private int[] mSamsungControlMeteringAvailableModes = null;
    private int[] mSamsungControlMultiAfAvailableModes = null;
    private Boolean mSamsungControlPafAvailable = null;
    private Range<Integer> mSamsungControlWbLevelRange = null;
    /**
     * Depth sizes cached per requested output format; entries appear lazily, one for each distinct
     * format a caller asks about, including formats with no matching sizes.
     */
    private final Map<Integer, List<Size>> mSamsungDepthAvailableDepthSizes = new ConcurrentHashMap<>();
    /**
     * This flag and the seven after it are each derived from whether one code appears in the
     * vendor feature list.
     */
    private Boolean mSamsungFeatureBeautyFaceAvailable = null;
    private Boolean mSamsungFeatureBokehAvailable = null;
    private Boolean mSamsungFeatureDualZoomAvailable = null;
    private Boolean mSamsungFeatureLlsCaptureAvailable = null;
    private Boolean mSamsungFeatureShutterNotificationAvailable = null;
    private Boolean mSamsungFeatureSuperSlowMotionAvailable = null;
    private Boolean mSamsungFeatureVideoBeautyFaceAvailable = null;
    private Boolean mSamsungFeatureZoomInOutPhotoAvailable = null;
    private List<Size> mSamsungJpegAvailableThumbnailSizes = null;
    private int[] mSamsungLensInfoAvailableOpticalStabilizationOperationModes = null;
    /**
     * Filled with the decoded, sorted, unmodifiable form of the packed vendor int array.
     */
    private List<HighSpeedVideoConfiguration> mSamsungScalerAvailableHighSpeedVideoConfigurations = null;
    /**
     * Vendor maximum zoom, cached apart from the platform value held in
     * mScalerAvailableMaxDigitalZoom; the two are read from different keys and never combined
     * here.
     */
    private Float mSamsungScalerAvailableMaxDigitalZoom = null;
    private List<Size> mSamsungScalerAvailablePictureSizes = null;
    private List<Size> mSamsungScalerAvailablePreviewSizes = null;
    private List<Size> mSamsungScalerAvailableThumbnailSizes = null;
    private List<VideoConfiguration> mSamsungScalerAvailableVideoConfigurations = null;
    private int[] mSamsungScalerFlipAvailableModes = null;
    /**
     * Per-format high resolution output sizes; a format the stream map does not list is cached as
     * an empty list.
     */
    private final Map<Integer, List<Size>> mScalerAvailableHighResolutionOutputSizes = new ConcurrentHashMap<>();
    private List<Range<Integer>> mScalerAvailableHighSpeedVideoFpsRanges = null;
    private List<Size> mScalerAvailableHighSpeedVideoSizes = null;
    private int[] mScalerAvailableInputFormats = null;
    /**
     * Per-format input sizes kept as raw arrays; the same array instance is handed to every caller
     * of that format.
     */
    private final Map<Integer, Size[]> mScalerAvailableInputSizes = new ConcurrentHashMap<>();
    private Float mScalerAvailableMaxDigitalZoom = null;
    private int[] mScalerAvailableOutputFormats = null;
    /**
     * Shared by both getScalerAvailableOutputSizes overloads: Integer keys hold per-format lists
     * and Class keys hold per-class lists, and since an Integer never equals a Class the two kinds
     * of entry cannot collide.
     */
    private final Map<Object, List<Size>> mScalerAvailableOutputSizes = new ConcurrentHashMap<>();
    private Integer mScalerCroppingType = null;
    private int[] mSensorAvailableTestPatternModes = null;
    private BlackLevelPattern mSensorBlackLevelPattern = null;
    /**
     * Black level pattern from the vendor key, kept apart from mSensorBlackLevelPattern, which
     * comes from the platform key.
     */
    private BlackLevelPattern mSamsungSensorBlackLevelPattern = null;
    private ColorSpaceTransform mSensorCalibrationTransform1 = null;
    private ColorSpaceTransform mSensorCalibrationTransform2 = null;
    private ColorSpaceTransform mSensorColorTransform1 = null;
    private ColorSpaceTransform mSensorColorTransform2 = null;
    private ColorSpaceTransform mSensorForwardMatrix1 = null;
    private ColorSpaceTransform mSensorForwardMatrix2 = null;
    private Rect mSensorInfoActiveArraySize = null;
    private Integer mSensorInfoColorFilterArrangement = null;
    private Range<Long> mSensorInfoExposureTimeRange = null;
    private Boolean mSensorInfoLensShadingApplied = null;
    private Long mSensorInfoMaxFrameDuration = null;
    private SizeF mSensorInfoPhysicalSize = null;
    private Size mSensorInfoPixelArraySize = null;
    private Rect mSensorInfoPreCorrectionActiveArraySize = null;
    private Range<Integer> mSensorInfoSensitivityRange = null;
    private Integer mSensorInfoTimestampSource = null;
    private Integer mSensorInfoWhiteLevel = null;
    private Integer mSensorMaxAnalogSensitivity = null;
    private Rect[] mSensorOpticalBlackRegions = null;
    private Integer mSensorOrientation = null;
    private Integer mSensorReferenceIlluminant1 = null;
    private Byte mSensorReferenceIlluminant2 = null;
    private int[] mShadingAvailableModes = null;
    private int[] mStatisticsInfoAvailableFaceDetectModes = null;
    /**
     * Declared boolean[] because the platform key for hot pixel map modes is typed that way, so
     * the empty fallback is a boolean array too.
     */
    private boolean[] mStatisticsInfoAvailableHotPixelMapModes = null;
    private int[] mStatisticsInfoAvailableLensShadingMapModes = null;
    private Integer mStatisticsInfoMaxFaceCount = null;
    private Integer mSyncMaxLatency = null;
    private int[] mToneMapAvailableToneMapModes = null;
    private Integer mToneMapMaxCurvePoints = null;

    /**
     * Fetches the characteristics once and extracts the stream configuration map from them;
     * everything else loads lazily through the getters. A CameraAccessException from CameraManager
     * is wrapped in CamAccessException, so callers handle the module's own checked exception.
     */
    public CamCapability(CameraManager cameraManager, String cameraId) throws CamAccessException {
        // The tag is built before the null checks, so a null id still produces a tag, with the
        // suffix "null".
        TAG = new CLog.Tag(CamCapability.class.getSimpleName() + "-" + cameraId);
        CLog.v(TAG, "CamCapability ID : " + cameraId);
        // Both arguments go through ConditionChecker before cameraManager is used or mCameraId is
        // stored.
        ConditionChecker.checkNotNull(cameraManager, "cameraManager");
        ConditionChecker.checkNotNull(cameraId, "cameraId");
        mCameraId = cameraId;
        try {
            mCameraCharacteristics = cameraManager.getCameraCharacteristics(mCameraId);
            // Assigning both final fields inside the try is accepted by the compiler because the
            // only other path, the catch, always throws.
            mStreamConfigurationMap = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        }
    }

    /**
     * Logs the characteristics in three sections: platform keys, StreamConfigurationMap queries,
     * then vendor keys. Being static and taking the characteristics as a parameter, it reads every
     * value straight from the object it is given and neither reads nor fills any cache field.
     */
    private static void dumpCameraCharacteristics(int cameraId, CameraCharacteristics cameraCharacteristics) {
        // A fixed "Dump" tag is used because a static method has no instance TAG to log under.
        CLog.Tag tag = new CLog.Tag("Dump");

        // A null input stops the dump before any section header is written, with a single error
        // line explaining why.
        if (cameraCharacteristics == null) {
            CLog.e(tag, "dumpCameraCharacteristics is failed, cameraCharacteristics is null");
            return;
        }

        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // The stream map is required for section two, so its absence skips the whole dump,
        // including the platform keys that could still have been read.
        if (streamConfigurationMap == null) {
            CLog.e(tag, "dumpCameraCharacteristics is failed, streamConfigurationMap is null");
            return;
        }

        CLog.w(tag, "********** Dump CameraCharacteristics **********");

        CLog.w(tag, "< 1. Android CameraCharacteristics >");
        // Arrays.toString serves primitive arrays and Arrays.deepToString object arrays such as
        // Range[] and Size[]; both print "null" for an absent key instead of throwing.
        CLog.d(tag, "CameraID : " + cameraId);
        CLog.d(tag, "COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES)));
        CLog.d(tag, "CONTROL_AE_AVAILABLE_ANTIBANDING_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES)));
        CLog.d(tag, "CONTROL_AE_AVAILABLE_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)));
        // Range<Integer>[] is an object array, so deepToString prints each range through its own
        // toString.
        CLog.d(tag, "CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES : " + Arrays.deepToString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)));
        CLog.d(tag, "CONTROL_AE_COMPENSATION_RANGE : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE));
        CLog.d(tag, "CONTROL_AE_COMPENSATION_STEP : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP));
        CLog.d(tag, "CONTROL_AE_LOCK_AVAILABLE : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE));
        CLog.d(tag, "CONTROL_AF_AVAILABLE_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)));
        CLog.d(tag, "CONTROL_AVAILABLE_EFFECTS : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS)));
        CLog.d(tag, "CONTROL_AVAILABLE_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_MODES)));
        CLog.d(tag, "CONTROL_AVAILABLE_SCENE_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES)));
        CLog.d(tag, "CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)));
        CLog.d(tag, "CONTROL_AWB_AVAILABLE_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)));
        CLog.d(tag, "CONTROL_AWB_LOCK_AVAILABLE : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE));
        CLog.d(tag, "CONTROL_MAX_REGIONS_AE : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));
        CLog.d(tag, "CONTROL_MAX_REGIONS_AF : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF));
        CLog.d(tag, "CONTROL_MAX_REGIONS_AWB : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB));
        CLog.d(tag, "CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE : " + cameraCharacteristics.get(CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE));
        CLog.d(tag, "DEPTH_DEPTH_IS_EXCLUSIVE : " + cameraCharacteristics.get(CameraCharacteristics.DEPTH_DEPTH_IS_EXCLUSIVE));
        CLog.d(tag, "EDGE_AVAILABLE_EDGE_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES)));
        CLog.d(tag, "FLASH_INFO_AVAILABLE : " + cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
        CLog.d(tag, "HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES)));
        CLog.d(tag, "INFO_SUPPORTED_HARDWARE_LEVEL : " + cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
        CLog.d(tag, "JPEG_AVAILABLE_THUMBNAIL_SIZES : " + Arrays.deepToString(cameraCharacteristics.get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES)));
        CLog.d(tag, "LENS_FACING : " + cameraCharacteristics.get(CameraCharacteristics.LENS_FACING));
        CLog.d(tag, "LENS_INFO_AVAILABLE_APERTURES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES)));
        CLog.d(tag, "LENS_INFO_AVAILABLE_FILTER_DENSITIES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES)));
        CLog.d(tag, "LENS_INFO_AVAILABLE_FOCAL_LENGTHS : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)));
        CLog.d(tag, "LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)));
        CLog.d(tag, "LENS_INFO_FOCUS_DISTANCE_CALIBRATION : " + cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION));
        CLog.d(tag, "LENS_INFO_HYPERFOCAL_DISTANCE : " + cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE));
        CLog.d(tag, "LENS_INFO_MINIMUM_FOCUS_DISTANCE : " + cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE));
        CLog.d(tag, "LENS_INTRINSIC_CALIBRATION : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION)));
        CLog.d(tag, "LENS_POSE_ROTATION : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_POSE_ROTATION)));
        CLog.d(tag, "LENS_POSE_TRANSLATION : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_POSE_TRANSLATION)));
        CLog.d(tag, "LENS_RADIAL_DISTORTION : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.LENS_RADIAL_DISTORTION)));
        CLog.d(tag, "NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES)));
        CLog.d(tag, "REPROCESS_MAX_CAPTURE_STALL : " + cameraCharacteristics.get(CameraCharacteristics.REPROCESS_MAX_CAPTURE_STALL));
        CLog.d(tag, "REQUEST_AVAILABLE_CAPABILITIES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)));
        CLog.d(tag, "REQUEST_MAX_NUM_INPUT_STREAMS : " + cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_INPUT_STREAMS));
        CLog.d(tag, "REQUEST_MAX_NUM_OUTPUT_PROC : " + cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC));
        CLog.d(tag, "REQUEST_MAX_NUM_OUTPUT_PROC_STALLING : " + cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING));
        CLog.d(tag, "REQUEST_MAX_NUM_OUTPUT_RAW : " + cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW));
        CLog.d(tag, "REQUEST_PARTIAL_RESULT_COUNT : " + cameraCharacteristics.get(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT));
        CLog.d(tag, "REQUEST_PIPELINE_MAX_DEPTH : " + cameraCharacteristics.get(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH));
        CLog.d(tag, "SCALER_AVAILABLE_MAX_DIGITAL_ZOOM : " + cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
        CLog.d(tag, "SCALER_CROPPING_TYPE : " + cameraCharacteristics.get(CameraCharacteristics.SCALER_CROPPING_TYPE));
        CLog.d(tag, "SENSOR_AVAILABLE_TEST_PATTERN_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES)));
        CLog.d(tag, "SENSOR_BLACK_LEVEL_PATTERN : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN));
        CLog.d(tag, "SENSOR_CALIBRATION_TRANSFORM1 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1));
        CLog.d(tag, "SENSOR_CALIBRATION_TRANSFORM2 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2));
        CLog.d(tag, "SENSOR_COLOR_TRANSFORM1 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1));
        CLog.d(tag, "SENSOR_COLOR_TRANSFORM2 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2));
        CLog.d(tag, "SENSOR_FORWARD_MATRIX1 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX1));
        CLog.d(tag, "SENSOR_FORWARD_MATRIX2 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX2));
        CLog.d(tag, "SENSOR_INFO_ACTIVE_ARRAY_SIZE : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE));
        CLog.d(tag, "SENSOR_INFO_COLOR_FILTER_ARRANGEMENT : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT));
        CLog.d(tag, "SENSOR_INFO_EXPOSURE_TIME_RANGE : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE));
        CLog.d(tag, "SENSOR_INFO_LENS_SHADING_APPLIED : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_LENS_SHADING_APPLIED));
        CLog.d(tag, "SENSOR_INFO_MAX_FRAME_DURATION : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION));
        CLog.d(tag, "SENSOR_INFO_PHYSICAL_SIZE : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE));
        CLog.d(tag, "SENSOR_INFO_PIXEL_ARRAY_SIZE : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE));
        CLog.d(tag, "SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE));
        CLog.d(tag, "SENSOR_INFO_SENSITIVITY_RANGE : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE));
        CLog.d(tag, "SENSOR_INFO_TIMESTAMP_SOURCE : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE));
        CLog.d(tag, "SENSOR_INFO_WHITE_LEVEL : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL));
        CLog.d(tag, "SENSOR_MAX_ANALOG_SENSITIVITY : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY));
        CLog.d(tag, "SENSOR_OPTICAL_BLACK_REGIONS : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.SENSOR_OPTICAL_BLACK_REGIONS)));
        CLog.d(tag, "SENSOR_ORIENTATION : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION));
        CLog.d(tag, "SENSOR_REFERENCE_ILLUMINANT1 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1));
        CLog.d(tag, "SENSOR_REFERENCE_ILLUMINANT2 : " + cameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2));
        CLog.d(tag, "SHADING_AVAILABLE_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES)));
        CLog.d(tag, "STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES)));
        CLog.d(tag, "STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES)));
        CLog.d(tag, "STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES)));
        CLog.d(tag, "STATISTICS_INFO_MAX_FACE_COUNT : " + cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT));
        CLog.d(tag, "SYNC_MAX_LATENCY : " + cameraCharacteristics.get(CameraCharacteristics.SYNC_MAX_LATENCY));
        CLog.d(tag, "TONEMAP_AVAILABLE_TONE_MAP_MODES : " + Arrays.toString(cameraCharacteristics.get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES)));
        CLog.d(tag, "TONEMAP_MAX_CURVE_POINTS : " + cameraCharacteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS));

        CLog.w(tag, "< 2. Android StreamConfigurationMap >");
        // High resolution sizes are dumped only for JPEG and YUV_420_888; other formats are not
        // listed in this section.
        CLog.d(tag, "getHighResolutionOutputSizes(JPEG) : " + Arrays.deepToString(streamConfigurationMap.getHighResolutionOutputSizes(ImageFormat.JPEG)));
        CLog.d(tag, "getHighResolutionOutputSizes(YUV_420_888) : " + Arrays.deepToString(streamConfigurationMap.getHighResolutionOutputSizes(ImageFormat.YUV_420_888)));
        CLog.d(tag, "getHighSpeedVideoFpsRanges : " + Arrays.deepToString(streamConfigurationMap.getHighSpeedVideoFpsRanges()));
        CLog.d(tag, "getHighSpeedVideoSizes : " + Arrays.deepToString(streamConfigurationMap.getHighSpeedVideoSizes()));
        CLog.d(tag, "getInputFormats : " + Arrays.toString(streamConfigurationMap.getInputFormats()));
        CLog.d(tag, "getOutputFormats : " + Arrays.toString(streamConfigurationMap.getOutputFormats()));
        CLog.d(tag, "getOutputSizes(JPEG) : " + Arrays.deepToString(streamConfigurationMap.getOutputSizes(ImageFormat.JPEG)));
        CLog.d(tag, "getOutputSizes(YUV_420_888) : " + Arrays.deepToString(streamConfigurationMap.getOutputSizes(ImageFormat.YUV_420_888)));
        // These two lines use the Class overload of getOutputSizes, matching the Class overload of
        // getScalerAvailableOutputSizes below.
        CLog.d(tag, "getOutputSizes(SurfaceHolder.class) : " + Arrays.deepToString(streamConfigurationMap.getOutputSizes(SurfaceHolder.class)));
        CLog.d(tag, "getOutputSizes(SurfaceTexture.class) : " + Arrays.deepToString(streamConfigurationMap.getOutputSizes(SurfaceTexture.class)));

        CLog.w(tag, "< 3. Samsung Vendor CameraCharacteristics >");
        // Vendor keys are read with SemCameraCharacteristics.get, passing the characteristics
        // object as the first argument, not with cameraCharacteristics.get.
        CLog.d(tag, "SAMSUNG CONTROL_AE_AVAILABLE_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)));
        CLog.d(tag, "SAMSUNG CONTROL_AF_AVAILABLE_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)));
        CLog.d(tag, "SAMSUNG CONTROL_AVAILABLE_BURST_SHOT_FPS : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_AVAILABLE_BURST_SHOT_FPS)));
        CLog.d(tag, "SAMSUNG CONTROL_AVAILABLE_EFFECTS : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_AVAILABLE_EFFECTS)));
        CLog.d(tag, "SAMSUNG CONTROL_AVAILABLE_FEATURES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_AVAILABLE_FEATURES)));
        CLog.d(tag, "SAMSUNG CONTROL_AWB_AVAILABLE_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)));
        CLog.d(tag, "SAMSUNG CONTROL_COLOR_TEMPERATURE_RANGE : " + SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_COLOR_TEMPERATURE_RANGE));
        CLog.d(tag, "SAMSUNG CONTROL_EFFECT_AE_AVAILABLE_TARGET_FPS_RANGES : " + Arrays.deepToString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_EFFECT_AE_AVAILABLE_TARGET_FPS_RANGES)));
        CLog.d(tag, "SAMSUNG CONTROL_LIVE_HDR_AVAILABLE_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_LIVE_HDR_AVAILABLE_MODES)));
        CLog.d(tag, "SAMSUNG CONTROL_LIVE_HDR_LEVEL_RANGE : " + SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_LIVE_HDR_LEVEL_RANGE));
        CLog.d(tag, "SAMSUNG CONTROL_METERING_AVAILABLE_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_METERING_AVAILABLE_MODES)));
        CLog.d(tag, "SAMSUNG CONTROL_MULTI_AF_AVAILABLE_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_MULTI_AF_AVAILABLE_MODES)));
        CLog.d(tag, "SAMSUNG CONTROL_PAF_AVAILABLE : " + SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_PAF_AVAILABLE));
        CLog.d(tag, "SAMSUNG CONTROL_WB_LEVEL_RANGE : " + SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.CONTROL_WB_LEVEL_RANGE));
        // Packed configuration arrays are decoded before printing so each record prints through
        // its own toString; the helpers return an empty list for an absent key, so toArray still
        // works and the line shows "[]". Depth records are decoded with isDepth true.
        CLog.d(tag, "SAMSUNG DEPTH_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS : " + Arrays.toString(unMarshalStreamConfigurations(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.DEPTH_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS), true).toArray()));
        CLog.d(tag, "SAMSUNG JPEG_AVAILABLE_THUMBNAIL_SIZES : " + Arrays.deepToString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES)));
        CLog.d(tag, "SAMSUNG LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES)));
        CLog.d(tag, "SAMSUNG LENS_INFO_HORIZONTAL_VIEW_ANGLES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.LENS_INFO_HORIZONTAL_VIEW_ANGLES)));
        CLog.d(tag, "SAMSUNG LENS_INFO_VERTICAL_VIEW_ANGLE : " + SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.LENS_INFO_VERTICAL_VIEW_ANGLE));
        // High-speed and video configurations have their own record layouts, so each goes through
        // its matching decoder rather than the stream one.
        CLog.d(tag, "SAMSUNG SCALER_AVAILABLE_HIGH_SPEED_VIDEO_CONFIGURATIONS : " + Arrays.toString(unMarshalHighSpeedVideoConfigurations(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_HIGH_SPEED_VIDEO_CONFIGURATIONS)).toArray()));
        // The iris stream configurations appear only in this dump; no getter in this class reads
        // that key.
        CLog.d(tag, "SAMSUNG SCALER_AVAILABLE_IRIS_STREAM_CONFIGURATIONS : " + Arrays.toString(unMarshalStreamConfigurations(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_IRIS_STREAM_CONFIGURATIONS), false).toArray()));
        CLog.d(tag, "SAMSUNG SCALER_AVAILABLE_MAX_DIGITAL_ZOOM : " + SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
        CLog.d(tag, "SAMSUNG SCALER_AVAILABLE_PICTURE_STREAM_CONFIGURATIONS : " + Arrays.toString(unMarshalStreamConfigurations(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_PICTURE_STREAM_CONFIGURATIONS), false).toArray()));
        CLog.d(tag, "SAMSUNG SCALER_AVAILABLE_PREVIEW_STREAM_CONFIGURATIONS : " + Arrays.toString(unMarshalStreamConfigurations(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_PREVIEW_STREAM_CONFIGURATIONS), false).toArray()));
        CLog.d(tag, "SAMSUNG SCALER_AVAILABLE_THUMBNAIL_STREAM_CONFIGURATIONS : " + Arrays.toString(unMarshalStreamConfigurations(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_THUMBNAIL_STREAM_CONFIGURATIONS), false).toArray()));
        CLog.d(tag, "SAMSUNG SCALER_AVAILABLE_VIDEO_CONFIGURATIONS : " + Arrays.toString(unMarshalVideoConfigurations(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_VIDEO_CONFIGURATIONS)).toArray()));
        CLog.d(tag, "SAMSUNG SCALER_FLIP_AVAILABLE_MODES : " + Arrays.toString(SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SCALER_FLIP_AVAILABLE_MODES)));
        CLog.d(tag, "SAMSUNG SENSOR_BLACK_LEVEL_PATTERN : " + SemCameraCharacteristics.get(cameraCharacteristics, SemCameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN));

    }

    /**
     * Decodes a flat int array of five-value records: width and height become a Size, the next two
     * values an fps Range, and the fifth is passed to HighSpeedVideoConfiguration unchanged. For
     * example [1280, 720, 120, 240, 4] yields one record of 1280x720, [120, 240] and 4. A null
     * array yields an empty mutable list.
     */
    private static List<HighSpeedVideoConfiguration> unMarshalHighSpeedVideoConfigurations(int[] configurations) {
        List<HighSpeedVideoConfiguration> highSpeedVideoConfigurations = new ArrayList<>();
        if (configurations != null) {
            // Inside the body i walks one record with post-increments and ends on its last
            // element; the loop's ++i then steps to the next record's first element. The array
            // length must be a multiple of five for every read to stay in bounds.
            for (int i = 0; i < configurations.length; ++i) {
                // Correct field order depends on Java evaluating arguments strictly left to right,
                // so each post-increment reads the next stored value.
                highSpeedVideoConfigurations.add(new HighSpeedVideoConfiguration(new Size(configurations[i++], configurations[i++]),
                        new Range<>(configurations[i++], configurations[i++]), configurations[i]));
            }
        }
        return highSpeedVideoConfigurations;
    }

    /**
     * Decodes four-value records: a raw format code, width, height and a flag. The code is
     * converted by ImageUtils.toImageFormat with isDepth passed along, and the flag becomes true
     * only for a positive stored value. For [f, 1920, 1080, 0, f, 640, 480, 1] the result is
     * 1920x1080 with false, then 640x480 with true.
     */
    private static List<StreamConfiguration> unMarshalStreamConfigurations(int[] configurations, boolean isDepth) {
        List<StreamConfiguration> streamConfigurations = new ArrayList<>();
        if (configurations != null) {
            // Same stepping as the high-speed decoder but with four ints consumed per pass, so the
            // length must be a multiple of four.
            for (int i = 0; i < configurations.length; ++i) {
                streamConfigurations.add(new StreamConfiguration(ImageUtils.toImageFormat(configurations[i++], isDepth),
                        new Size(configurations[i++], configurations[i++]), configurations[i] > 0));
            }
        }
        return streamConfigurations;
    }

    /**
     * Decodes six-value records: width, height, an fps range from the next two values, and two
     * further ints passed to VideoConfiguration unchanged. For [3840, 2160, 30, 30, 7, 9] the
     * result is one record of 3840x2160, [30, 30], 7 and 9.
     */
    private static List<VideoConfiguration> unMarshalVideoConfigurations(int[] configurations) {
        List<VideoConfiguration> configs = new ArrayList<>();
        if (configurations != null) {
            // Five post-increments plus the loop's ++i consume exactly six ints per pass, so the
            // length must be a multiple of six.
            for (int i = 0; i < configurations.length; ++i) {
                configs.add(new VideoConfiguration(new Size(configurations[i++], configurations[i++]),
                        new Range<>(configurations[i++], configurations[i++]), configurations[i++], configurations[i]));
            }
        }
        return configs;
    }

    /**
     * Reads the vendor maximum digital zoom on first call and caches it. There is no fallback, so
     * while the key is absent the field stays null and each call queries again. Independent of
     * getScalerAvailableMaxDigitalZoom, which reads the platform key.
     */
    public Float getSamsungScalerAvailableMaxDigitalZoom() {
        if (mSamsungScalerAvailableMaxDigitalZoom == null) {
            mSamsungScalerAvailableMaxDigitalZoom = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        }
        return mSamsungScalerAvailableMaxDigitalZoom;
    }

    /**
     * Feeds this instance's characteristics to the static dumper. The id must be a decimal integer
     * string, since Integer.parseInt throws NumberFormatException otherwise; the parsed number
     * only appears in the log.
     */
    public void dumpCameraCharacteristics() {
        dumpCameraCharacteristics(Integer.parseInt(mCameraId), mCameraCharacteristics);
    }

    /**
     * Returns the id given to the constructor; every call also writes it to the verbose log.
     */
    public String getCameraId() {
        CLog.v(TAG, "getCameraId : " + mCameraId);
        return mCameraId;
    }

    /**
     * An absent key is cached as an empty array, so callers can iterate or test membership without
     * a null check and the key is read only once.
     */
    public int[] getColorCorrectionAvailableAberrationModes() {
        if (mColorCorrectionAvailableAberrationModes == null) {
            mColorCorrectionAvailableAberrationModes = mCameraCharacteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
            if (mColorCorrectionAvailableAberrationModes == null) {
                mColorCorrectionAvailableAberrationModes = new int[0];
            }
        }
        return mColorCorrectionAvailableAberrationModes;
    }

    /**
     * Same load-once pattern with an empty-array fallback; the returned array is the cached
     * instance, shared by all callers.
     */
    public int[] getControlAeAvailableAntibandingModes() {
        if (mControlAeAvailableAntibandingModes == null) {
            mControlAeAvailableAntibandingModes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
            if (mControlAeAvailableAntibandingModes == null) {
                mControlAeAvailableAntibandingModes = new int[0];
            }
        }
        return mControlAeAvailableAntibandingModes;
    }

    /**
     * Platform AE mode list; it is separate from the vendor AE mode list read further down, and
     * the two are never merged.
     */
    public int[] getControlAeAvailableModes() {
        if (mControlAeAvailableModes == null) {
            mControlAeAvailableModes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            if (mControlAeAvailableModes == null) {
                mControlAeAvailableModes = new int[0];
            }
        }
        return mControlAeAvailableModes;
    }

    /**
     * Sorted through ArrayUtils.sortIntegerRangeArray with argument 0 and wrapped by
     * Arrays.asList, giving a fixed-size list backed by the sorted array; later calls return that
     * same list.
     */
    public List<Range<Integer>> getControlAeAvailableTargetFpsRanges() {
        if (mControlAeAvailableTargetFpsRanges == null) {
            mControlAeAvailableTargetFpsRanges = Arrays.asList(ArrayUtils.sortIntegerRangeArray(mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES), 0));
        }
        return mControlAeAvailableTargetFpsRanges;
    }

    /**
     * No fallback here: while the key is absent each call returns null and repeats the lookup.
     */
    public Range<Integer> getControlAeCompensationRange() {
        if (mControlAeCompensationRange == null) {
            mControlAeCompensationRange = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        }
        return mControlAeCompensationRange;
    }

    /**
     * Cached on the first non-null read; returns null, and repeats the lookup, while the key is
     * absent.
     */
    public Rational getControlAeCompensationStep() {
        if (mControlAeCompensationStep == null) {
            mControlAeCompensationStep = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        }
        return mControlAeCompensationStep;
    }

    /**
     * An absent key counts as not available: Boolean.FALSE is cached, so the result is never null
     * and safe to unbox.
     */
    public Boolean getControlAeLockAvailable() {
        if (mControlAeLockAvailable == null) {
            mControlAeLockAvailable = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);
            if (mControlAeLockAvailable == null) {
                mControlAeLockAvailable = Boolean.FALSE;
            }
        }
        return mControlAeLockAvailable;
    }

    /**
     * Platform AF mode list with an empty-array fallback, kept apart from the vendor AF mode list.
     */
    public int[] getControlAfAvailableModes() {
        if (mControlAfAvailableModes == null) {
            mControlAfAvailableModes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            if (mControlAfAvailableModes == null) {
                mControlAfAvailableModes = new int[0];
            }
        }
        return mControlAfAvailableModes;
    }

    /**
     * Platform effect list; an empty array stands for an absent key.
     */
    public int[] getControlAvailableEffects() {
        if (mControlAvailableEffects == null) {
            mControlAvailableEffects = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
            if (mControlAvailableEffects == null) {
                mControlAvailableEffects = new int[0];
            }
        }
        return mControlAvailableEffects;
    }

    /**
     * Empty-array fallback, read once and shared by all callers.
     */
    public int[] getControlAvailableModes() {
        if (mControlAvailableModes == null) {
            mControlAvailableModes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_MODES);
            if (mControlAvailableModes == null) {
                mControlAvailableModes = new int[0];
            }
        }
        return mControlAvailableModes;
    }

    /**
     * Scene modes with the usual empty-array fallback for an absent key.
     */
    public int[] getControlAvailableSceneModes() {
        if (mControlAvailableSceneModes == null) {
            mControlAvailableSceneModes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
            if (mControlAvailableSceneModes == null) {
                mControlAvailableSceneModes = new int[0];
            }
        }
        return mControlAvailableSceneModes;
    }

    /**
     * Video stabilization modes; absent key gives an empty array, cached like a real value.
     */
    public int[] getControlAvailableVideoStabilizationModes() {
        if (mControlAvailableVideoStabilizationModes == null) {
            mControlAvailableVideoStabilizationModes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            if (mControlAvailableVideoStabilizationModes == null) {
                mControlAvailableVideoStabilizationModes = new int[0];
            }
        }
        return mControlAvailableVideoStabilizationModes;
    }

    /**
     * Platform AWB mode list, separate from the vendor AWB modes.
     */
    public int[] getControlAwbAvailableModes() {
        if (mControlAwbAvailableModes == null) {
            mControlAwbAvailableModes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            if (mControlAwbAvailableModes == null) {
                mControlAwbAvailableModes = new int[0];
            }
        }
        return mControlAwbAvailableModes;
    }

    /**
     * Boolean.FALSE stands in for an absent key, so the flag is cached after one read and never
     * null.
     */
    public Boolean getControlAwbLockAvailable() {
        if (mControlAwbLockAvailable == null) {
            mControlAwbLockAvailable = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE);
            if (mControlAwbLockAvailable == null) {
                mControlAwbLockAvailable = Boolean.FALSE;
            }
        }
        return mControlAwbLockAvailable;
    }

    /**
     * No fallback: callers that unbox this Integer must allow for null, which is returned while
     * the key is absent.
     */
    public Integer getControlMaxRegionsAe() {
        if (mControlMaxRegionsAe == null) {
            mControlMaxRegionsAe = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        }
        return mControlMaxRegionsAe;
    }

    /**
     * Same null behaviour as the AE region count: cached once non-null, otherwise re-read on each
     * call.
     */
    public Integer getControlMaxRegionsAf() {
        if (mControlMaxRegionsAf == null) {
            mControlMaxRegionsAf = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        }
        return mControlMaxRegionsAf;
    }

    /**
     * AWB region count, cached only after a non-null read.
     */
    public Integer getControlMaxRegionsAwb() {
        if (mControlMaxRegionsAwb == null) {
            mControlMaxRegionsAwb = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
        }
        return mControlMaxRegionsAwb;
    }

    /**
     * Range with no fallback; null while the key is absent.
     */
    public Range<Integer> getControlPostRawSensitivityBoostRange() {
        if (mControlPostRawSensitivityBoostRange == null) {
            mControlPostRawSensitivityBoostRange = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE);
        }
        return mControlPostRawSensitivityBoostRange;
    }

    /**
     * An absent key is treated as false and cached.
     */
    public Boolean getDepthDepthIsExclusive() {
        if (mDepthDepthIsExclusive == null) {
            mDepthDepthIsExclusive = mCameraCharacteristics.get(CameraCharacteristics.DEPTH_DEPTH_IS_EXCLUSIVE);
            if (mDepthDepthIsExclusive == null) {
                mDepthDepthIsExclusive = Boolean.FALSE;
            }
        }
        return mDepthDepthIsExclusive;
    }

    /**
     * Edge modes with an empty-array fallback for an absent key.
     */
    public int[] getEdgeAvailableEdgeModes() {
        if (mEdgeAvailableEdgeModes == null) {
            mEdgeAvailableEdgeModes = mCameraCharacteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
            if (mEdgeAvailableEdgeModes == null) {
                mEdgeAvailableEdgeModes = new int[0];
            }
        }
        return mEdgeAvailableEdgeModes;
    }

    /**
     * With the FALSE fallback, characteristics that omit the key are reported as having no flash,
     * and the flag is never null.
     */
    public Boolean getFlashInfoAvailable() {
        if (mFlashInfoAvailable == null) {
            mFlashInfoAvailable = mCameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (mFlashInfoAvailable == null) {
                mFlashInfoAvailable = Boolean.FALSE;
            }
        }
        return mFlashInfoAvailable;
    }

    /**
     * Empty-array fallback, read once.
     */
    public int[] getHotPixelAvailableHotPixelModes() {
        if (mHotPixelAvailableHotPixelModes == null) {
            mHotPixelAvailableHotPixelModes = mCameraCharacteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
            if (mHotPixelAvailableHotPixelModes == null) {
                mHotPixelAvailableHotPixelModes = new int[0];
            }
        }
        return mHotPixelAvailableHotPixelModes;
    }

    /**
     * No fallback, so callers comparing hardware levels receive null while the key is absent.
     */
    public Integer getInfoSupportedHardwareLevel() {
        if (mInfoSupportedHardwareLevel == null) {
            mInfoSupportedHardwareLevel = mCameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        }
        return mInfoSupportedHardwareLevel;
    }

    /**
     * Sorted with ArrayUtils.sortSizeArray and argument 0; the cached list is fixed-size and
     * backed by the sorted array.
     */
    public List<Size> getJpegAvailableThumbnailSizes() {
        if (mJpegAvailableThumbnailSizes == null) {
            mJpegAvailableThumbnailSizes = Arrays.asList(ArrayUtils.sortSizeArray(mCameraCharacteristics.get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES), 0));
        }
        return mJpegAvailableThumbnailSizes;
    }

    /**
     * Facing value cached after the first non-null read.
     */
    public Integer getLensFacing() {
        if (mLensFacing == null) {
            mLensFacing = mCameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        }
        return mLensFacing;
    }

    /**
     * Sorts ascending in place before caching, so later calls and
     * getLensInfoVariableLensApertureAvailable see sorted values, for example [2.4, 1.5] becomes
     * [1.5, 2.4]. An absent key gives an empty array.
     */
    public float[] getLensInfoAvailableApertures() {
        if (mLensInfoAvailableApertures == null) {
            mLensInfoAvailableApertures = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
            if (mLensInfoAvailableApertures == null) {
                mLensInfoAvailableApertures = new float[0];
            } else {
                // Sorting runs only on the first read, because the sorted array itself becomes the
                // cached value.
                Arrays.sort(mLensInfoAvailableApertures);
            }
        }
        return mLensInfoAvailableApertures;
    }

    /**
     * Filter densities, sorted ascending in place on first read, or an empty array when absent.
     */
    public float[] getLensInfoAvailableFilterDensities() {
        if (mLensInfoAvailableFilterDensities == null) {
            mLensInfoAvailableFilterDensities = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
            if (mLensInfoAvailableFilterDensities == null) {
                mLensInfoAvailableFilterDensities = new float[0];
            } else {
                Arrays.sort(mLensInfoAvailableFilterDensities);
            }
        }
        return mLensInfoAvailableFilterDensities;
    }

    /**
     * Focal lengths sorted ascending, so index 0 holds the shortest: [6.0, 4.3] becomes [4.3,
     * 6.0].
     */
    public float[] getLensInfoAvailableFocalLengths() {
        if (mLensInfoAvailableFocalLengths == null) {
            mLensInfoAvailableFocalLengths = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (mLensInfoAvailableFocalLengths == null) {
                mLensInfoAvailableFocalLengths = new float[0];
            } else {
                Arrays.sort(mLensInfoAvailableFocalLengths);
            }
        }
        return mLensInfoAvailableFocalLengths;
    }

    /**
     * Optical stabilization modes; an empty array when the key is absent.
     */
    public int[] getLensInfoAvailableOpticalStabilization() {
        if (mLensInfoAvailableOpticalStabilization == null) {
            mLensInfoAvailableOpticalStabilization = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            if (mLensInfoAvailableOpticalStabilization == null) {
                mLensInfoAvailableOpticalStabilization = new int[0];
            }
        }
        return mLensInfoAvailableOpticalStabilization;
    }

    /**
     * Calibration value with no fallback; null while absent.
     */
    public Integer getLensInfoFocusDistanceCalibration() {
        if (mLensInfoFocusDistanceCalibration == null) {
            mLensInfoFocusDistanceCalibration = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
        }
        return mLensInfoFocusDistanceCalibration;
    }

    /**
     * Float with no fallback; re-read on each call while the key is absent.
     */
    public Float getLensInfoHyperfocalDistance() {
        if (mLensInfoHyperfocalDistance == null) {
            mLensInfoHyperfocalDistance = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        }
        return mLensInfoHyperfocalDistance;
    }

    /**
     * Same null-until-present caching as the hyperfocal distance.
     */
    public Float getLensInfoMinimumFocusDistance() {
        if (mLensInfoMinimumFocusDistance == null) {
            mLensInfoMinimumFocusDistance = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        }
        return mLensInfoMinimumFocusDistance;
    }

    /**
     * True only when more than one aperture is listed: [1.5, 2.4] gives true, [1.8] gives false,
     * and an absent key gives an empty array and so false. The derived flag is cached, so the
     * aperture getter is consulted once for it.
     */
    public Boolean getLensInfoVariableLensApertureAvailable() {
        if (mLensInfoVariableLensApertureAvailable == null) {
            mLensInfoVariableLensApertureAvailable = getLensInfoAvailableApertures().length > 1;
        }
        return mLensInfoVariableLensApertureAvailable;
    }

    /**
     * Calibration values as stored, unsorted; an empty array when absent.
     */
    public float[] getLensIntrinsicCalibration() {
        if (mLensIntrinsicCalibration == null) {
            mLensIntrinsicCalibration = mCameraCharacteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
            if (mLensIntrinsicCalibration == null) {
                mLensIntrinsicCalibration = new float[0];
            }
        }
        return mLensIntrinsicCalibration;
    }

    /**
     * Rotation values in stored order; an empty array when the key is absent.
     */
    public float[] getLensPoseRotation() {
        if (mLensPoseRotation == null) {
            mLensPoseRotation = mCameraCharacteristics.get(CameraCharacteristics.LENS_POSE_ROTATION);
            if (mLensPoseRotation == null) {
                mLensPoseRotation = new float[0];
            }
        }
        return mLensPoseRotation;
    }

    /**
     * Translation values in stored order, with an empty-array fallback.
     */
    public float[] getLensPoseTranslation() {
        if (mLensPoseTranslation == null) {
            mLensPoseTranslation = mCameraCharacteristics.get(CameraCharacteristics.LENS_POSE_TRANSLATION);
            if (mLensPoseTranslation == null) {
                mLensPoseTranslation = new float[0];
            }
        }
        return mLensPoseTranslation;
    }

    /**
     * Distortion coefficients, unsorted, with an empty-array fallback.
     */
    public float[] getLensRadialDistortion() {
        if (mLensRadialDistortion == null) {
            mLensRadialDistortion = mCameraCharacteristics.get(CameraCharacteristics.LENS_RADIAL_DISTORTION);
            if (mLensRadialDistortion == null) {
                mLensRadialDistortion = new float[0];
            }
        }
        return mLensRadialDistortion;
    }

    /**
     * Noise reduction modes; empty array for an absent key.
     */
    public int[] getNoiseReductionAvailableNoiseReductionModes() {
        if (mNoiseReductionAvailableNoiseReductionModes == null) {
            mNoiseReductionAvailableNoiseReductionModes = mCameraCharacteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
            if (mNoiseReductionAvailableNoiseReductionModes == null) {
                mNoiseReductionAvailableNoiseReductionModes = new int[0];
            }
        }
        return mNoiseReductionAvailableNoiseReductionModes;
    }

    /**
     * No fallback; null while the key is absent.
     */
    public Integer getReprocessMaxCaptureStall() {
        if (mReprocessMaxCaptureStall == null) {
            mReprocessMaxCaptureStall = mCameraCharacteristics.get(CameraCharacteristics.REPROCESS_MAX_CAPTURE_STALL);
        }
        return mReprocessMaxCaptureStall;
    }

    /**
     * Capability list with an empty-array fallback, so a membership test finds nothing when the
     * key is absent rather than failing on null.
     */
    public int[] getRequestAvailableCapabilities() {
        if (mRequestAvailableCapabilities == null) {
            mRequestAvailableCapabilities = mCameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            if (mRequestAvailableCapabilities == null) {
                mRequestAvailableCapabilities = new int[0];
            }
        }
        return mRequestAvailableCapabilities;
    }

    /**
     * Stream count limits like this one and the three that follow have no fallback and stay
     * uncached while null.
     */
    public Integer getRequestMaxNumInputStreams() {
        if (mRequestMaxNumInputStreams == null) {
            mRequestMaxNumInputStreams = mCameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_INPUT_STREAMS);
        }
        return mRequestMaxNumInputStreams;
    }

    /**
     * Processed output limit, cached after a non-null read.
     */
    public Integer getRequestMaxNumOutputProc() {
        if (mRequestMaxNumOutputProc == null) {
            mRequestMaxNumOutputProc = mCameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);
        }
        return mRequestMaxNumOutputProc;
    }

    /**
     * Stalling output limit, cached after a non-null read.
     */
    public Integer getRequestMaxNumOutputProcStalling() {
        if (mRequestMaxNumOutputProcStalling == null) {
            mRequestMaxNumOutputProcStalling = mCameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
        }
        return mRequestMaxNumOutputProcStalling;
    }

    /**
     * Raw output limit, cached after a non-null read.
     */
    public Integer getRequestMaxNumOutputRaw() {
        if (mRequestMaxNumOutputRaw == null) {
            mRequestMaxNumOutputRaw = mCameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);
        }
        return mRequestMaxNumOutputRaw;
    }

    /**
     * Derived from the count: a count of 1 gives false and 3 gives true. The flag is cached after
     * the first call, so the count getter is not consulted again for it.
     */
    public Boolean getRequestPartialResultAvailable() {
        if (mRequestPartialResultAvailable == null) {
            mRequestPartialResultAvailable = getRequestPartialResultCount() > 1;
        }
        return mRequestPartialResultAvailable;
    }

    /**
     * Count with no fallback, also used by getRequestPartialResultAvailable.
     */
    public Integer getRequestPartialResultCount() {
        if (mRequestPartialResultCount == null) {
            mRequestPartialResultCount = mCameraCharacteristics.get(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);
        }
        return mRequestPartialResultCount;
    }

    /**
     * Typed Byte because the platform key is; cached once non-null.
     */
    public Byte getRequestPipelineMaxDepth() {
        if (mRequestPipelineMaxDepth == null) {
            mRequestPipelineMaxDepth = mCameraCharacteristics.get(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH);
        }
        return mRequestPipelineMaxDepth;
    }

    /**
     * Vendor AE mode list read with SemCameraCharacteristics.get, independent of the platform
     * list; an absent key caches an empty array.
     */
    public int[] getSamsungControlAeAvailableModes() {
        if (mSamsungControlAeAvailableModes == null) {
            mSamsungControlAeAvailableModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            if (mSamsungControlAeAvailableModes == null) {
                mSamsungControlAeAvailableModes = new int[0];
            }
        }
        return mSamsungControlAeAvailableModes;
    }

    /**
     * Vendor AF modes, empty array when absent.
     */
    public int[] getSamsungControlAfAvailableModes() {
        if (mSamsungControlAfAvailableModes == null) {
            mSamsungControlAfAvailableModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            if (mSamsungControlAfAvailableModes == null) {
                mSamsungControlAfAvailableModes = new int[0];
            }
        }
        return mSamsungControlAfAvailableModes;
    }

    /**
     * Burst shot frame rates in stored order; no sorting is applied, unlike the range and size
     * getters.
     */
    public int[] getSamsungControlAvailableBurstShotFps() {
        if (mSamsungControlAvailableBurstShotFps == null) {
            mSamsungControlAvailableBurstShotFps = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_AVAILABLE_BURST_SHOT_FPS);
            if (mSamsungControlAvailableBurstShotFps == null) {
                mSamsungControlAvailableBurstShotFps = new int[0];
            }
        }
        return mSamsungControlAvailableBurstShotFps;
    }

    /**
     * Vendor effect list with an empty-array fallback.
     */
    public int[] getSamsungControlAvailableEffects() {
        if (mSamsungControlAvailableEffects == null) {
            mSamsungControlAvailableEffects = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
            if (mSamsungControlAvailableEffects == null) {
                mSamsungControlAvailableEffects = new int[0];
            }
        }
        return mSamsungControlAvailableEffects;
    }

    /**
     * Vendor feature codes; the eight feature flags each test this array for one code, and it is
     * an empty array when the key is absent.
     */
    public int[] getSamsungControlAvailableFeatures() {
        if (mSamsungControlAvailableFeatures == null) {
            mSamsungControlAvailableFeatures = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_AVAILABLE_FEATURES);
            if (mSamsungControlAvailableFeatures == null) {
                mSamsungControlAvailableFeatures = new int[0];
            }
        }
        return mSamsungControlAvailableFeatures;
    }

    /**
     * Vendor AWB modes, empty array when absent.
     */
    public int[] getSamsungControlAwbAvailableModes() {
        if (mSamsungControlAwbAvailableModes == null) {
            mSamsungControlAwbAvailableModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            if (mSamsungControlAwbAvailableModes == null) {
                mSamsungControlAwbAvailableModes = new int[0];
            }
        }
        return mSamsungControlAwbAvailableModes;
    }

    /**
     * Range with no fallback; null while the key is absent.
     */
    public Range<Integer> getSamsungControlColorTemperatureRange() {
        if (mSamsungControlColorTemperatureRange == null) {
            mSamsungControlColorTemperatureRange = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_COLOR_TEMPERATURE_RANGE);
        }
        return mSamsungControlColorTemperatureRange;
    }

    /**
     * A null array becomes an immutable empty list before any sorting is attempted; otherwise the
     * ranges are sorted with argument 0 and wrapped as a fixed-size list.
     */
    public List<Range<Integer>> getSamsungControlEffectAeAvailableTargetFpsRanges() {
        if (mSamsungControlEffectAeAvailableTargetFpsRanges == null) {
            Range<Integer>[] ranges = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_EFFECT_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (ranges == null) {
                mSamsungControlEffectAeAvailableTargetFpsRanges = Collections.emptyList();
            } else {
                mSamsungControlEffectAeAvailableTargetFpsRanges = Arrays.asList(ArrayUtils.sortIntegerRangeArray(ranges, 0));
            }
        }
        return mSamsungControlEffectAeAvailableTargetFpsRanges;
    }

    /**
     * True when the vendor live HDR mode list contains code 1 or code 2. Any exception during the
     * lookup caches Boolean.FALSE, so the flag is computed once whichever way it goes.
     */
    public Boolean getSamsungControlLiveHdrAvailable() {
        if (mSamsungControlLiveHdrAvailable == null) {
            try {
                int[] liveHdrAvailableMode = getSamsungControlLiveHdrAvailableModes();
                mSamsungControlLiveHdrAvailable = ArrayUtils.contains(liveHdrAvailableMode, 1)
                        || ArrayUtils.contains(liveHdrAvailableMode, 2);
            } catch (Exception e) {
                mSamsungControlLiveHdrAvailable = Boolean.FALSE;
            }
        }
        return mSamsungControlLiveHdrAvailable;
    }

    /**
     * Live HDR modes with an empty-array fallback, consulted by getSamsungControlLiveHdrAvailable.
     */
    public int[] getSamsungControlLiveHdrAvailableModes() {
        if (mSamsungControlLiveHdrAvailableModes == null) {
            mSamsungControlLiveHdrAvailableModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_LIVE_HDR_AVAILABLE_MODES);
            if (mSamsungControlLiveHdrAvailableModes == null) {
                mSamsungControlLiveHdrAvailableModes = new int[0];
            }
        }
        return mSamsungControlLiveHdrAvailableModes;
    }

    /**
     * Reads the level range on every call; unlike the other getters it has no cache field.
     */
    @Deprecated
    public Range<Integer> getSamsungControlLiveHdrLevelRange() {
        return SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_LIVE_HDR_LEVEL_RANGE);
    }

    /**
     * Metering modes from the vendor key; empty array when absent.
     */
    public int[] getSamsungControlMeteringAvailableModes() {
        if (mSamsungControlMeteringAvailableModes == null) {
            mSamsungControlMeteringAvailableModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_METERING_AVAILABLE_MODES);
            if (mSamsungControlMeteringAvailableModes == null) {
                mSamsungControlMeteringAvailableModes = new int[0];
            }
        }
        return mSamsungControlMeteringAvailableModes;
    }

    /**
     * Vendor multi AF modes, empty array when absent.
     */
    public int[] getSamsungControlMultiAfAvailableModes() {
        if (mSamsungControlMultiAfAvailableModes == null) {
            mSamsungControlMultiAfAvailableModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_MULTI_AF_AVAILABLE_MODES);
            if (mSamsungControlMultiAfAvailableModes == null) {
                mSamsungControlMultiAfAvailableModes = new int[0];
            }
        }
        return mSamsungControlMultiAfAvailableModes;
    }

    /**
     * FALSE fallback, so the flag is cached after one read and never null.
     */
    public Boolean getSamsungControlPafAvailable() {
        if (mSamsungControlPafAvailable == null) {
            mSamsungControlPafAvailable = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_PAF_AVAILABLE);
            if (mSamsungControlPafAvailable == null) {
                mSamsungControlPafAvailable = Boolean.FALSE;
            }
        }
        return mSamsungControlPafAvailable;
    }

    /**
     * Range with no fallback; null while absent.
     */
    public Range<Integer> getSamsungControlWbLevelRange() {
        if (mSamsungControlWbLevelRange == null) {
            mSamsungControlWbLevelRange = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.CONTROL_WB_LEVEL_RANGE);
        }
        return mSamsungControlWbLevelRange;
    }

    /**
     * On a cache miss, decodes the vendor depth configurations as depth records, keeps sizes whose
     * format equals the argument, removes duplicates with a HashSet and sorts them. The
     * unmodifiable result, or an empty list when the key is absent, is stored for that format, so
     * later calls return the same list without decoding again.
     */
    public List<Size> getSamsungDepthAvailableDepthSizes(int format) {
        List<Size> __ret = mSamsungDepthAvailableDepthSizes.get(format);
        if (__ret == null) {
            int[] configurations = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.DEPTH_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS);
            if (configurations != null) {
                List<StreamConfiguration> streamConfigurations = unMarshalStreamConfigurations(configurations, true);
                Set<Size> sizes = new HashSet<>();
                for (StreamConfiguration streamConfiguration : streamConfigurations) {
                    // Compared against the format produced by ImageUtils.toImageFormat with
                    // isDepth true, so the argument must use that same encoding to match.
                    if (streamConfiguration.getFormat() == format) {
                        sizes.add(streamConfiguration.getSize());
                    }
                }
                // HashSet order is arbitrary, so the sort afterwards fixes the order; records for
                // 640x480 twice and 320x240 once give two sizes.
                __ret = Collections.unmodifiableList(ArrayUtils.sortSizeList(new ArrayList<>(sizes), 0));
            } else {
                __ret = Collections.emptyList();
            }
            mSamsungDepthAvailableDepthSizes.put(format, __ret);
        }
        return __ret;
    }

    /**
     * Tests the vendor feature list for code 7. Any exception is caught and cached as
     * Boolean.FALSE, so the flag is never null and computed once.
     */
    public Boolean getSamsungFeatureBeautyFaceAvailable() {
        if (mSamsungFeatureBeautyFaceAvailable == null) {
            try {
                mSamsungFeatureBeautyFaceAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 7);
            } catch (Exception e) {
                mSamsungFeatureBeautyFaceAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureBeautyFaceAvailable;
    }

    /**
     * Same pattern as the other feature flags, testing for code 4.
     */
    public Boolean getSamsungFeatureBokehAvailable() {
        if (mSamsungFeatureBokehAvailable == null) {
            try {
                mSamsungFeatureBokehAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 4);
            } catch (Exception e) {
                mSamsungFeatureBokehAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureBokehAvailable;
    }

    /**
     * Tests for code 3; failures are cached as false.
     */
    public Boolean getSamsungFeatureDualZoomAvailable() {
        if (mSamsungFeatureDualZoomAvailable == null) {
            try {
                mSamsungFeatureDualZoomAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 3);
            } catch (Exception e) {
                mSamsungFeatureDualZoomAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureDualZoomAvailable;
    }

    /**
     * Tests for code 0; failures are cached as false.
     */
    public Boolean getSamsungFeatureLlsCaptureAvailable() {
        if (mSamsungFeatureLlsCaptureAvailable == null) {
            try {
                mSamsungFeatureLlsCaptureAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 0);
            } catch (Exception e) {
                mSamsungFeatureLlsCaptureAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureLlsCaptureAvailable;
    }

    /**
     * Tests for code 1; failures are cached as false.
     */
    public Boolean getSamsungFeatureShutterNotificationAvailable() {
        if (mSamsungFeatureShutterNotificationAvailable == null) {
            try {
                mSamsungFeatureShutterNotificationAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 1);
            } catch (Exception e) {
                mSamsungFeatureShutterNotificationAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureShutterNotificationAvailable;
    }

    /**
     * Tests for code 2; failures are cached as false.
     */
    public Boolean getSamsungFeatureSuperSlowMotionAvailable() {
        if (mSamsungFeatureSuperSlowMotionAvailable == null) {
            try {
                mSamsungFeatureSuperSlowMotionAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 2);
            } catch (Exception e) {
                mSamsungFeatureSuperSlowMotionAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureSuperSlowMotionAvailable;
    }

    /**
     * Tests for code 6; the eight flags use the codes 0 to 7, one each with no overlap.
     */
    public Boolean getSamsungFeatureVideoBeautyFaceAvailable() {
        if (mSamsungFeatureVideoBeautyFaceAvailable == null) {
            try {
                mSamsungFeatureVideoBeautyFaceAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 6);
            } catch (Exception e) {
                mSamsungFeatureVideoBeautyFaceAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureVideoBeautyFaceAvailable;
    }

    /**
     * Tests for code 5; failures are cached as false.
     */
    public Boolean getSamsungFeatureZoomInOutPhotoAvailable() {
        if (mSamsungFeatureZoomInOutPhotoAvailable == null) {
            try {
                mSamsungFeatureZoomInOutPhotoAvailable = ArrayUtils.contains(getSamsungControlAvailableFeatures(), 5);
            } catch (Exception e) {
                mSamsungFeatureZoomInOutPhotoAvailable = Boolean.FALSE;
            }
        }
        return mSamsungFeatureZoomInOutPhotoAvailable;
    }

    /**
     * Vendor thumbnail sizes sorted with argument 0, or an immutable empty list when the key is
     * absent.
     */
    public List<Size> getSamsungJpegAvailableThumbnailSizes() {
        if (mSamsungJpegAvailableThumbnailSizes == null) {
            Size[] sizes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES);
            if (sizes != null) {
                mSamsungJpegAvailableThumbnailSizes = Arrays.asList(ArrayUtils.sortSizeArray(sizes, 0));
            } else {
                mSamsungJpegAvailableThumbnailSizes = Collections.emptyList();
            }
        }
        return mSamsungJpegAvailableThumbnailSizes;
    }

    /**
     * Stabilization operation modes, empty array when absent.
     */
    public int[] getSamsungLensInfoAvailableOpticalStabilizationOperationModes() {
        if (mSamsungLensInfoAvailableOpticalStabilizationOperationModes == null) {
            mSamsungLensInfoAvailableOpticalStabilizationOperationModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES);
            if (mSamsungLensInfoAvailableOpticalStabilizationOperationModes == null) {
                mSamsungLensInfoAvailableOpticalStabilizationOperationModes = new int[0];
            }
        }
        return mSamsungLensInfoAvailableOpticalStabilizationOperationModes;
    }

    /**
     * Maps the aspect ratio to a slot index and reads that slot of the vendor horizontal angle
     * array. An unsupported ratio logs an error and returns 0, as does an absent key; a ratio of
     * 1.5 gives index 3 and returns viewAngles[3], while 2.0 matches no slot and returns 0.
     */
    public Float getSamsungLensInfoHorizontalViewAngle(float __ratio) {
        int index = getViewAngleIndex(__ratio);

        Float viewAngle;
        if (index < 0) {
            CLog.e(TAG, "getSamsungLensInfoHorizontalViewAngle is fail - ratio %.3f is not supported", __ratio);
            viewAngle = 0f;
        } else {
            float[] viewAngles = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.LENS_INFO_HORIZONTAL_VIEW_ANGLES);
            // The conditional mixes float and int, so an absent array yields 0.0f, boxed to Float
            // on assignment.
            viewAngle = viewAngles != null ? viewAngles[index] : 0;
        }
        return viewAngle;
    }

    /**
     * Unlike the horizontal getter, the vendor key holds one vertical angle rather than one per
     * ratio; the index only confirms the ratio is supported. The stored angle is then scaled for
     * ratios wider than the sensor's physical width over height, and an absent key returns 0.
     */
    public Float getSamsungLensInfoVerticalViewAngle(float __ratio) {
        int index = getViewAngleIndex(__ratio);

        Float viewAngle;
        if (index < 0) {
            CLog.e(TAG, "getSamsungLensInfoVerticalViewAngle is fail - ratio %.3f is not supported", __ratio);
            viewAngle = 0f;
        } else {
            viewAngle = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.LENS_INFO_VERTICAL_VIEW_ANGLE);
            if (viewAngle != null) {
                // The physical sensor size gives the native ratio; a 5.6 by 4.2 sensor gives
                // 1.333.
                SizeF size = getSensorInfoPhysicalSize();
                float sensorRatio = size.getWidth() / size.getHeight();
                // Wider than the sensor: the vertical angle shrinks proportionally
                if (__ratio > sensorRatio && Math.abs(__ratio - sensorRatio) >= 0.02f) {
                    // With sensor ratio 1.333 and a 16:9 request of 1.778, the gap 0.444 exceeds
                    // 0.02, so an angle of 60 becomes 60 × 1.333 / 1.778 = 45. A 4:3 request
                    // within 0.02 of the sensor ratio, or any narrower ratio such as 1:1, keeps
                    // the stored angle.
                    viewAngle *= sensorRatio / __ratio;
                }
            } else {
                viewAngle = 0f;
            }
        }
        return viewAngle;
    }

    /**
     * Matches the ratio against seven fixed aspect ratios with a tolerance of 0.02 and returns
     * slot 0 to 6, or -1 when none matches. Checks run in order and the first hit wins: 1.236 is
     * within 0.02 of both 5/4 (1.25) and 11/9 (1.222) and gets index 4 because 5/4 is tested
     * first.
     */
    private int getViewAngleIndex(float __ratio) {
        int index = -1;
        // 16/9 is about 1.778, so inputs strictly between about 1.758 and 1.798 land in slot 0.
        if (Math.abs(16f / 9f - __ratio) < 0.02f) {
            index = 0;
        } else if (Math.abs(4f / 3f - __ratio) < 0.02f) {
            index = 1;
        } else if (Math.abs(1f / 1f - __ratio) < 0.02f) {
            index = 2;
        } else if (Math.abs(3f / 2f - __ratio) < 0.02f) {
            index = 3;
        } else if (Math.abs(5f / 4f - __ratio) < 0.02f) {
            index = 4;
        } else if (Math.abs(5f / 3f - __ratio) < 0.02f) {
            index = 5;
        } else if (Math.abs(11f / 9f - __ratio) < 0.02f) {
            index = 6;
        }
        return index;
    }

    /**
     * Decodes, sorts in the natural order of HighSpeedVideoConfiguration and caches an
     * unmodifiable view; an absent key caches an immutable empty list. The sort runs on the
     * freshly built list before wrapping.
     */
    public List<HighSpeedVideoConfiguration> getSamsungScalerAvailableHighSpeedVideoConfigurations() {
        if (mSamsungScalerAvailableHighSpeedVideoConfigurations == null) {
            int[] configurations = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_HIGH_SPEED_VIDEO_CONFIGURATIONS);
            if (configurations != null) {
                List<HighSpeedVideoConfiguration> list = unMarshalHighSpeedVideoConfigurations(configurations);
                Collections.sort(list);
                mSamsungScalerAvailableHighSpeedVideoConfigurations = Collections.unmodifiableList(list);
            } else {
                mSamsungScalerAvailableHighSpeedVideoConfigurations = Collections.emptyList();
            }
        }
        return mSamsungScalerAvailableHighSpeedVideoConfigurations;
    }

    /**
     * Picture sizes from the vendor picture stream configurations, deduplicated, sorted with
     * argument 0 and cached unmodifiable; an absent key caches an empty list.
     */
    public List<Size> getSamsungScalerAvailablePictureSizes() {
        if (mSamsungScalerAvailablePictureSizes == null) {
            int[] configurations = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_PICTURE_STREAM_CONFIGURATIONS);
            if (configurations != null) {
                List<StreamConfiguration> streamConfigurations = unMarshalStreamConfigurations(configurations, false);
                Set<Size> sizes = new HashSet<>();
                for (StreamConfiguration streamConfiguration : streamConfigurations) {
                    // Only JPEG records count, so an array holding only other formats yields an
                    // empty list.
                    if (streamConfiguration.getFormat() == ImageFormat.JPEG) {
                        sizes.add(streamConfiguration.getSize());
                    }
                }
                mSamsungScalerAvailablePictureSizes = Collections.unmodifiableList(ArrayUtils.sortSizeList(new ArrayList<>(sizes), 0));
            } else {
                mSamsungScalerAvailablePictureSizes = Collections.emptyList();
            }
        }
        return mSamsungScalerAvailablePictureSizes;
    }

    /**
     * Preview sizes built like the picture sizes, but keeping only records whose format is
     * ImageFormat.PRIVATE.
     */
    public List<Size> getSamsungScalerAvailablePreviewSizes() {
        if (mSamsungScalerAvailablePreviewSizes == null) {
            int[] configurations = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_PREVIEW_STREAM_CONFIGURATIONS);
            if (configurations != null) {
                List<StreamConfiguration> streamConfigurations = unMarshalStreamConfigurations(configurations, false);
                Set<Size> sizes = new HashSet<>();
                for (StreamConfiguration streamConfiguration : streamConfigurations) {
                    if (streamConfiguration.getFormat() == ImageFormat.PRIVATE) {
                        sizes.add(streamConfiguration.getSize());
                    }
                }
                mSamsungScalerAvailablePreviewSizes = Collections.unmodifiableList(ArrayUtils.sortSizeList(new ArrayList<>(sizes), 0));
            } else {
                mSamsungScalerAvailablePreviewSizes = Collections.emptyList();
            }
        }
        return mSamsungScalerAvailablePreviewSizes;
    }

    /**
     * Thumbnail sizes built the same way, keeping only YUV_420_888 records.
     */
    public List<Size> getSamsungScalerAvailableThumbnailSizes() {
        if (mSamsungScalerAvailableThumbnailSizes == null) {
            int[] configurations = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_THUMBNAIL_STREAM_CONFIGURATIONS);
            if (configurations != null) {
                List<StreamConfiguration> streamConfigurations = unMarshalStreamConfigurations(configurations, false);
                Set<Size> sizes = new HashSet<>();
                for (StreamConfiguration streamConfiguration : streamConfigurations) {
                    if (streamConfiguration.getFormat() == ImageFormat.YUV_420_888) {
                        sizes.add(streamConfiguration.getSize());
                    }
                }
                mSamsungScalerAvailableThumbnailSizes = Collections.unmodifiableList(ArrayUtils.sortSizeList(new ArrayList<>(sizes), 0));
            } else {
                mSamsungScalerAvailableThumbnailSizes = Collections.emptyList();
            }
        }
        return mSamsungScalerAvailableThumbnailSizes;
    }

    /**
     * Decodes the six-value video records, sorts them in the natural order of VideoConfiguration
     * and caches an unmodifiable view; an absent key caches an empty list.
     */
    public List<VideoConfiguration> getSamsungScalerAvailableVideoConfigurations() {
        if (mSamsungScalerAvailableVideoConfigurations == null) {
            int[] configurations = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SCALER_AVAILABLE_VIDEO_CONFIGURATIONS);
            if (configurations != null) {
                List<VideoConfiguration> list = unMarshalVideoConfigurations(configurations);
                Collections.sort(list);
                mSamsungScalerAvailableVideoConfigurations = Collections.unmodifiableList(list);
            } else {
                mSamsungScalerAvailableVideoConfigurations = Collections.emptyList();
            }
        }
        return mSamsungScalerAvailableVideoConfigurations;
    }

    /**
     * Flip modes with an empty-array fallback.
     */
    public int[] getSamsungScalerFlipAvailableModes() {
        if (mSamsungScalerFlipAvailableModes == null) {
            mSamsungScalerFlipAvailableModes = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SCALER_FLIP_AVAILABLE_MODES);
            if (mSamsungScalerFlipAvailableModes == null) {
                mSamsungScalerFlipAvailableModes = new int[0];
            }
        }
        return mSamsungScalerFlipAvailableModes;
    }

    /**
     * Vendor black level pattern with no fallback; null while the key is absent.
     */
    public BlackLevelPattern getSamsungSensorBlackLevelPattern() {
        if (mSamsungSensorBlackLevelPattern == null) {
            mSamsungSensorBlackLevelPattern = SemCameraCharacteristics.get(mCameraCharacteristics, SemCameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
        }
        return mSamsungSensorBlackLevelPattern;
    }

    /**
     * Cached per format in a ConcurrentHashMap; a null from the stream map becomes an immutable
     * empty list, so each format is queried once.
     */
    public List<Size> getScalerAvailableHighResolutionOutputSizes(int __format) {
        List<Size> __ret = mScalerAvailableHighResolutionOutputSizes.get(__format);
        if (__ret == null) {
            Size[] sizesFormat = mStreamConfigurationMap.getHighResolutionOutputSizes(__format);
            if (sizesFormat != null) {
                __ret = Arrays.asList(ArrayUtils.sortSizeArray(sizesFormat, 0));
            } else {
                __ret = Collections.emptyList();
            }
            mScalerAvailableHighResolutionOutputSizes.put(__format, __ret);
        }
        return __ret;
    }

    /**
     * Sorted with argument 0 and cached as a fixed-size list on first call.
     */
    public List<Range<Integer>> getScalerAvailableHighSpeedVideoFpsRanges() {
        if (mScalerAvailableHighSpeedVideoFpsRanges == null) {
            Range<Integer>[] highSpeedVideoFpsRanges = mStreamConfigurationMap.getHighSpeedVideoFpsRanges();
            mScalerAvailableHighSpeedVideoFpsRanges = Arrays.asList(ArrayUtils.sortIntegerRangeArray(highSpeedVideoFpsRanges, 0));
        }
        return mScalerAvailableHighSpeedVideoFpsRanges;
    }

    /**
     * Not cached: each call asks the stream map for this size's ranges. The map rejects a size
     * that is not a high-speed size with IllegalArgumentException, which is logged and turned into
     * an immutable empty list.
     */
    public List<Range<Integer>> getScalerAvailableHighSpeedVideoFpsRangesFor(Size __size) {
        List<Range<Integer>> __ret;
        try {
            Range<Integer>[] ranges = mStreamConfigurationMap.getHighSpeedVideoFpsRangesFor(__size);
            __ret = Arrays.asList(ArrayUtils.sortIntegerRangeArray(ranges, 0));
        } catch (IllegalArgumentException e) {
            CLog.e(TAG, "getScalerAvailableHighSpeedVideoFpsRangesFor is fail - " + e);
            __ret = Collections.emptyList();
        }
        return __ret;
    }

    /**
     * High-speed sizes, sorted with argument 0 and cached as a fixed-size list.
     */
    public List<Size> getScalerAvailableHighSpeedVideoSizes() {
        if (mScalerAvailableHighSpeedVideoSizes == null) {
            Size[] sizes = mStreamConfigurationMap.getHighSpeedVideoSizes();
            mScalerAvailableHighSpeedVideoSizes = Arrays.asList(ArrayUtils.sortSizeArray(sizes, 0));
        }
        return mScalerAvailableHighSpeedVideoSizes;
    }

    /**
     * Not cached; an unsupported range is logged and returns a new mutable empty ArrayList, unlike
     * the immutable empty list of the fps-for-size variant.
     */
    public List<Size> getScalerAvailableHighSpeedVideoSizesFor(Range<Integer> __range) {
        List<Size> __ret;
        try {
            Size[] sizes = mStreamConfigurationMap.getHighSpeedVideoSizesFor(__range);
            __ret = Arrays.asList(ArrayUtils.sortSizeArray(sizes, 0));
        } catch (IllegalArgumentException e) {
            CLog.e(TAG, "getScalerAvailableHighSpeedVideoSizesFor is fail - " + e);
            __ret = new ArrayList<>();
        }
        return __ret;
    }

    /**
     * Cached once non-null; with no fallback, a null from the stream map is returned as is and
     * queried again next time.
     */
    public int[] getScalerAvailableInputFormats() {
        if (mScalerAvailableInputFormats == null) {
            mScalerAvailableInputFormats = mStreamConfigurationMap.getInputFormats();
        }
        return mScalerAvailableInputFormats;
    }

    /**
     * Cached per format as a raw array; a null from the stream map is replaced by an empty array
     * before caching, so each format is queried once.
     */
    public Size[] getScalerAvailableInputSizes(int __format) {
        Size[] __ret = mScalerAvailableInputSizes.get(__format);
        if (__ret == null) {
            __ret = mStreamConfigurationMap.getInputSizes(__format);
            if (__ret == null) {
                __ret = new Size[0];
            }
            mScalerAvailableInputSizes.put(__format, __ret);
        }
        return __ret;
    }

    /**
     * Platform maximum zoom, independent of the vendor value; no fallback.
     */
    public Float getScalerAvailableMaxDigitalZoom() {
        if (mScalerAvailableMaxDigitalZoom == null) {
            mScalerAvailableMaxDigitalZoom = mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        }
        return mScalerAvailableMaxDigitalZoom;
    }

    /**
     * Output formats cached once non-null, with no fallback.
     */
    public int[] getScalerAvailableOutputFormats() {
        if (mScalerAvailableOutputFormats == null) {
            mScalerAvailableOutputFormats = mStreamConfigurationMap.getOutputFormats();
        }
        return mScalerAvailableOutputFormats;
    }

    /**
     * The int format is autoboxed to an Integer key in the map shared with the Class overload; a
     * null from the stream map caches an immutable empty list.
     */
    public List<Size> getScalerAvailableOutputSizes(int __format) {
        List<Size> __ret = mScalerAvailableOutputSizes.get(__format);
        if (__ret == null) {
            Size[] sizesFormat = mStreamConfigurationMap.getOutputSizes(__format);
            if (sizesFormat != null) {
                __ret = Arrays.asList(ArrayUtils.sortSizeArray(sizesFormat, 0));
            } else {
                __ret = Collections.emptyList();
            }
            mScalerAvailableOutputSizes.put(__format, __ret);
        }
        return __ret;
    }

    /**
     * Uses the Class object itself as the key, for example SurfaceTexture.class, so sizes for a
     * class and for an int format are cached side by side.
     */
    public <T> List<Size> getScalerAvailableOutputSizes(Class<T> __klass) {
        List<Size> __ret = mScalerAvailableOutputSizes.get(__klass);
        if (__ret == null) {
            Size[] sizes = mStreamConfigurationMap.getOutputSizes(__klass);
            if (sizes != null) {
                __ret = Arrays.asList(ArrayUtils.sortSizeArray(sizes, 0));
            } else {
                __ret = Collections.emptyList();
            }
            mScalerAvailableOutputSizes.put(__klass, __ret);
        }
        return __ret;
    }

    /**
     * Cropping type with no fallback.
     */
    public Integer getScalerCroppingType() {
        if (mScalerCroppingType == null) {
            mScalerCroppingType = mCameraCharacteristics.get(CameraCharacteristics.SCALER_CROPPING_TYPE);
        }
        return mScalerCroppingType;
    }

    /**
     * Test pattern modes, empty array when absent.
     */
    public int[] getSensorAvailableTestPatternModes() {
        if (mSensorAvailableTestPatternModes == null) {
            mSensorAvailableTestPatternModes = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES);
            if (mSensorAvailableTestPatternModes == null) {
                mSensorAvailableTestPatternModes = new int[0];
            }
        }
        return mSensorAvailableTestPatternModes;
    }

    /**
     * Platform black level pattern, kept apart from the vendor one; no fallback.
     */
    public BlackLevelPattern getSensorBlackLevelPattern() {
        if (mSensorBlackLevelPattern == null) {
            mSensorBlackLevelPattern = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
        }
        return mSensorBlackLevelPattern;
    }

    /**
     * Each of the six transform getters here caches a non-null ColorSpaceTransform and returns
     * null while its key is absent.
     */
    public ColorSpaceTransform getSensorCalibrationTransform1() {
        if (mSensorCalibrationTransform1 == null) {
            mSensorCalibrationTransform1 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1);
        }
        return mSensorCalibrationTransform1;
    }

    /**
     * Second calibration transform, same caching as the first.
     */
    public ColorSpaceTransform getSensorCalibrationTransform2() {
        if (mSensorCalibrationTransform2 == null) {
            mSensorCalibrationTransform2 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2);
        }
        return mSensorCalibrationTransform2;
    }

    /**
     * First colour transform, cached once non-null.
     */
    public ColorSpaceTransform getSensorColorTransform1() {
        if (mSensorColorTransform1 == null) {
            mSensorColorTransform1 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
        }
        return mSensorColorTransform1;
    }

    /**
     * Second colour transform, cached once non-null.
     */
    public ColorSpaceTransform getSensorColorTransform2() {
        if (mSensorColorTransform2 == null) {
            mSensorColorTransform2 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);
        }
        return mSensorColorTransform2;
    }

    /**
     * First forward matrix, cached once non-null.
     */
    public ColorSpaceTransform getSensorForwardMatrix1() {
        if (mSensorForwardMatrix1 == null) {
            mSensorForwardMatrix1 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX1);
        }
        return mSensorForwardMatrix1;
    }

    /**
     * Second forward matrix, cached once non-null.
     */
    public ColorSpaceTransform getSensorForwardMatrix2() {
        if (mSensorForwardMatrix2 == null) {
            mSensorForwardMatrix2 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX2);
        }
        return mSensorForwardMatrix2;
    }

    /**
     * Active array rectangle, cached once non-null.
     */
    public Rect getSensorInfoActiveArraySize() {
        if (mSensorInfoActiveArraySize == null) {
            mSensorInfoActiveArraySize = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        }
        return mSensorInfoActiveArraySize;
    }

    /**
     * Colour filter arrangement with no fallback.
     */
    public Integer getSensorInfoColorFilterArrangement() {
        if (mSensorInfoColorFilterArrangement == null) {
            mSensorInfoColorFilterArrangement = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        }
        return mSensorInfoColorFilterArrangement;
    }

    /**
     * Exposure time range in the platform's Long units; no fallback.
     */
    public Range<Long> getSensorInfoExposureTimeRange() {
        if (mSensorInfoExposureTimeRange == null) {
            mSensorInfoExposureTimeRange = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        }
        return mSensorInfoExposureTimeRange;
    }

    /**
     * FALSE stands in for an absent key, so the flag is never null.
     */
    public Boolean getSensorInfoLensShadingApplied() {
        if (mSensorInfoLensShadingApplied == null) {
            mSensorInfoLensShadingApplied = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_LENS_SHADING_APPLIED);
            if (mSensorInfoLensShadingApplied == null) {
                mSensorInfoLensShadingApplied = Boolean.FALSE;
            }
        }
        return mSensorInfoLensShadingApplied;
    }

    /**
     * Maximum frame duration, cached once non-null.
     */
    public Long getSensorInfoMaxFrameDuration() {
        if (mSensorInfoMaxFrameDuration == null) {
            mSensorInfoMaxFrameDuration = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
        }
        return mSensorInfoMaxFrameDuration;
    }

    /**
     * Physical sensor size, also read by getSamsungLensInfoVerticalViewAngle to compute the native
     * aspect ratio.
     */
    public SizeF getSensorInfoPhysicalSize() {
        if (mSensorInfoPhysicalSize == null) {
            mSensorInfoPhysicalSize = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        }
        return mSensorInfoPhysicalSize;
    }

    /**
     * Pixel array size, cached once non-null.
     */
    public Size getSensorInfoPixelArraySize() {
        if (mSensorInfoPixelArraySize == null) {
            mSensorInfoPixelArraySize = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        }
        return mSensorInfoPixelArraySize;
    }

    /**
     * Pre-correction active array, cached once non-null.
     */
    public Rect getSensorInfoPreCorrectionActiveArraySize() {
        if (mSensorInfoPreCorrectionActiveArraySize == null) {
            mSensorInfoPreCorrectionActiveArraySize = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE);
        }
        return mSensorInfoPreCorrectionActiveArraySize;
    }

    /**
     * Sensitivity range with no fallback.
     */
    public Range<Integer> getSensorInfoSensitivityRange() {
        if (mSensorInfoSensitivityRange == null) {
            mSensorInfoSensitivityRange = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        }
        return mSensorInfoSensitivityRange;
    }

    /**
     * Timestamp source with no fallback.
     */
    public Integer getSensorInfoTimestampSource() {
        if (mSensorInfoTimestampSource == null) {
            mSensorInfoTimestampSource = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
        }
        return mSensorInfoTimestampSource;
    }

    /**
     * White level with no fallback.
     */
    public Integer getSensorInfoWhiteLevel() {
        if (mSensorInfoWhiteLevel == null) {
            mSensorInfoWhiteLevel = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
        }
        return mSensorInfoWhiteLevel;
    }

    /**
     * Maximum analog sensitivity with no fallback.
     */
    public Integer getSensorMaxAnalogSensitivity() {
        if (mSensorMaxAnalogSensitivity == null) {
            mSensorMaxAnalogSensitivity = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
        }
        return mSensorMaxAnalogSensitivity;
    }

    /**
     * An absent key becomes an empty Rect array, so callers can loop over the regions without a
     * null check.
     */
    public Rect[] getSensorOpticalBlackRegions() {
        if (mSensorOpticalBlackRegions == null) {
            mSensorOpticalBlackRegions = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_OPTICAL_BLACK_REGIONS);
            if (mSensorOpticalBlackRegions == null) {
                mSensorOpticalBlackRegions = new Rect[0];
            }
        }
        return mSensorOpticalBlackRegions;
    }

    /**
     * Sensor orientation, cached once non-null.
     */
    public Integer getSensorOrientation() {
        if (mSensorOrientation == null) {
            mSensorOrientation = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        }
        return mSensorOrientation;
    }

    /**
     * First reference illuminant as an Integer, cached once non-null.
     */
    public Integer getSensorReferenceIlluminant1() {
        if (mSensorReferenceIlluminant1 == null) {
            mSensorReferenceIlluminant1 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
        }
        return mSensorReferenceIlluminant1;
    }

    /**
     * Typed Byte because the platform key for the second illuminant is, unlike the Integer first
     * illuminant.
     */
    public Byte getSensorReferenceIlluminant2() {
        if (mSensorReferenceIlluminant2 == null) {
            mSensorReferenceIlluminant2 = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
        }
        return mSensorReferenceIlluminant2;
    }

    /**
     * Shading modes, empty array when absent.
     */
    public int[] getShadingAvailableModes() {
        if (mShadingAvailableModes == null) {
            mShadingAvailableModes = mCameraCharacteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES);
            if (mShadingAvailableModes == null) {
                mShadingAvailableModes = new int[0];
            }
        }
        return mShadingAvailableModes;
    }

    /**
     * Face detect modes, empty array when absent.
     */
    public int[] getStatisticsInfoAvailableFaceDetectModes() {
        if (mStatisticsInfoAvailableFaceDetectModes == null) {
            mStatisticsInfoAvailableFaceDetectModes = mCameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
            if (mStatisticsInfoAvailableFaceDetectModes == null) {
                mStatisticsInfoAvailableFaceDetectModes = new int[0];
            }
        }
        return mStatisticsInfoAvailableFaceDetectModes;
    }

    /**
     * Empty boolean array when the key is absent.
     */
    public boolean[] getStatisticsInfoAvailableHotPixelMapModes() {
        if (mStatisticsInfoAvailableHotPixelMapModes == null) {
            mStatisticsInfoAvailableHotPixelMapModes = mCameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);
            if (mStatisticsInfoAvailableHotPixelMapModes == null) {
                mStatisticsInfoAvailableHotPixelMapModes = new boolean[0];
            }
        }
        return mStatisticsInfoAvailableHotPixelMapModes;
    }

    /**
     * Lens shading map modes, empty array when absent.
     */
    public int[] getStatisticsInfoAvailableLensShadingMapModes() {
        if (mStatisticsInfoAvailableLensShadingMapModes == null) {
            mStatisticsInfoAvailableLensShadingMapModes = mCameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES);
            if (mStatisticsInfoAvailableLensShadingMapModes == null) {
                mStatisticsInfoAvailableLensShadingMapModes = new int[0];
            }
        }
        return mStatisticsInfoAvailableLensShadingMapModes;
    }

    /**
     * Maximum face count with no fallback.
     */
    public Integer getStatisticsInfoMaxFaceCount() {
        if (mStatisticsInfoMaxFaceCount == null) {
            mStatisticsInfoMaxFaceCount = mCameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
        }
        return mStatisticsInfoMaxFaceCount;
    }

    /**
     * Sync latency with no fallback.
     */
    public Integer getSyncMaxLatency() {
        if (mSyncMaxLatency == null) {
            mSyncMaxLatency = mCameraCharacteristics.get(CameraCharacteristics.SYNC_MAX_LATENCY);
        }
        return mSyncMaxLatency;
    }

    /**
     * Tone map modes, empty array when absent.
     */
    public int[] getToneMapAvailableToneMapModes() {
        if (mToneMapAvailableToneMapModes == null) {
            mToneMapAvailableToneMapModes = mCameraCharacteristics.get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
            if (mToneMapAvailableToneMapModes == null) {
                mToneMapAvailableToneMapModes = new int[0];
            }
        }
        return mToneMapAvailableToneMapModes;
    }

    /**
     * Maximum curve points with no fallback; null while the key is absent.
     */
    public Integer getToneMapMaxCurvePoints() {
        if (mToneMapMaxCurvePoints == null) {
            mToneMapMaxCurvePoints = mCameraCharacteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
        }
        return mToneMapMaxCurvePoints;
    }
}
