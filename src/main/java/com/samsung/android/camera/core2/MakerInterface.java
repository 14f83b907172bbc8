/*
 * Declares the contract between camera code and a maker implementation. A CamDevice is connected
 * with a DeviceConfiguration and a StateCallback, settings are read and written either by standard
 * CaptureRequest keys or by MakerPrivateKey and MakerPrivateCommand, and preview, record and
 * still-capture requests are started and stopped through it. Results come back through the nested
 * callback interfaces, each registered together with a Handler. Nested value classes carry
 * per-event data such as preview frame info, picture info, AF/AE state, lens state and
 * depth-of-field arrays, and two static checks in the DOF classes decide from AF state whether
 * that data should be reported.
 */
package com.samsung.android.camera.core2;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import android.support.annotation.IntDef;

import com.samsung.android.camera.core2.container.DeviceConfiguration;
import com.samsung.android.camera.core2.container.RelightTransformData;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureResult;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public interface MakerInterface {

    /**
     * Connecting can fail at once with the checked CamAccessException. StateCallback also has
     * separate connected, disconnected and connect-failed methods, so an implementation can report
     * each outcome later through the callback.
     */
    void connectCamDevice(CamDevice device, DeviceConfiguration config, StateCallback callback,
                          Handler callbackHandler) throws CamAccessException;

    void disconnectCamDevice();

    /**
     * Unlike setPublicSetting, this returns an int and declares CamAccessException, so a caller
     * that changes settings must catch or rethrow that exception here.
     */
    int applySettings() throws CamAccessException;

    <T> T getPublicSetting(CaptureRequest.Key<T> key);

    <T> void setPublicSetting(CaptureRequest.Key<T> key, T value);

    <T> T getPrivateSetting(MakerPrivateKey<T> key);

    <T> int setPrivateSetting(MakerPrivateKey<T> key, T value);

    int setPrivateCommand(MakerPrivateCommand command);

    /**
     * The result has the standard CaptureResult type. Vendor keys such as those in
     * SemCaptureResult are read from the same object by key, as the dump list below shows.
     */
    CaptureResult getLatestRepeatingCaptureResult();

    void dumpLatestRepeatingCaptureResult();

    void addPreviewSurface(Surface s) throws CamAccessException;

    Surface getPreviewSurface();

    /**
     * The start and restart methods for repeating requests return an int, while stopRepeating
     * returns nothing. All of them can throw CamAccessException.
     */
    int startPreviewRepeating() throws CamAccessException;

    int restartPreviewRepeating() throws CamAccessException;

    int startRecordRepeating() throws CamAccessException;

    void stopRepeating() throws CamAccessException;

    void takePicture() throws CamAccessException;

    /**
     * Overload of takePicture that also receives a File directory. The no-argument form takes no
     * directory.
     */
    void takePicture(File rawDumpDirectory) throws CamAccessException;

    void stopTakePicture();

    void startPrecapture() throws CamAccessException;

    void cancelPrecapture() throws CamAccessException;

    void startAutoFocus() throws CamAccessException;

    void cancelAutoFocus() throws CamAccessException;

    void startAutoFocusAndPrecapture() throws CamAccessException;

    void cancelAutoFocusAndPrecapture() throws CamAccessException;

    void cancelTakePicture() throws CamAccessException;

    void takePreviewSnapShot();

    /**
     * Of all the callback setters, only this one returns an int and declares CamAccessException.
     * Every other setter is void and throws no checked exception.
     */
    int setPreviewCallback(PreviewCallback c, Handler h) throws CamAccessException;

    void setPictureCallback(PictureCallback c, Handler h);

    void setThumbnailCallback(ThumbnailCallback c, Handler h);

    void setPreviewSnapShotCallback(PreviewSnapShotCallback c, Handler h);

    void setAfInfoCallback(AfInfoCallback c, Handler h);

    void setAeInfoCallback(AeInfoCallback c, Handler h);

    void setPreviewStateCallback(PreviewStateCallback c, Handler h);

    void setRecordStateCallback(RecordStateCallback c, Handler h);

    void setBeautyEventCallback(BeautyEventCallback c, Handler h);

    void setSwFaceDetectionEventCallback(SwFaceDetectionEventCallback c, Handler h);

    void setGestureAttributeEventCallback(GestureAttributeEventCallback c, Handler h);

    void setFaceDetectionCallback(FaceDetectionCallback c, Handler h);

    void setSensorSensitivityCallback(SensorSensitivityCallback c, Handler h);

    void setTouchAeStateCallback(TouchAeStateCallback c, Handler h);

    void setExposureTimeCallback(ExposureTimeCallback c, Handler h);

    void setBokehStateCallback(BokehStateCallback c, Handler h);

    void setLightConditionCallback(LightConditionCallback c, Handler h);

    void setEvCompensationValueCallback(EvCompensationValueCallback c, Handler h);

    void setLensInfoCallback(LensInfoCallback c, Handler h);

    void setBrightnessValueCallback(BrightnessValueCallback c, Handler h);

    void setLensDirtyDetectCallback(LensDirtyDetectCallback c, Handler h);

    void setDofSingleInfoCallback(DofSingleInfoCallback c, Handler h);

    void setDofMultiInfoCallback(DofMultiInfoCallback c, Handler h);

    /**
     * Returns a Size, the same type that PictureDataInfo.getSize reports for each delivered
     * picture.
     */
    Size getPictureCbImageSize();

    /**
     * querying public/private setting supported by each maker
     */
    List<MakerPrivateCommand> getAvailableMakerPrivateCommands();

    /**
     * Returned as a raw List of MakerPrivateKey, so the element type parameter is lost and needs
     * casting when a typed key is needed.
     */
    List<MakerPrivateKey> getAvailableMakerPrivateKeys();

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * list. Arrays.asList gives a fixed-size list backed by its array: set works, but add or
     * remove throws UnsupportedOperationException. The list is typed List<CaptureResult.Key<?>>,
     * so the SemCaptureResult entries after the standard ones are CaptureResult.Key values. They
     * can be passed to CaptureResult.get just like the framework keys.
     */
    List<CaptureResult.Key<?>> KeysToRepeatingCaptureResultDump = Arrays.asList(
            CaptureResult.BLACK_LEVEL_LOCK,
            CaptureResult.COLOR_CORRECTION_ABERRATION_MODE,
            CaptureResult.COLOR_CORRECTION_GAINS,
            CaptureResult.COLOR_CORRECTION_MODE,
            CaptureResult.COLOR_CORRECTION_TRANSFORM,
            CaptureResult.CONTROL_AE_ANTIBANDING_MODE,
            CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION,
            CaptureResult.CONTROL_AE_LOCK,
            CaptureResult.CONTROL_AE_MODE,
            CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER,
            CaptureResult.CONTROL_AE_REGIONS,
            CaptureResult.CONTROL_AE_STATE,
            CaptureResult.CONTROL_AE_TARGET_FPS_RANGE,
            CaptureResult.CONTROL_AF_MODE,
            CaptureResult.CONTROL_AF_REGIONS,
            CaptureResult.CONTROL_AF_STATE,
            CaptureResult.CONTROL_AF_TRIGGER,
            CaptureResult.CONTROL_AWB_LOCK,
            CaptureResult.CONTROL_AWB_MODE,
            CaptureResult.CONTROL_AWB_REGIONS,
            CaptureResult.CONTROL_AWB_STATE,
            CaptureResult.CONTROL_CAPTURE_INTENT,
            CaptureResult.CONTROL_EFFECT_MODE,
            CaptureResult.CONTROL_MODE,
            CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST,
            CaptureResult.CONTROL_SCENE_MODE,
            CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE,
            CaptureResult.EDGE_MODE,
            CaptureResult.FLASH_MODE,
            CaptureResult.FLASH_STATE,
            CaptureResult.HOT_PIXEL_MODE,
            CaptureResult.JPEG_GPS_LOCATION,
            CaptureResult.JPEG_ORIENTATION,
            CaptureResult.JPEG_QUALITY,
            CaptureResult.JPEG_THUMBNAIL_QUALITY,
            CaptureResult.JPEG_THUMBNAIL_SIZE,
            CaptureResult.LENS_APERTURE,
            CaptureResult.LENS_FILTER_DENSITY,
            CaptureResult.LENS_FOCAL_LENGTH,
            CaptureResult.LENS_FOCUS_DISTANCE,
            CaptureResult.LENS_FOCUS_RANGE,
            CaptureResult.LENS_INTRINSIC_CALIBRATION,
            CaptureResult.LENS_OPTICAL_STABILIZATION_MODE,
            CaptureResult.LENS_POSE_ROTATION,
            CaptureResult.LENS_POSE_TRANSLATION,
            CaptureResult.LENS_RADIAL_DISTORTION,
            CaptureResult.LENS_STATE,
            CaptureResult.NOISE_REDUCTION_MODE,
            CaptureResult.REPROCESS_EFFECTIVE_EXPOSURE_FACTOR,
            CaptureResult.REQUEST_PIPELINE_DEPTH,
            CaptureResult.SCALER_CROP_REGION,
            CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL,
            CaptureResult.SENSOR_DYNAMIC_WHITE_LEVEL,
            CaptureResult.SENSOR_EXPOSURE_TIME,
            CaptureResult.SENSOR_FRAME_DURATION,
            CaptureResult.SENSOR_GREEN_SPLIT,
            CaptureResult.SENSOR_NEUTRAL_COLOR_POINT,
            CaptureResult.SENSOR_NOISE_PROFILE,
            CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW,
            CaptureResult.SENSOR_SENSITIVITY,
            CaptureResult.SENSOR_TEST_PATTERN_DATA,
            CaptureResult.SENSOR_TEST_PATTERN_MODE,
            CaptureResult.SENSOR_TIMESTAMP,
            CaptureResult.SHADING_MODE,
            CaptureResult.STATISTICS_FACES,
            CaptureResult.STATISTICS_FACE_DETECT_MODE,
            CaptureResult.STATISTICS_HOT_PIXEL_MAP,
            CaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE,
            CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP,
            CaptureResult.STATISTICS_LENS_SHADING_MAP_MODE,
            CaptureResult.STATISTICS_SCENE_FLICKER,
            CaptureResult.TONEMAP_CURVE,
            CaptureResult.TONEMAP_GAMMA,
            CaptureResult.TONEMAP_MODE,
            CaptureResult.TONEMAP_PRESET_CURVE,

            SemCaptureResult.CONTROL_BEAUTY_FACE_RETOUCH_LEVEL,
            SemCaptureResult.CONTROL_BEAUTY_FACE_SKIN_COLOR,
            SemCaptureResult.CONTROL_BEAUTY_SCENE_INDEX,
            SemCaptureResult.CONTROL_BOKEH_BLUR_STRENGTH,
            SemCaptureResult.CONTROL_BOKEH_STATE,
            SemCaptureResult.CONTROL_BRIGHTNESS_VALUE,
            SemCaptureResult.CONTROL_BURST_SHOT_FPS,
            SemCaptureResult.CONTROL_CAPTURE_HINT,

            SemCaptureResult.CONTROL_COLOR_TEMPERATURE,
            SemCaptureResult.CONTROL_DOF_MULTI_DATA,
            SemCaptureResult.CONTROL_DOF_MULTI_INFO,
            SemCaptureResult.CONTROL_DOF_SINGLE_DATA,
            SemCaptureResult.CONTROL_DUAL_CAMERA_DISABLE,
            SemCaptureResult.CONTROL_EV_COMPENSATION_VALUE,
            SemCaptureResult.CONTROL_LATEST_PREVIEW_TIMESTAMP,

            SemCaptureResult.CONTROL_LENS_DIRTY_DETECT,
            SemCaptureResult.CONTROL_LIGHT_CONDITION,
            SemCaptureResult.CONTROL_LIGHT_CONDITION_ENABLE_MODE,
            SemCaptureResult.CONTROL_LIVE_HDR_LEVEL,
            SemCaptureResult.CONTROL_LIVE_HDR_MODE,
            SemCaptureResult.CONTROL_LIVE_HDR_STATE,
            SemCaptureResult.CONTROL_METERING_MODE,
            SemCaptureResult.CONTROL_MULTI_AF_MODE,
            SemCaptureResult.CONTROL_OBJECT_TRACKING_STATE,
            SemCaptureResult.CONTROL_PAF_MODE,
            SemCaptureResult.CONTROL_RECORDING_MOTION_SPEED_MODE,
            SemCaptureResult.CONTROL_REPEATING_REQUEST_HINT,
            SemCaptureResult.CONTROL_REQUEST_BUILD_NUMBER,
            SemCaptureResult.CONTROL_SHOOTING_MODE,
            SemCaptureResult.CONTROL_SHUTTER_NOTIFICATION,
            SemCaptureResult.CONTROL_TOUCH_AE_STATE,

            SemCaptureResult.CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS,
            SemCaptureResult.CONTROL_SUPER_SLOW_MOTION_MODE,
            SemCaptureResult.CONTROL_SUPER_SLOW_MOTION_STATE,
            SemCaptureResult.CONTROL_SUPER_SLOW_MOTION_TRIGGER,
            SemCaptureResult.CONTROL_TRANSIENT_ACTION,
            SemCaptureResult.CONTROL_WB_LEVEL,
            SemCaptureResult.CONTROL_ZOOM_IN_OUT_PHOTO,

            SemCaptureResult.JPEG_IMAGE_DEBUG_INFO_APP4,
            SemCaptureResult.JPEG_IMAGE_DEBUG_INFO_APP5,
            SemCaptureResult.JPEG_IMAGE_UNIQUE_ID,

            SemCaptureResult.LENS_FOCUS_LENS_POS,
            SemCaptureResult.LENS_FOCUS_LENS_POS_STALL,
            SemCaptureResult.LENS_INFO_CURRENT_INFO,
            SemCaptureResult.LENS_INFO_FOCAL_LENGTH_IN_35MM_FILM,
            SemCaptureResult.LENS_OPTICAL_STABILIZATION_OPERATION_MODE,

            SemCaptureResult.SCALER_FLIP_MODE
    );

    /**
     * Each method receives the MakerInterface that raised it, so one StateCallback instance can
     * tell which maker a notification came from.
     */
    interface StateCallback {
        void onCamDeviceConnected(MakerInterface maker);

        void onCamDeviceDisconnected(MakerInterface maker);

        void onCamDeviceConnectFailed(MakerInterface maker);
    }

    interface PreviewCallback {
        /**
         * The format is stored as a primitive int, so passing a null Integer format throws
         * NullPointerException in the constructor. The boxed timestamp and size are stored as
         * given and are only dereferenced later, in serialize.
         */
        class DataInfo {
            private final Size mSize;
            private final Long mTimeStamp;
            private final int mFormat;

            public DataInfo(Size size, Long timestamp, Integer format) {
                this.mSize = size;
                this.mTimeStamp = timestamp;
                this.mFormat = format;
            }

            public Size getSize() {
                return mSize;
            }

            public Long getTimeStamp() {
                return mTimeStamp;
            }

            /**
             * Packs 20 bytes in little-endian order: 8 for the timestamp, then 4 each for format,
             * width and height. For example, a 1920x1080 frame puts 80 07 00 00 at bytes 12 to 15
             * and 38 04 00 00 at bytes 16 to 19. A null timestamp or size throws
             * NullPointerException here during unboxing or getWidth.
             */
            public byte[] serialize() {
                ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
                buffer.putLong(mTimeStamp);
                buffer.putInt(mFormat);
                buffer.putInt(mSize.getWidth());
                buffer.putInt(mSize.getHeight());

                buffer.rewind();

                // array() returns the whole backing array regardless of buffer position. The four
                // puts fill exactly its 20 bytes.
                return buffer.array();
            }
        }

        void onPreviewFrame(ByteBuffer frame, DataInfo dataInfo);
    }

    /**
     * The format constants are copies of the android.graphics.ImageFormat values, so they compare
     * directly with formats reported by the framework.
     */
    class PictureDataInfo {
        public static final int IMAGE_FORMAT_YUV_420_888 = android.graphics.ImageFormat.YUV_420_888;
        public static final int IMAGE_FORMAT_JPEG = android.graphics.ImageFormat.JPEG;
        public static final int IMAGE_FORMAT_RAW_SENSOR = android.graphics.ImageFormat.RAW_SENSOR;

        @IntDef({IMAGE_FORMAT_YUV_420_888, IMAGE_FORMAT_JPEG, IMAGE_FORMAT_RAW_SENSOR})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ImageFormat {
        }

        private Size mSize;
        private int mFormat;
        private CaptureResult mResult;

        public PictureDataInfo(@ImageFormat int format, Size size, CaptureResult result) {
            this.mFormat = format;
            this.mSize = size;
            this.mResult = result;
        }

        public CaptureResult getCaptureResult() {
            return mResult;
        }

        public int getImageFormat() {
            return mFormat;
        }

        public Size getSize() {
            return mSize;
        }
    }

    /**
     * onError receives one of these two codes, 0 for a general error and 1 for a flush, as typed
     * by the ErrorReason annotation.
     */
    interface PictureCallback {
        int ERROR_REASON_ERROR = 0;
        int ERROR_REASON_FLUSHED = 1;

        @IntDef({ERROR_REASON_ERROR, ERROR_REASON_FLUSHED})
        @Retention(RetentionPolicy.SOURCE)
        @interface ErrorReason {
        }

        void onShutter();

        void onProgress(int progressRate);

        void onPictureTaken(ByteBuffer picture, PictureDataInfo dataInfo);

        void onError(@ErrorReason int error);
    }

    /**
     * The thumbnail format set is narrower than PictureDataInfo's: YUV_420_888 and JPEG only, with
     * no RAW_SENSOR.
     */
    interface ThumbnailCallback {
        class DataInfo {
            public static final int IMAGE_FORMAT_YUV_420_888 = android.graphics.ImageFormat.YUV_420_888;
            public static final int IMAGE_FORMAT_JPEG = android.graphics.ImageFormat.JPEG;

            @IntDef({IMAGE_FORMAT_YUV_420_888, IMAGE_FORMAT_JPEG})
            @Retention(RetentionPolicy.SOURCE)
            public @interface ImageFormat {
            }

            private int mFormat;
            private Size mSize;

            public DataInfo(@ImageFormat int format, Size size) {
                this.mFormat = format;
                this.mSize = size;
            }

            public int getFormat() {
                return mFormat;
            }

            public Size getSize() {
                return mSize;
            }
        }

        void onThumbnailTaken(ByteBuffer thumbnail, DataInfo dataInfo);
    }

    interface PreviewSnapShotCallback {
        void onPreviewSnapShotTaken(ByteBuffer snapShot, Size size);

        void onError();
    }

    interface AfInfoCallback {
        @Retention(RetentionPolicy.SOURCE)
        @interface AfMode {
        }

        @Retention(RetentionPolicy.SOURCE)
        @interface AfState {
        }

        @Retention(RetentionPolicy.SOURCE)
        @interface AfTrigger {
        }

        /**
         * All fields are boxed or array types and are stored as given, so any of them may be null.
         * getAfRegions hands back the stored array itself, so changes a receiver makes to it are
         * visible to every holder of this AfInfo.
         */
        class AfInfo {
            private Integer mAfMode;
            private Integer mAfState;
            private Integer mAfTrigger;
            private MeteringRectangle[] mAfRegions;

            public AfInfo(@AfMode Integer afMode, @AfState Integer afState,
                          @AfTrigger Integer afTrigger, MeteringRectangle[] afRegions) {
                mAfMode = afMode;
                mAfState = afState;
                mAfTrigger = afTrigger;
                mAfRegions = afRegions;
            }

            public Integer getAfMode() {
                return mAfMode;
            }

            public Integer getAfState() {
                return mAfState;
            }

            public Integer getAfTrigger() {
                return mAfTrigger;
            }

            public MeteringRectangle[] getAfRegions() {
                return mAfRegions;
            }
        }

        /**
         * The timestamp travels beside the AfInfo rather than inside it, the same shape used by
         * the other per-result callbacks below.
         */
        void onAfInfoChanged(Long timestamp, AfInfo afInfo);
    }

    interface AeInfoCallback {
        @Retention(RetentionPolicy.SOURCE)
        @interface AeMode {
        }

        @Retention(RetentionPolicy.SOURCE)
        @interface AeState {
        }

        /**
         * Mirrors AfInfo without a trigger field. The region array is likewise returned as stored,
         * not copied.
         */
        class AeInfo {
            private Integer mAeMode;
            private Integer mAeState;
            private MeteringRectangle[] mAeRegions;

            public AeInfo(@AeMode Integer aeMode, @AeState Integer aeState,
                          MeteringRectangle[] aeRegions) {
                mAeMode = aeMode;
                mAeState = aeState;
                mAeRegions = aeRegions;
            }

            public Integer getAeMode() {
                return mAeMode;
            }

            public Integer getAeState() {
                return mAeState;
            }

            public MeteringRectangle[] getAeRegions() {
                return mAeRegions;
            }
        }

        void onAeInfoChanged(Long timestamp, AeInfo aeInfo);
    }

    /**
     * RecordStateCallback below has the same three methods, each keyed by an int sequence id, one
     * interface for preview and one for record.
     */
    interface PreviewStateCallback {
        void onPreviewRequestApplied(int sequenceId);

        void onPreviewRequestRemoved(int sequenceId);

        void onPreviewRequestError(int sequenceId);
    }

    interface RecordStateCallback {
        void onRecordRequestApplied(int sequenceId);

        void onRecordRequestRemoved(int sequenceId);

        void onRecordRequestError(int sequenceId);
    }

    interface BeautyEventCallback {
        void onRelightData(RelightTransformData[] relightData);
    }

    interface SwFaceDetectionEventCallback {
        void onSwFaceDetection(Face[] faces);

    }

    /**
     * Detection data arrives as an unparsed byte array, and failures arrive as a bare int code
     * with no constants defined here.
     */
    interface GestureAttributeEventCallback {
        void onGestureDetected(byte[] rawMetadata);

        void onError(int errCode);
    }

    interface FaceDetectionCallback {
        void onFaceDetection(Long timestamp, Face[] faces);
    }

    interface SensorSensitivityCallback {
        void onSensorSensitivityChanged(Long timestamp, Integer sensitivity);
    }

    interface TouchAeStateCallback {
        @Retention(RetentionPolicy.SOURCE)
        @interface TouchAeState {

        }

        /**
         * The state parameter is a boxed Integer, so null can be delivered. Receivers must check
         * before unboxing.
         */
        void onTouchAeStateChanged(Long timestamp, @TouchAeState Integer state);
    }

    interface ExposureTimeCallback {
        void onExposureTimeChanged(Long timestamp, Long exposureTime);
    }

    interface BokehStateCallback {
        @Retention(RetentionPolicy.SOURCE)
        @interface BokehState {

        }

        void onBokehStateChanged(Long timestamp, @BokehState Integer state);
    }

    interface LightConditionCallback {
        @Retention(RetentionPolicy.SOURCE)
        @interface lightCondition {

        }

        void onLightConditionChanged(Long timestamp, @lightCondition Integer state);
    }

    interface EvCompensationValueCallback {
        void onEvCompensationValueChanged(Long timestamp, Integer value);
    }

    interface LensInfoCallback {
        @Retention(RetentionPolicy.SOURCE)
        @interface LensState {

        }

        /**
         * The constructor takes state, aperture and focus distance in that order. All three are
         * boxed and may be null.
         */
        class LensInfo {
            private Integer mLensState;
            private Float mLensAperture;
            private Float mLensFocusDistance;

            public LensInfo(@LensState Integer lensState, Float lensAperture, Float lensFocusDistance) {
                mLensState = lensState;
                mLensAperture = lensAperture;
                mLensFocusDistance = lensFocusDistance;
            }

            public Float getLensAperture() {
                return mLensAperture;
            }

            public Float getLensFocusDistance() {
                return mLensFocusDistance;
            }

            public Integer getLensState() {
                return mLensState;
            }
        }

        void onLensInfoChanged(Long timestamp, LensInfo lensInfo);
    }

    interface BrightnessValueCallback {
        void onBrightnessValueChanged(Long timestamp, Integer value);
    }

    interface LensDirtyDetectCallback {
        /**
         * Dirtiness is a boxed Boolean, so receivers must handle null before using it in a
         * condition.
         */
        void onLensDirtyDetectChanged(Long timestamp, Boolean dirty);
    }

    interface DofSingleInfoCallback {
        /**
         * Two independent index sets share the range 0 to 3: the LENS_INFO ones index the lens
         * array and the DOF_SINGLE_DATA ones index the data array. Both are plain ints, so using a
         * constant on the wrong array still compiles and reads the wrong value.
         */
        class DofSingleInfo {
            public static final int LENS_INFO_INDEX_DRIVER_RESOLUTION = 0;
            public static final int LENS_INFO_INDEX_PAN_POS = 1;
            public static final int LENS_INFO_INDEX_MACRO_POS = 2;
            public static final int LENS_INFO_INDEX_CURRENT_POS = 3;

            public static final int DOF_SINGLE_DATA_INDEX_MODE = 0;
            public static final int DOF_SINGLE_DATA_INDEX_GOAL_POS = 1;
            public static final int DOF_SINGLE_DATA_INDEX_RELIABILITY = 2;
            public static final int DOF_SINGLE_DATA_INDEX_DUMMY_VALUE = 3;


            private Integer mAfMode;
            private Integer mAfState;
            private int[] mLensInfo; // size of 4 = [DRIVE_RESOLUTION, PAN_POS, MACRO_POS, CURRENT_POS]
            private int[] mDofSingleData;// size of 4 = [MODE, GOAL_POS, RELIABILITY, DUMMY]


            /**
             * Array lengths are not checked, so a short array only fails when a receiver indexes
             * past its end. The getters return these same arrays without copying.
             */
            public DofSingleInfo(Integer afMode, Integer afState, int[] lensInfo, int[] dofSingleData) {
                mAfMode = afMode;
                mAfState = afState;
                mLensInfo = lensInfo;
                mDofSingleData = dofSingleData;
            }

            public Integer getAfMode() {
                return mAfMode;
            }

            public Integer getAfState() {
                return mAfState;
            }

            public int[] getLensInfo() {
                return mLensInfo;
            }

            public int[] getDofSingleData() {
                return mDofSingleData;
            }

            /**
             * Returns true only when the AF mode is AUTO or MACRO and the AF state is neither
             * FOCUSED_LOCKED nor NOT_FOCUSED_LOCKED. Objects.equals lets nulls through without
             * throwing: a null mode gives false, while a null state fails both lock comparisons
             * and so counts as unlocked. Examples: AUTO with ACTIVE_SCAN gives true, AUTO with
             * FOCUSED_LOCKED gives false, and CONTINUOUS_PICTURE gives false for any state.
             */
            public static boolean IsDofSingleInfoCallbackRequired(Integer afMode, Integer afState) {
                return (Objects.equals(afMode, CaptureResult.CONTROL_AF_MODE_AUTO)
                        || Objects.equals(afMode, CaptureResult.CONTROL_AF_MODE_MACRO))
                        && (!Objects.equals(afState, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED))
                        && (!Objects.equals(afState, CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED));
            }
        }

        void onDofSingleInfoChanged(Long timestamp, DofSingleInfo dofSingleInfo);
    }

    interface DofMultiInfoCallback {
        class DofMultiInfo {
            /**
             * COLUMN, ROW and USAGE index the info array, while the four DOF_MULTI_DATA constants
             * index the data array, as the field comments record.
             */
            public static final int DOF_MULTI_INFO_INDEX_COLUMN = 0;
            public static final int DOF_MULTI_INFO_INDEX_ROW = 1;
            public static final int DOF_MULTI_INFO_INDEX_USAGE = 2;

            public static final int DOF_MULTI_DATA_INDEX_MODE = 0;
            public static final int DOF_MULTI_DATA_INDEX_GOAL_POS = 1;
            public static final int DOF_MULTI_DATA_INDEX_RELIABILITY = 2;
            public static final int DOF_MULTI_DATA_INDEX_FOCUSED = 3;

            private Integer mAfState;

            private int[] mDofMultiInfo; // size of 3 = [COLUMN, ROW , USAGE]
            private int[] mDofMultiData;// size of 4 = [MODE, GOAL_POS, RELIABILITY, FOCUSED]

            /**
             * Unlike DofSingleInfo, no AF mode is stored here. Only the AF state travels with the
             * two arrays, which are kept without copying.
             */
            public DofMultiInfo(Integer afState, int[] dofMultiInfo, int[] dofMultiData) {
                mAfState = afState;
                mDofMultiInfo = dofMultiInfo;
                mDofMultiData = dofMultiData;
            }

            public Integer getAfState() {
                return mAfState;
            }

            public int[] getDofMultiInfo() {
                return mDofMultiInfo;
            }

            public int[] getDofMultiData() {
                return mDofMultiData;
            }

            /**
             * The null check comes first, so a null array short-circuits to false before any
             * indexing. Otherwise the AF state must be FOCUSED_LOCKED or ACTIVE_SCAN, and the
             * element at USAGE (index 2) must equal 1. Example: ACTIVE_SCAN with {4, 3, 1} gives
             * true, {4, 3, 0} gives false, and a non-null array shorter than 3 under a matching
             * state throws ArrayIndexOutOfBoundsException.
             */
            public static boolean isDofMultiInfoCallbackRequired(Integer afState, int[] dofMultiInfo) {
                return (dofMultiInfo != null &&
                        (Objects.equals(afState, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED) ||
                                Objects.equals(afState, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN))
                        && (dofMultiInfo[DOF_MULTI_INFO_INDEX_USAGE] == 1));
            }
        }

        /**
         * Receives the timestamp and the DofMultiInfo built from the two arrays and the AF state.
         */
        void onDofMultiInfoChanged(Long timestamp, DofMultiInfo dofMultiInfo);
    }
}
