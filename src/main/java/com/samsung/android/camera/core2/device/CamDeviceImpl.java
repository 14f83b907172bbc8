package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureRequest;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureResult;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ImageBuffer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Class for control camera device and session.
 */
public class CamDeviceImpl extends CamDevice {
	private static final boolean DEBUG = false;
	private final CLog.Tag TAG;

    /**
     * Bit flags, so several stream options can be combined with bitwise OR; STREAM_OPTION_NONE
     * selects no extra stream.
     */
    public static final int STREAM_OPTION_NONE = 0;
    public static final int STREAM_OPTION_PREVIEW = 1;
    public static final int STREAM_OPTION_PICTURE = 1 << 1;
    public static final int STREAM_OPTION_THUMBNAIL = 1 << 2;
    public static final int STREAM_OPTION_DEPTH = 1 << 3;
    public static final int STREAM_OPTION_IRIS = 1 << 4;
    public static final int STREAM_OPTION_STITCHING = 1 << 5;

    public interface BurstPictureCallback {
        void onBurstRequestApplied(int sequenceId);
        void onBurstRequestError(int sequenceId);
        void onBurstPictureTaken(ImageBuffer data, CamCapability camCapability, boolean lastOne);
        void onBurstRequestRemoved(int sequenceId);
    }

    public interface PictureCallback {
        void onShutter();
        void onPictureTaken(ImageBuffer data, CamCapability camCapability, boolean lastOne);
        void onError(CaptureFailure captureFailure);
    }

    public interface PreviewCallback {
        void onPreviewFrame(Image image, CamCapability camCapability);
    }

    public interface PreviewDepthCallback {
        void onPreviewDepth(Image image, CamCapability camCapability);
    }

    public interface PreviewStateCallback {
        void onPreviewRequestApplied(int sequenceId);
        void onPreviewRequestError(int sequenceId);
        void onPreviewCaptureResult(TotalCaptureResult captureResult, CamCapability camCapability);
        void onPreviewPartialCaptureResult(CaptureResult partialResult, CamCapability camCapability);
        void onPreviewRequestRemoved(int sequenceId);
    }

    public interface RecordStateCallback {
        void onRecordRequestApplied(int sequenceId);
        void onRecordRequestError(int sequenceId);
        void onRecordCaptureResult(TotalCaptureResult captureResult, CamCapability camCapability);
        void onRecordPartialCaptureResult(CaptureResult partialResult, CamCapability camCapability);
        void onRecordRequestRemoved(int sequenceId);
    }

    public interface SessionStateCallback {
        void onConfigured(CameraCaptureSession session);
        void onConfigureFailed(CameraCaptureSession session);
        void onDeviceClosed(CameraCaptureSession session);
        void onDisconnected(CameraCaptureSession session);
    }

    public interface ThumbnailCallback {
        void onThumbnailTaken(ImageBuffer data, CamCapability camCapability);
    }

    public interface PictureDepthCallback {
        void onPictureDepth(ImageBuffer image, CamCapability camCapability);
    }

    public enum CaptureStates {
        CAPTURE_IDLE,
        CAPTURING
    }

    enum SessionModes {
        SESSION_MODE_DEFAULT,
        SESSION_MODE_HIGH_SPEED
    }

    private final CamCapability mCamCapability;

	private final CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDeviceStateCallbacks();
	private CameraDevice mCameraDevice;
	private boolean mIsClosed;

	private SessionModes mSessionMode = SessionModes.SESSION_MODE_DEFAULT;
	// Cache surface output configuration
	private final List<OutputConfiguration> mOutputConfigurationList = new ArrayList<>();
	private CameraCaptureSession mCaptureSession;
	private SessionStateCallback mLatestSessionStateCallback;
	private CaptureRequest.Builder mPreviewRequestBuilder;
	private CaptureRequest.Builder mPictureRequestBuilder;
	private CaptureRequest.Builder mRecordRequestBuilder;
	private PreviewStateCallback mLatestPreviewStateCallback;
	private RecordStateCallback mLatestRecordStateCallback;
	private long mRequestBuildNumber;

	private HandlerThread mBackgroundHandlerThread;
	private HandlerThread mSendSessionCallbackHandlerThread;
	private HandlerThread mSendPictureHandlerThread;
	private HandlerThread mSendThumbnailHandlerThread;
	private Handler mBackgroundHandler;
	private Handler mSendSessionCallbackHandler;
	private Handler mSendPictureHandler;
	private Handler mSendThumbnailHandler;

	/**
	 * Serializes public interface calls against each other.
	 */
	private final Object mInterfaceLock = new Object();
    private final Map<CameraCaptureSession, SessionStateCallback> mSessionStateCbMappingTable =
            new HashMap<>();
	private BlockingImageReader mPictureDepthImageReader;
	private BlockingImageReader mFirstPictureImageReader;
	private BlockingImageReader mSecondPictureImageReader;
	private BlockingImageReader mThumbnailImageReader;
	private ImageReader mPreviewImageReader;
	private ImageReader mPreviewDepthImageReader;
	private Surface mPreviewSurface;
	private OutputConfiguration mDeferredPreviewOutputConfiguration;
	private Size mPreviewSurfaceSize;
	private Surface mRecordSurface;
	private Class<?> mPreviewSurfaceSource;
    private final Map<ImageReader, BlockingImageReader> mBlockingImageReaderMap =
            new ConcurrentHashMap<>();
    /**
     * Keyed by repeating-request sequence id; true means the first completed frame has not arrived
     * yet, false means it has. Every access is guarded by synchronizing on this map, since
     * SparseArray is not thread-safe.
     */
    private final SparseArray<Boolean> mRepeatingRequestSequenceIdMap = new SparseArray<>();

    private final Map<ImageReader, PreviewCallback> mPreviewCbMappingTable =
            new ConcurrentHashMap<>();

    private final Map<ImageReader, PreviewDepthCallback> mPreviewDepthCbMappingTable =
            new ConcurrentHashMap<>();

    private final Map<CameraCaptureSession, PictureCallback> mPictureCbMappingTable =
            new ConcurrentHashMap<>();

    private final Map<CameraCaptureSession, ThumbnailCallback> mThumbnailCbMappingTable =
            new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, BurstPictureCallback> mBurstPictureCbMappingTable =
            new ConcurrentHashMap<>();

    private final Map<CameraCaptureSession, PictureDepthCallback> mPictureDepthCbMappingTable =
            new ConcurrentHashMap<>();

	// For preview callback routing
	private final Map<Integer, PreviewStateCallback> mPreviewStateCbMappingTable =
            new ConcurrentHashMap<>();

	// For recording callback routing
	private final Map<Integer, RecordStateCallback> mRecordStateCbMappingTable =
            new ConcurrentHashMap<>();

	// For picture callback routing
	private final Map<CaptureRequest, CallbackHolder<?>> mPictureCbHolderMappingTable =
			new ConcurrentHashMap<>();

	/**
	 * SparseArray is not thread-safe, so access must be serialized by the caller.
	 */
	private final SparseArray<CaptureRequest> mBurstRequestMappingTable = new SparseArray<>();

	/**
	 * Sorted by timestamp so entries can be looked up by nearest or range timestamp; the skip-list
	 * map allows concurrent access from the capture and image-reader threads.
	 */
	private final ConcurrentNavigableMap<Long, PictureData> mTimestampToPictureDataMappingTable =
			new ConcurrentSkipListMap<>();
	private long mLatestPreviewTimestamp;

    /**
     * Per-kind request counters; the high-speed ones are tracked separately from the
     * default-session ones because the two session modes build request lists differently.
     */
    private int mHighSpeedPreviewRequestCount;
    private int mHighSpeedRecordRequestCount;
    private int mHighSpeedPreviewCbRequestCount;
    private int mPreviewRequestCount;
    private int mRecordRequestCount;
    private int mPreviewCbRequestCount;
    private int mPreviewDepthCount;

	private final CamDeviceImplRepeatingState mRepeatingStopped =
			new CamDeviceImplRepeatingStateStopped(this);
	private final CamDeviceImplRepeatingState mRepeatingPreview =
			new CamDeviceImplRepeatingStatePreview(this);
	private final CamDeviceImplRepeatingState mRepeatingRecord =
			new CamDeviceImplRepeatingStateRecord(this);
	private final CamDeviceImplRepeatingState mRepeatingPicture =
			new CamDeviceImplRepeatingStatePicture(this);
	/**
	 * Repeating-request state object; it starts as stopped and is switched among the four
	 * preallocated states below, which are never recreated.
	 */
	private CamDeviceImplRepeatingState mRepeatingState = mRepeatingStopped;
	/**
	 * Picture capture progress, independent of the repeating state, so a picture can be taken
	 * while preview or recording repeats.
	 */
	private CaptureStates mCaptureState = CaptureStates.CAPTURE_IDLE;

	private enum ImageReaderHandlerType {
		PREVIEW,
		PREVIEW_DEPTH,
		PICTURE,
		SECOND_PICTURE,
		THUMBNAIL,
		PICTURE_DEPTH
	}

	/**
	 * Guards mImageReaderHandlerThreadMap; EnumMap is not thread-safe.
	 */
	private final Object mImageReaderHandlerThreadLock = new Object();
	/**
	 * Holds at most one handler thread per reader kind, so each image reader type is served by its
	 * own thread.
	 */
	private final Map<ImageReaderHandlerType, Pair<HandlerThread, Handler>> mImageReaderHandlerThreadMap =
			new EnumMap<>(ImageReaderHandlerType.class);

	private final Object mBackgroundHandlerThreadLock = new Object();

	private final CameraCaptureSession.CaptureCallback mCaptureSessionPreviewCallback =
			new CameraCaptureSession.CaptureCallback() {
				@Override
				public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
						long timestamp, long frameNumber) {
				}

				@Override
				public void onCaptureProgressed(CameraCaptureSession session,
						CaptureRequest request, CaptureResult partialResult) {
					int sequenceId = partialResult.getSequenceId();
					PreviewStateCallback previewStateCallback = mPreviewStateCbMappingTable
							.get(sequenceId);
					if (previewStateCallback != null) {
						// Without shutter notification support every partial result goes to the
						// callback; with it, only partials whose CONTROL_SHUTTER_NOTIFICATION is
						// not true are forwarded, and a null value counts as not true.
						if (!mCamCapability.getSamsungFeatureShutterNotificationAvailable()) {
							previewStateCallback.onPreviewPartialCaptureResult(partialResult,
									mCamCapability);
						} else if (!Objects.equals(SemCaptureResult.get(partialResult,
								SemCaptureResult.CONTROL_SHUTTER_NOTIFICATION), true)) {
							// Partial results carrying a shutter notification are not
							// forwarded to the user callback.
							previewStateCallback
									.onPreviewPartialCaptureResult(partialResult, mCamCapability);

						}
					}
				}

				@Override
				public void onCaptureCompleted(CameraCaptureSession session,
						CaptureRequest request, TotalCaptureResult result) {
					int sequenceId = result.getSequenceId();
					Long timestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
					// A missing SENSOR_TIMESTAMP stores 0 rather than keeping the previous value,
					// so mLatestPreviewTimestamp always reflects the most recent completed preview
					// frame, including one without a timestamp.
					CamDeviceImpl.this.mLatestPreviewTimestamp =
							timestamp != null ? timestamp :0 ;

					// implementation for getting first frame callback
					synchronized (mRepeatingRequestSequenceIdMap) {
						// A sequence id mapped to true has not yet produced a completed frame;
						// onPreviewRequestApplied fires once for it, and the entry is then set to
						// false so later frames of the same repeating request do not fire it
						// again.
						if (Objects.equals(mRepeatingRequestSequenceIdMap.get(sequenceId), true)) {
							PreviewStateCallback previewStateCallback =
									mPreviewStateCbMappingTable.get(sequenceId);
							if (previewStateCallback != null) {
								CLog.v(TAG, "CaptureSessionPreviewCallback onPreviewRequestApplied"
										+ " - sequenceId %d", sequenceId);
								previewStateCallback.onPreviewRequestApplied(sequenceId);
							}
							// The entry is kept as false rather than deleted, because the abort
							// and sequence-completed handlers use its presence to decide whether
							// to send onPreviewRequestRemoved.
							mRepeatingRequestSequenceIdMap.put(sequenceId, false);
						}
					}
					// Every completed frame is forwarded, including the first one that triggered
					// onPreviewRequestApplied above, so the applied notification always arrives
					// before that frame's result.
					PreviewStateCallback previewStateCallback =
							mPreviewStateCbMappingTable.get(sequenceId);
					if (previewStateCallback != null) {
						previewStateCallback.onPreviewCaptureResult(result, mCamCapability);
					}
				}

				@Override
				public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
						CaptureFailure failure) {
					CLog.e(TAG, "CaptureSessionPreviewCallback onCaptureFailed - session %s, "
							+ "sequenceId %d, request %s, reason %d", session,
							failure.getSequenceId(), request, failure.getReason());
					int sequenceId = failure.getSequenceId();
					// Only REASON_ERROR is reported; flushed failures are expected when a
					// repeating request is replaced or stopped and would otherwise surface as
					// spurious errors.
					if (failure.getReason() == CaptureFailure.REASON_ERROR) {
						// REASON_FLUSHED needs to be ignored.
						PreviewStateCallback previewStateCallback =
								mPreviewStateCbMappingTable.get(sequenceId);
						if (previewStateCallback != null) {
							previewStateCallback.onPreviewRequestError(sequenceId);
						}
					}
				}

				@Override
				public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
					CLog.d(TAG, "CaptureSessionPreviewCallback onCaptureSequenceAborted - session" +
							" %s, sequenceId %d", session, sequenceId);
					synchronized (mRepeatingRequestSequenceIdMap) {
						// onPreviewRequestRemoved is sent only for sequence ids registered in
						// mRepeatingRequestSequenceIdMap, whether or not the first frame was
						// applied; the entry is deleted so a second end-of-sequence event cannot
						// notify twice.
						if (mRepeatingRequestSequenceIdMap.get(sequenceId) != null) {
							PreviewStateCallback previewStateCallback =
									mPreviewStateCbMappingTable.get(sequenceId);
							if (previewStateCallback != null) {
								CLog.v(TAG, "CaptureSessionPreviewCallback onPreviewRequestRemoved"
										+ " - sequenceId %d", sequenceId);
								previewStateCallback.onPreviewRequestRemoved(sequenceId);
							}
							mRepeatingRequestSequenceIdMap.delete(sequenceId);
						}
					}
					// The routing entry is removed unconditionally, outside the lock, so a
					// sequence id that was never registered as repeating still does not leave a
					// stale callback behind.
					mPreviewStateCbMappingTable.remove(sequenceId);
				}

				@Override
				public void onCaptureSequenceCompleted(CameraCaptureSession session,
						int sequenceId, long frameNumber) {
					CLog.d(TAG, "CaptureSessionPreviewCallback onCaptureSequenceCompleted - " +
							"session %s, sequenceId %d, frameNumber %d", session, sequenceId,
							frameNumber);
					synchronized (mRepeatingRequestSequenceIdMap) {
						if (mRepeatingRequestSequenceIdMap.get(sequenceId) != null) {
							PreviewStateCallback previewStateCallback =
									mPreviewStateCbMappingTable.get(sequenceId);
							if (previewStateCallback != null) {
								CLog.v(TAG, "CaptureSessionPreviewCallback onPreviewRequestRemoved"
										+ " - sequenceId %d", sequenceId);
								previewStateCallback.onPreviewRequestRemoved(sequenceId);
							}
							mRepeatingRequestSequenceIdMap.delete(sequenceId);
						}
					}
					// Same cleanup as on abort: once a sequence ends, no further results for it
					// can be routed.
					mPreviewStateCbMappingTable.remove(sequenceId);
				}
			};

	/**
	 * Keys written when a capture request is dumped for logging; vendor keys are included next to
	 * standard ones so both appear in the same dump.
	 */
	private static final List<CaptureRequest.Key<?>> KeysToCaptureRequestDump = Arrays.asList(
			CaptureRequest.BLACK_LEVEL_LOCK
			, CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE
			, CaptureRequest.COLOR_CORRECTION_GAINS
			, CaptureRequest.COLOR_CORRECTION_MODE
			, CaptureRequest.COLOR_CORRECTION_TRANSFORM
			, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE
			, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION
			, CaptureRequest.CONTROL_AE_LOCK
			, CaptureRequest.CONTROL_AE_MODE
			, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER
			, CaptureRequest.CONTROL_AE_REGIONS
			, CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE
			, CaptureRequest.CONTROL_AF_MODE
			, CaptureRequest.CONTROL_AF_REGIONS
			, CaptureRequest.CONTROL_AF_TRIGGER
			, CaptureRequest.CONTROL_AWB_LOCK
			, CaptureRequest.CONTROL_AWB_MODE
			, CaptureRequest.CONTROL_AWB_REGIONS
			, CaptureRequest.CONTROL_CAPTURE_INTENT
			, CaptureRequest.CONTROL_EFFECT_MODE
			, CaptureRequest.CONTROL_MODE
			, CaptureRequest.CONTROL_POST_RAW_SENSITIVITY_BOOST
			, CaptureRequest.CONTROL_SCENE_MODE
			, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE
			, CaptureRequest.EDGE_MODE
			, CaptureRequest.FLASH_MODE
			, CaptureRequest.HOT_PIXEL_MODE
			, CaptureRequest.JPEG_GPS_LOCATION
			, CaptureRequest.JPEG_ORIENTATION
			, CaptureRequest.JPEG_QUALITY
			, CaptureRequest.JPEG_THUMBNAIL_QUALITY
			, CaptureRequest.JPEG_THUMBNAIL_SIZE
			, CaptureRequest.LENS_APERTURE
			, CaptureRequest.LENS_FILTER_DENSITY
			, CaptureRequest.LENS_FOCAL_LENGTH
			, CaptureRequest.LENS_FOCUS_DISTANCE
			, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE
			, CaptureRequest.NOISE_REDUCTION_MODE
			, CaptureRequest.REPROCESS_EFFECTIVE_EXPOSURE_FACTOR
			, CaptureRequest.SCALER_CROP_REGION
			, CaptureRequest.SENSOR_EXPOSURE_TIME
			, CaptureRequest.SENSOR_FRAME_DURATION
			, CaptureRequest.SENSOR_SENSITIVITY
			, CaptureRequest.SENSOR_TEST_PATTERN_DATA
			, CaptureRequest.SENSOR_TEST_PATTERN_MODE
			, CaptureRequest.SHADING_MODE
			, CaptureRequest.STATISTICS_FACE_DETECT_MODE
			, CaptureRequest.STATISTICS_HOT_PIXEL_MAP_MODE
			, CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE
			, CaptureRequest.TONEMAP_CURVE
			, CaptureRequest.TONEMAP_GAMMA
			, CaptureRequest.TONEMAP_MODE
			, CaptureRequest.TONEMAP_PRESET_CURVE
			, SemCaptureRequest.CONTROL_BEAUTY_FACE_RETOUCH_LEVEL
			, SemCaptureRequest.CONTROL_BEAUTY_FACE_SKIN_COLOR
			, SemCaptureRequest.CONTROL_BOKEH_BLUR_STRENGTH
			, SemCaptureRequest.CONTROL_BURST_SHOT_FPS
			, SemCaptureRequest.CONTROL_CAPTURE_HINT
			, SemCaptureRequest.CONTROL_COLOR_TEMPERATURE
			, SemCaptureRequest.CONTROL_DUAL_CAMERA_DISABLE
			, SemCaptureRequest.CONTROL_LATEST_PREVIEW_TIMESTAMP
			, SemCaptureRequest.CONTROL_LIGHT_CONDITION_ENABLE_MODE
			, SemCaptureRequest.CONTROL_LIVE_HDR_MODE
			, SemCaptureRequest.CONTROL_METERING_MODE
			, SemCaptureRequest.CONTROL_MULTI_AF_MODE
			, SemCaptureRequest.CONTROL_PAF_MODE
			, SemCaptureRequest.CONTROL_RECORDING_MOTION_SPEED_MODE
			, SemCaptureRequest.CONTROL_REPEATING_REQUEST_HINT
			, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER
			, SemCaptureRequest.CONTROL_SHOOTING_MODE
			, SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS
			, SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_MODE
			, SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_TRIGGER
			, SemCaptureRequest.CONTROL_TRANSIENT_ACTION
			, SemCaptureRequest.CONTROL_WB_LEVEL
			, SemCaptureRequest.CONTROL_ZOOM_IN_OUT_PHOTO
			, SemCaptureRequest.LENS_FOCUS_LENS_POS
			, SemCaptureRequest.LENS_FOCUS_LENS_POS_STALL
			, SemCaptureRequest.LENS_OPTICAL_STABILIZATION_OPERATION_MODE
			, SemCaptureRequest.SCALER_FLIP_MODE
	);

	// Reflection handles, resolved elsewhere in the class
	private static Constructor<?> CONSTRUCTOR_OUTPUT_CONFIGURATION;
	private static Constructor<?> CONSTRUCTOR_DEFERRED_OUTPUT_CONFIGURATION;
	private static Method METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION;
	/**
	 * Resolved via reflection because these members are not part of the public camera API; they
	 * stay null when resolution fails, so callers must check before use.
	 */
	private static Method METHOD_SET_PART_OF_CHS_REQUEST_LIST;

	/**
	 * Ties the callbacks for one picture request together, so picture, thumbnail and depth outputs
	 * of the same capture reach the matching listeners.
	 */
	static class CallbackHolder<T> {
		private final T mCallback;
		private final ThumbnailCallback mThumbnailCallback;
		private final PictureDepthCallback mPictureDepthCallback;
		/**
		 * Number of picture outputs expected for the request; the lastOne flag passed to picture
		 * callbacks is expected to be true only for the final of these.
		 */
		private final int mTargetCount;

		CallbackHolder(T callback, ThumbnailCallback thumbnailCallback,
				PictureDepthCallback depthCallback, int targetCount) {
			mCallback = callback;
			mThumbnailCallback = thumbnailCallback;
			mPictureDepthCallback = depthCallback;
			mTargetCount = targetCount;
		}

		T getCallback() {
			return mCallback;
		}

		ThumbnailCallback getThumbnailCallback() {
			return mThumbnailCallback;
		}

		PictureDepthCallback getPictureDepthCallback() {
			return mPictureDepthCallback;
		}

		int getTargetCount() {
			return mTargetCount;
		}
	}
}
