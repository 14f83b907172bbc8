/*
 * Wraps one camera2 CameraDevice and its capture session. It builds sessions from a cached list of
 * output configurations, submits repeating preview, record and burst requests, and joins
 * still-capture images with their metadata before delivering them to registered callbacks. Most
 * public operations hold mInterfaceLock, and focus, precapture, picture and settings actions are
 * forwarded to the current repeating-state object, which the start and stop methods swap. Camera2
 * callbacks route results to user callbacks through maps keyed by sequence id, session or image
 * reader, and user notifications are posted to dedicated worker threads. Sessions are created
 * through mCameraDevice, which onOpened sets, and repeating requests need the session that
 * onConfigured stores.
 */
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
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.os.Looper;
import android.view.SurfaceHolder;
import com.samsung.android.camera.core2.callbackutil.CallbackForwarder;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.local.parameter.SemCameraParameter;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.NativeUtils;
import com.samsung.android.camera.core2.util.StringUtils;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Class for control camera device and session.
 */
public class CamDeviceImpl extends CamDevice {
	private static final boolean DEBUG = false;
	/**
	 * Log tag built in the constructor from the class name and the camera id, so log lines from
	 * several devices can be told apart.
	 */
	private final CLog.Tag TAG;

    /**
     * Single-bit stream option values: each is a distinct power of two, so several can be combined
     * with bitwise OR and tested with AND, and STREAM_OPTION_NONE means no bit is set.
     */
    public static final int STREAM_OPTION_NONE = 0;
    public static final int STREAM_OPTION_PREVIEW = 1;
    public static final int STREAM_OPTION_PICTURE = 1 << 1;
    public static final int STREAM_OPTION_THUMBNAIL = 1 << 2;
    public static final int STREAM_OPTION_DEPTH = 1 << 3;
    public static final int STREAM_OPTION_IRIS = 1 << 4;
    public static final int STREAM_OPTION_STITCHING = 1 << 5;

    /**
     * Burst listener. Applied, error and removed notices are posted to the send-picture thread,
     * and onBurstPictureTaken is called there by SendPictureRunnable, so none of these run on the
     * thread that receives camera2 callbacks.
     */
    public interface BurstPictureCallback {
        void onBurstRequestApplied(int sequenceId);
        void onBurstRequestError(int sequenceId);
        void onBurstPictureTaken(ImageBuffer data, CamCapability camCapability, boolean lastOne);
        void onBurstRequestRemoved(int sequenceId);
    }

    /**
     * Still-capture listener. onShutter and onError go to the callback registered for the session
     * in mPictureCbMappingTable, while onPictureTaken goes to the callback stored in the request's
     * CallbackHolder; all three run on the send-picture thread.
     */
    public interface PictureCallback {
        void onShutter();
        void onPictureTaken(ImageBuffer data, CamCapability camCapability, boolean lastOne);
        void onError(CaptureFailure captureFailure);
    }

    /**
     * Called on the preview image-reader thread with the newest frame. The Image is closed as soon
     * as the call returns, so an implementation must copy anything it needs before returning.
     */
    public interface PreviewCallback {
        void onPreviewFrame(Image image, CamCapability camCapability);
    }

    /**
     * Called on the preview-depth image-reader thread; as with preview frames, the Image is closed
     * right after the call returns.
     */
    public interface PreviewDepthCallback {
        void onPreviewDepth(Image image, CamCapability camCapability);
    }

    /**
     * Preview request lifecycle, keyed by the sequence id that setRepeatingBurst returns. These
     * methods are called directly from the capture callbacks, not posted, so they run on the
     * thread delivering those callbacks; for repeating requests started in this class that is the
     * background handler thread.
     */
    public interface PreviewStateCallback {
        void onPreviewRequestApplied(int sequenceId);
        void onPreviewRequestError(int sequenceId);
        void onPreviewCaptureResult(TotalCaptureResult captureResult, CamCapability camCapability);
        void onPreviewPartialCaptureResult(CaptureResult partialResult, CamCapability camCapability);
        void onPreviewRequestRemoved(int sequenceId);
    }

    /**
     * Record request lifecycle with the same keying and threading as PreviewStateCallback; applied
     * and removed are each reported once per tracked sequence.
     */
    public interface RecordStateCallback {
        void onRecordRequestApplied(int sequenceId);
        void onRecordRequestError(int sequenceId);
        void onRecordCaptureResult(TotalCaptureResult captureResult, CamCapability camCapability);
        void onRecordPartialCaptureResult(CaptureResult partialResult, CamCapability camCapability);
        void onRecordRequestRemoved(int sequenceId);
    }

    /**
     * Every method is posted to the send-session-callback thread. onDisconnected is also sent when
     * a session is replaced by a new create call or closed, and onDeviceClosed when close() runs.
     */
    public interface SessionStateCallback {
        void onConfigured(CameraCaptureSession session);
        void onConfigureFailed(CameraCaptureSession session);
        void onDeviceClosed(CameraCaptureSession session);
        void onDisconnected(CameraCaptureSession session);
    }

    /**
     * Called on the send-thumbnail thread; the image behind the ImageBuffer is closed right after
     * the call returns.
     */
    public interface ThumbnailCallback {
        void onThumbnailTaken(ImageBuffer data, CamCapability camCapability);
    }

    /**
     * Called on the send-picture thread for depth images joined with a still capture; the image is
     * closed after the call.
     */
    public interface PictureDepthCallback {
        void onPictureDepth(ImageBuffer image, CamCapability camCapability);
    }

    /**
     * The picture capture callbacks return the state to CAPTURE_IDLE whenever a still or burst
     * sequence completes or aborts; setting CAPTURING is left to callers of setCaptureState.
     */
    public enum CaptureStates {
        CAPTURE_IDLE,
        CAPTURING
    }

    /**
     * Kind of the last session created; the start methods refuse to run in the wrong mode, and
     * restartPreviewRepeatingInternal picks the high-speed or normal path from it.
     */
    enum SessionModes {
        SESSION_MODE_DEFAULT,
        SESSION_MODE_HIGH_SPEED
    }

    /**
     * Static properties of this camera; its id names mId and the log tag, and it is passed along
     * with every delivered image or result.
     */
    private final CamCapability mCamCapability;

	/**
	 * Handed out by getCameraDeviceStateCallback so the camera can be opened with it; its onOpened
	 * stores mCameraDevice.
	 */
	private final CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDeviceStateCallbacks();
	/**
	 * Set in onOpened under mInterfaceLock and null until then.
	 */
	private CameraDevice mCameraDevice;
	/**
	 * Set once by close(); it makes later close() calls return at once and makes onConfigured drop
	 * any session that finishes configuring after close.
	 */
	private boolean mIsClosed;

	/**
	 * Written only after a create call succeeds: default for createCaptureSession, high speed for
	 * createHighSpeedCaptureSession, so a failed call keeps the previous mode.
	 */
	private SessionModes mSessionMode = SessionModes.SESSION_MODE_DEFAULT;
	// Cache surface output configuration
	private final List<OutputConfiguration> mOutputConfigurationList = new ArrayList<>();
	/**
	 * The configured session. Set in onConfigured; cleared by closeCaptureSession, by onClosed for
	 * this same session and by onConfigureFailed.
	 */
	private CameraCaptureSession mCaptureSession;
	/**
	 * Callback of a create call whose session has not yet reported onConfigured or
	 * onConfigureFailed; close() uses it to send onDeviceClosed when no session exists yet.
	 */
	private SessionStateCallback mLatestSessionStateCallback;
	/**
	 * Builders supplied through the setters. Request groups add targets and flags to them only for
	 * the duration of a build and remove them again, so their settings carry over between
	 * requests.
	 */
	private CaptureRequest.Builder mPreviewRequestBuilder;
	private CaptureRequest.Builder mPictureRequestBuilder;
	private CaptureRequest.Builder mRecordRequestBuilder;
	/**
	 * Last callbacks given to the start methods; the restart methods pass them again so a
	 * restarted sequence reports to the same listener, or to none if the last one was null.
	 */
	private PreviewStateCallback mLatestPreviewStateCallback;
	private RecordStateCallback mLatestRecordStateCallback;
	/**
	 * Counter stamped into every request of a group as CONTROL_REQUEST_BUILD_NUMBER; each group
	 * takes the next value.
	 */
	private long mRequestBuildNumber;

	/**
	 * Four worker threads started in the constructor and stopped in close(): the background thread
	 * receives camera2 callbacks, the others deliver session, picture and thumbnail notifications
	 * so user callbacks run off the camera2 callback thread.
	 */
	private HandlerThread mBackgroundHandlerThread;
	private HandlerThread mSendSessionCallbackHandlerThread;
	private HandlerThread mSendPictureHandlerThread;
	private HandlerThread mSendThumbnailHandlerThread;
	/**
	 * Handlers are set to null when their thread stops; posting code copies the field to a local
	 * and checks it before posting.
	 */
	private Handler mBackgroundHandler;
	private Handler mSendSessionCallbackHandler;
	private Handler mSendPictureHandler;
	private Handler mSendThumbnailHandler;

	/**
	 * Guards the session, builders, readers, surfaces and state fields; the public operations and
	 * the session state callbacks synchronize on it.
	 */
	private final Object mInterfaceLock = new Object();
    /**
     * Session to the SessionStateCallback of the create call that made it. Whoever removes an
     * entry sends the final notice, which keeps a new create call, close() and onClosed from
     * reporting the same session twice.
     */
    private final Map<CameraCaptureSession, SessionStateCallback> mSessionStateCbMappingTable =
            new HashMap<>();
	/**
	 * Still-capture readers wrapped in BlockingImageReader; createCaptureSession keeps one whose
	 * size and format match the new configuration and otherwise closes and rebuilds it.
	 */
	private BlockingImageReader mPictureDepthImageReader;
	private BlockingImageReader mFirstPictureImageReader;
	private BlockingImageReader mSecondPictureImageReader;
	private BlockingImageReader mThumbnailImageReader;
	/**
	 * Plain readers for preview frames and preview depth; both are closed and recreated on every
	 * session creation.
	 */
	private ImageReader mPreviewImageReader;
	private ImageReader mPreviewDepthImageReader;
	/**
	 * Preview target; null in the deferred case, where requests skip the preview surface until
	 * addPreviewSurface stores one.
	 */
	private Surface mPreviewSurface;
	/**
	 * Non-null only while the current session was built with a deferred preview output;
	 * addPreviewSurface requires it.
	 */
	private OutputConfiguration mDeferredPreviewOutputConfiguration;
	/**
	 * Size and source class used to build the deferred preview output when no preview surface is
	 * given.
	 */
	private Size mPreviewSurfaceSize;
	private Surface mRecordSurface;
	private Class<?> mPreviewSurfaceSource;
    /**
     * Lets the picture listeners, which receive the raw ImageReader, find the BlockingImageReader
     * that wraps it; an entry exists only while the wrapper is open.
     */
    private final Map<ImageReader, BlockingImageReader> mBlockingImageReaderMap =
            new ConcurrentHashMap<>();
    /**
     * Sequence id to flag: true while a new repeating or burst sequence has not produced its first
     * completed result, false afterwards, and the entry is deleted when the sequence completes or
     * aborts. Only sequences with an entry get applied and removed notices. Accessed under its own
     * monitor.
     */
    private final SparseArray<Boolean> mRepeatingRequestSequenceIdMap = new SparseArray<>();

    /**
     * Keyed by reader rather than session: since the preview reader is recreated on each create
     * call, a preview callback must be set again after every new session.
     */
    private final Map<ImageReader, PreviewCallback> mPreviewCbMappingTable =
            new ConcurrentHashMap<>();

    private final Map<ImageReader, PreviewDepthCallback> mPreviewDepthCbMappingTable =
            new ConcurrentHashMap<>();

    /**
     * Keyed by capture session and cleared in onClosed for that session, so the set*Callback
     * methods must be called after onConfigured and again for each new session.
     */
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
	 * Burst sequence id to the CaptureRequest whose holder sits in mPictureCbHolderMappingTable;
	 * the burst callback uses it to drop that holder when the sequence ends. Accessed under its
	 * own monitor.
	 */
	private final SparseArray<CaptureRequest> mBurstRequestMappingTable = new SparseArray<>();

	/**
	 * Sensor timestamp to partial or complete picture data. Image listeners and capture-completed
	 * callbacks race to create the entry with putIfAbsent; sorting by timestamp lets
	 * sendPictureCallback discard every older entry once one is delivered.
	 */
	private final ConcurrentNavigableMap<Long, PictureData> mTimestampToPictureDataMappingTable =
			new ConcurrentSkipListMap<>();
	/**
	 * Sensor timestamp of the last completed preview result, 0 when that result carried none;
	 * exposed through getLatestPreviewTimestamp.
	 */
	private long mLatestPreviewTimestamp;

    /**
     * Target counts from the last start calls, kept so restart*Internal can rebuild the same
     * pattern; the normal counts also decide which surfaces createPreviewCaptureRequestList and
     * createRecordCaptureRequestList include.
     */
    private int mHighSpeedPreviewRequestCount;
    private int mHighSpeedRecordRequestCount;
    private int mHighSpeedPreviewCbRequestCount;
    private int mPreviewRequestCount;
    private int mRecordRequestCount;
    private int mPreviewCbRequestCount;
    private int mPreviewDepthCount;

	/**
	 * One state object per repeating mode, each bound to this device; mRepeatingState points at
	 * one of them and the action methods are forwarded to it.
	 */
	private final CamDeviceImplRepeatingState mRepeatingStopped =
			new CamDeviceImplRepeatingStateStopped(this);
	private final CamDeviceImplRepeatingState mRepeatingPreview =
			new CamDeviceImplRepeatingStatePreview(this);
	private final CamDeviceImplRepeatingState mRepeatingRecord =
			new CamDeviceImplRepeatingStateRecord(this);
	private final CamDeviceImplRepeatingState mRepeatingPicture =
			new CamDeviceImplRepeatingStatePicture(this);
	/**
	 * Starts as stopped; the start methods switch it to preview or record, and close() and
	 * closeCaptureSession switch it back to stopped.
	 */
	private CamDeviceImplRepeatingState mRepeatingState = mRepeatingStopped;
	/**
	 * Read without a lock by getCaptureState; written under mInterfaceLock by setCaptureState.
	 */
	private CaptureStates mCaptureState = CaptureStates.CAPTURE_IDLE;

	/**
	 * Each reader kind gets its own handler thread from getImageReaderHandler, so listeners of
	 * different readers do not share a thread.
	 */
	private enum ImageReaderHandlerType {
		PREVIEW,
		PREVIEW_DEPTH,
		PICTURE,
		SECOND_PICTURE,
		THUMBNAIL,
		PICTURE_DEPTH
	}

	private final Object mImageReaderHandlerThreadLock = new Object();
	/**
	 * Filled lazily by getImageReaderHandler and emptied only by stopImageReaderHandlerThread, so
	 * the threads outlive session re-creation and stop in close().
	 */
	private final Map<ImageReaderHandlerType, Pair<HandlerThread, Handler>> mImageReaderHandlerThreadMap =
			new EnumMap<>(ImageReaderHandlerType.class);

	/**
	 * Guards creation and shutdown of the four worker threads.
	 */
	private final Object mBackgroundHandlerThreadLock = new Object();

	/**
	 * Routes results of preview repeating sequences to the PreviewStateCallback registered under
	 * their sequence id. The start methods register it with the background handler, so its methods
	 * run on that thread.
	 */
	private final CameraCaptureSession.CaptureCallback mCaptureSessionPreviewCallback =
			new CameraCaptureSession.CaptureCallback() {
				// Preview frame starts are not reported.
				@Override
				public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
						long timestamp, long frameNumber) {
				}

				@Override
				public void onCaptureProgressed(CameraCaptureSession session,
						CaptureRequest request, CaptureResult partialResult) {
					// A missing entry means the sequence was started without a callback or has
					// already ended.
					int sequenceId = partialResult.getSequenceId();
					PreviewStateCallback previewStateCallback = mPreviewStateCbMappingTable
							.get(sequenceId);
					if (previewStateCallback != null) {
						// Objects.equals treats a missing flag value as not true, so partial
						// results that lack the flag are forwarded as well.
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
					// The latest preview timestamp is updated from every completed preview result,
					// storing 0 when the result has no sensor timestamp.
					int sequenceId = result.getSequenceId();
					Long timestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
					CamDeviceImpl.this.mLatestPreviewTimestamp =
							timestamp != null ? timestamp :0 ;

					// implementation for getting first frame callback
					synchronized (mRepeatingRequestSequenceIdMap) {
						// A true flag marks the first completed result since the sequence started:
						// it is reported once as applied and flipped to false so later frames skip
						// this block. The map's monitor keeps a sequence-end callback from
						// deleting the entry during the check.
						if (Objects.equals(mRepeatingRequestSequenceIdMap.get(sequenceId), true)) {
							PreviewStateCallback previewStateCallback =
									mPreviewStateCbMappingTable.get(sequenceId);
							if (previewStateCallback != null) {
								CLog.v(TAG, "CaptureSessionPreviewCallback onPreviewRequestApplied"
										+ " - sequenceId %d", sequenceId);
								previewStateCallback.onPreviewRequestApplied(sequenceId);
							}
							mRepeatingRequestSequenceIdMap.put(sequenceId, false);
						}
					}
					// Every completed result, the first one included, is then forwarded as a
					// capture result.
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
					// A failure is reported under its sequence id but leaves the mapping in place;
					// only the sequence-end callbacks remove it.
					int sequenceId = failure.getSequenceId();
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
						// A tracked sequence gets onPreviewRequestRemoved whether its flag is
						// still true or already false; a sequence without a flag entry gets no
						// removal notice.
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
					// The callback mapping is dropped for every ended sequence, tracked or not, so
					// stray results with this id find nothing.
					mPreviewStateCbMappingTable.remove(sequenceId);
				}

				@Override
				public void onCaptureSequenceCompleted(CameraCaptureSession session,
						int sequenceId, long frameNumber) {
					CLog.d(TAG, "CaptureSessionPreviewCallback onCaptureSequenceCompleted - " +
							"session %s, sequenceId %d, frameNumber %d", session, sequenceId,
							frameNumber);
					// Normal completion is handled exactly like an abort: notify removal, delete
					// the flag, drop the mapping.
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
					mPreviewStateCbMappingTable.remove(sequenceId);
				}
			};

	/**
	 * Keys printed by dumpCaptureRequest, standard keys first and vendor keys after them.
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
	/**
	 * Constructor taking a Size, a surface source Class and an int, used for deferred preview
	 * outputs.
	 */
	private static Constructor<?> CONSTRUCTOR_DEFERRED_OUTPUT_CONFIGURATION;
	/**
	 * CameraDevice method that builds a constrained high-speed session from OutputConfiguration
	 * objects; looked up with getDeclaredMethod and made accessible in the static block.
	 */
	private static Method METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION;
	/**
	 * Builder method that createCaptureRequestGroup sets to true just before build() and back to
	 * false right after, for high-speed groups.
	 */
	private static Method METHOD_SET_PART_OF_CHS_REQUEST_LIST;

	/**
	 * Bundles the callbacks for one capture request with the number of images that request
	 * produces; PictureData compares the images received against mTargetCount to decide when
	 * delivery may start.
	 */
	static class CallbackHolder<T> {
		/**
		 * Typed as T because it holds either a PictureCallback or a BurstPictureCallback;
		 * SendPictureRunnable dispatches with instanceof.
		 */
		private final T mCallback;
		private final ThumbnailCallback mThumbnailCallback;
		private final PictureDepthCallback mPictureDepthCallback;
		/**
		 * Number of image groups (picture, thumbnail, depth) the request targets. Example: a still
		 * with picture and thumbnail sets 2, so its PictureData is full after both images and the
		 * result are in.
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

    /**
     * Handles single still captures: it joins each completed result with its images by sensor
     * timestamp, and posts shutter and error notices to the send-picture thread.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureSessionPictureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                TotalCaptureResult result) {
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureCompleted - session %s, request %s", session, request);
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureCompleted - timestamp %s, frameNumber %d",
                    result.get(CaptureResult.SENSOR_TIMESTAMP), result.getFrameNumber());

            // The sensor timestamp is the join key with the images; a result without one cannot be
            // matched and is only logged, with its holder left in the table.
            Long timeStamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
            if (timeStamp != null) {
                // remove rather than get: a still request completes once, so its holder leaves the
                // table as it is consumed.
                CallbackHolder<?> callbackHolder = mPictureCbHolderMappingTable.remove(request);
                if (callbackHolder == null) {
                    CLog.e(TAG, "CaptureSessionPictureCallback onCaptureCompleted - callback holder is null " +
                            "for timeStamp %d", timeStamp);
                    return;
                }

                // putIfAbsent returns null when the result arrived before any image, and the new
                // entry then waits for the image listeners to complete it. A non-null return means
                // images came first, so the metadata joins that entry and delivery is tried.
                PictureData data = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp,
                        new PictureData(result, callbackHolder));
                if (data != null) {
                    // Locked because image listeners on other threads add groups to the same entry
                    // under its monitor.
                    synchronized (data) {
                        data.setCaptureMetaData(result, callbackHolder);
                        if (data.isFullData()) {
                            sendPictureCallback(data);
                        }
                    }
                }
            } else {
                CLog.e(TAG, "CaptureSessionPictureCallback onCaptureCompleted - timestamp is null");
            }
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            CLog.e(TAG, "CaptureSessionPictureCallback onCaptureFailed - session %s, sequenceId %d, " +
                    "request %s, reason %d", session, failure.getSequenceId(), request, failure.getReason());

            // Unlike the preview path, onError is sent for every failure reason, posted so it runs
            // on the send-picture thread.
            PictureCallback callback = mPictureCbMappingTable.get(session);
            Handler handler = mSendPictureHandler;

            if (callback != null && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failure);
                    }
                });
            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureProgressed - session %s, request %s", session,
                    request);

            // With the shutter-notification capability, onShutter comes from the partial result
            // carrying the flag; without it, onCaptureStarted sends it instead, so only one of the
            // two paths ever sends onShutter for a given capability.
            if (mCamCapability.getSamsungFeatureShutterNotificationAvailable()) {
                if (Objects.equals(SemCaptureResult.get(result, SemCaptureResult.CONTROL_SHUTTER_NOTIFICATION),
                        Boolean.TRUE)) {
                    PictureCallback callback = mPictureCbMappingTable.get(session);
                    Handler handler = mSendPictureHandler;

                    if (callback != null && handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShutter();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureSequenceAborted - session %s, sequenceId %d", session,
                    sequenceId);
            // Any end of a still sequence, normal or aborted, returns the capture state to idle.
            setCaptureState(CaptureStates.CAPTURE_IDLE);
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureSequenceCompleted - " +
                    "session %s, sequenceId %d, frameNumber %d", session, sequenceId, frameNumber);
            setCaptureState(CaptureStates.CAPTURE_IDLE);
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                long timestamp, long frameNumber) {
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureStarted - session %s, request %s, " +
                    "timestamp %d, frameNumber %d", session, request, timestamp, frameNumber);
            // Sends onShutter at capture start only when the capability lacks shutter
            // notification; otherwise onCaptureProgressed does it.
            if (!(mCamCapability.getSamsungFeatureShutterNotificationAvailable())) {
                PictureCallback callback = mPictureCbMappingTable.get(session);
                Handler handler = mSendPictureHandler;

                if (callback != null && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onShutter();
                        }
                    });
                }
            }
        }
    };

    /**
     * Handles burst sequences: like the picture callback it joins results with images by
     * timestamp, and it also feeds each result to the preview state callback registered under the
     * burst's sequence id.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureSessionBurstPictureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                TotalCaptureResult result) {
            CLog.d(TAG, "CaptureSessionBurstPictureCallback onCaptureCompleted - session %s, request %s",
                    session, request);
            CLog.d(TAG, "CaptureSessionBurstPictureCallback onCaptureCompleted - timestamp %s, frameNumber %d",
                    result.get(CaptureResult.SENSOR_TIMESTAMP), result.getFrameNumber());

            int sequenceId = result.getSequenceId();
            synchronized (mRepeatingRequestSequenceIdMap) {
                // First completed result of the burst: post onBurstRequestApplied once and flip
                // the flag to false so later frames skip this.
                if (Objects.equals(mRepeatingRequestSequenceIdMap.get(sequenceId), Boolean.TRUE)) {
                    BurstPictureCallback callback = mBurstPictureCbMappingTable.get(session);
                    Handler handler = mSendPictureHandler;

                    if (callback != null && handler != null) {
                        CLog.v(TAG, "CaptureSessionBurstPictureCallback onBurstRequestApplied - sequenceId %d",
                                sequenceId);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBurstRequestApplied(sequenceId);
                            }
                        });
                    }
                    mRepeatingRequestSequenceIdMap.put(sequenceId, false);
                }
            }

            // Burst results double as preview results; startBurstPictureRepeating registers the
            // latest preview state callback under the burst sequence id.
            PreviewStateCallback cb = mPreviewStateCbMappingTable.get(sequenceId);

            if (cb != null) {
                cb.onPreviewCaptureResult(result, mCamCapability);
            }

            Long timeStamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
            if (timeStamp != null) {
                // get rather than remove: the same CaptureRequest repeats for every burst frame,
                // so its holder stays until the sequence ends.
                CallbackHolder<?> callbackHolder = mPictureCbHolderMappingTable.get(request);

                if (callbackHolder == null) {
                    CLog.e(TAG, "CaptureSessionBurstPictureCallback onCaptureCompleted - callback holder is null " +
                            "for timeStamp %d", timeStamp);
                    return;
                }

                PictureData data = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp,
                        new PictureData(result, callbackHolder));
                if (data != null) {
                    synchronized (data) {
                        data.setCaptureMetaData(result, callbackHolder);
                        if (data.isFullData()) {
                            sendPictureCallback(data);
                        }
                    }
                }
            } else {
                CLog.e(TAG, "CaptureSessionBurstPictureCallback onCaptureCompleted - timestamp is null");
            }
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            CLog.e(TAG, "CaptureSessionBurstPictureCallback onCaptureFailed - session %s, sequenceId %d, " +
                    "request %s, reason %d", session, failure.getSequenceId(), request, failure.getReason());

            // Only REASON_ERROR failures reach the burst callback; any other reason returns here
            // without a notice.
            if (failure.getReason() != CaptureFailure.REASON_ERROR) {
                return;
            }

            int sequenceId = failure.getSequenceId();
            BurstPictureCallback callback = mBurstPictureCbMappingTable.get(session);
            Handler handler = mSendPictureHandler;

            if (callback != null && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBurstRequestError(sequenceId);
                    }
                });
            }
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp,
                long frameNumber) {
            // no-op
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {
            // Partial results follow the same shutter-flag filtering as the preview callback
            // before going to the preview state callback.
            int sequenceId = result.getSequenceId();
            PreviewStateCallback cb = mPreviewStateCbMappingTable.get(sequenceId);
            if (cb != null) {
                if (!mCamCapability.getSamsungFeatureShutterNotificationAvailable()) {
                    cb.onPreviewPartialCaptureResult(result, mCamCapability);
                } else {
                    if (!Objects.equals(SemCaptureResult.get(result, SemCaptureResult.CONTROL_SHUTTER_NOTIFICATION),
                            Boolean.TRUE)) {
                        cb.onPreviewPartialCaptureResult(result, mCamCapability);
                    }
                }
            }
        }

        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
            CLog.d(TAG, "CaptureSessionBurstPictureCallback onCaptureSequenceAborted - session %s, sequenceId %d",
                    session, sequenceId);

            // The holder of the burst's request is dropped through the sequence id, so the picture
            // table does not keep it once the burst ends.
            synchronized (mBurstRequestMappingTable) {
                CaptureRequest request = mBurstRequestMappingTable.get(sequenceId);
                if (request != null) {
                    mPictureCbHolderMappingTable.remove(request);
                    mBurstRequestMappingTable.remove(sequenceId);
                }
            }
            setCaptureState(CaptureStates.CAPTURE_IDLE);

            synchronized (mRepeatingRequestSequenceIdMap) {
                // A tracked burst gets onBurstRequestRemoved posted to the send-picture thread,
                // then its flag entry is deleted.
                if (mRepeatingRequestSequenceIdMap.get(sequenceId) != null) {
                    BurstPictureCallback callback = mBurstPictureCbMappingTable.get(session);
                    Handler handler = mSendPictureHandler;

                    if (callback != null && handler != null) {
                        CLog.v(TAG, "CaptureSessionBurstPictureCallback onBurstRequestRemoved - sequenceId %d",
                                sequenceId);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBurstRequestRemoved(sequenceId);
                            }
                        });

                    }
                    mRepeatingRequestSequenceIdMap.delete(sequenceId);
                }
            }
            // The preview routing for this sequence id ends with the burst.
            mPreviewStateCbMappingTable.remove(sequenceId);
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
            CLog.d(TAG, "CaptureSessionBurstPictureCallback onCaptureSequenceCompleted - " +
                    "session %s, sequenceId %d, frameNumber %d", session, sequenceId, frameNumber);
            synchronized (mBurstRequestMappingTable) {
                CaptureRequest request = mBurstRequestMappingTable.get(sequenceId);
                if (request != null) {
                    mPictureCbHolderMappingTable.remove(request);
                    mBurstRequestMappingTable.remove(sequenceId);
                } else {
                    // A completed burst with no recorded request is logged as an error; an abort
                    // in the same situation is silent.
                    CLog.e(TAG, String.format(Locale.UK, "CaptureSessionBurstPictureCallback onCaptureSequenceCompleted - " +
                            "invalid sequenceId(%d)!!, " +
                                    "can't find captureRequestList in burstRepeatingSequenceIdRequestListTable",
                            sequenceId));
                }
            }
            setCaptureState(CaptureStates.CAPTURE_IDLE);

            synchronized (mRepeatingRequestSequenceIdMap) {
                if (mRepeatingRequestSequenceIdMap.get(sequenceId) != null) {
                    BurstPictureCallback callback = mBurstPictureCbMappingTable.get(session);
                    Handler handler = mSendPictureHandler;

                    if (callback != null && handler != null) {
                        CLog.v(TAG, "CaptureSessionBurstPictureCallback onBurstRequestRemoved - sequenceId %d",
                                sequenceId);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBurstRequestRemoved(sequenceId);
                            }
                        });
                    }
                    mRepeatingRequestSequenceIdMap.delete(sequenceId);
                }
            }
            mPreviewStateCbMappingTable.remove(sequenceId);
        }
    };
    /**
     * In this class it is read only for its package name in onOpened.
     */
    private final Context mContext;

    // Camera Info
    private final String mId;

//--------------------------------------------------------------------------------------------------------------------------//
    private final CamDevice.StateCallback mStateCallback;

    /**
     * Routes results of record repeating sequences to the RecordStateCallback registered under
     * their sequence id, with the same first-result and sequence-end handling as the preview
     * callback.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureSessionRecordCallback =
            new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long
                        frameNumber) {
                    // Nothing to do
                }

                @Override
                public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult
                        partialResult) {
                    // Record partial results are forwarded without the shutter-flag filtering used
                    // on the preview path.
                    RecordStateCallback recordCb = mRecordStateCbMappingTable.get(partialResult.getSequenceId());
                    if (null != recordCb) {
                        recordCb.onRecordPartialCaptureResult(partialResult, mCamCapability);
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult
                        result) {
                    int sequenceId = result.getSequenceId();

                    synchronized (mRepeatingRequestSequenceIdMap) {
                        // Callback for the first capture result
                        if (Objects.equals(mRepeatingRequestSequenceIdMap.get(sequenceId), true)) {
                            RecordStateCallback recordCb = mRecordStateCbMappingTable.get(sequenceId);

                            if (null != recordCb) {
                                CLog.v(TAG, "CaptureSessionRecordCallback onRecordRequestApplied - sequenceId %d",
                                        sequenceId);
                                recordCb.onRecordRequestApplied(sequenceId);
                            }

                            // Reset record request state
                            mRepeatingRequestSequenceIdMap.put(sequenceId, false);
                        }
                    }

                    // Every completed result, the first included, is forwarded as a record capture
                    // result.
                    RecordStateCallback recordCb = mRecordStateCbMappingTable.get(sequenceId);
                    if (null != recordCb) {
                        recordCb.onRecordCaptureResult(result, mCamCapability);
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure
                        failure) {
                    CLog.e(TAG, "CaptureSessionRecordCallback onCaptureFailed - session %s, sequenceId %d, request %s, "
                                    + "reason " + "%d",
                            session, failure.getSequenceId(), request, failure.getReason());

                    int sequenceId = failure.getSequenceId();

                    // Only REASON_ERROR failures are reported, and the mapping stays until the
                    // sequence ends.
                    if (failure.getReason() == CaptureFailure.REASON_ERROR) {
                        RecordStateCallback recordCb = mRecordStateCbMappingTable.get(sequenceId);
                        if (null != recordCb) {
                            recordCb.onRecordRequestError(sequenceId);
                        }
                    }
                }

                @Override
                public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
                    CLog.d(TAG, "CaptureSessionRecordCallback onCaptureSequenceAborted - session %s, sequenceId %d",
                            session, sequenceId);

                    synchronized (mRepeatingRequestSequenceIdMap) {
                        // A tracked sequence gets onRecordRequestRemoved whether or not its first
                        // result was seen; untracked ones get no notice.
                        if (null != mRepeatingRequestSequenceIdMap.get(sequenceId)) {
                            RecordStateCallback recordCb = mRecordStateCbMappingTable.get(sequenceId);
                            if (null != recordCb) {
                                CLog.v(TAG, "CaptureSessionRecordCallback onRecordRequestRemoved - sequenceId %d",
                                        sequenceId);
                                recordCb.onRecordRequestRemoved(sequenceId);
                            }


                            // Reset record request state
                            mRepeatingRequestSequenceIdMap.delete(sequenceId);
                        }
                    }

                    // Remove RecordCallback relevant to sequenceId
                    mRecordStateCbMappingTable.remove(sequenceId);
                }

                @Override
                public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
                    CLog.d(TAG, "CaptureSessionRecordCallback onCaptureSequenceCompleted - session %s, sequenceId %d, " +
                                    "frameNumber %d",
                            session, sequenceId, frameNumber);

                    synchronized (mRepeatingRequestSequenceIdMap) {
                        // Normal completion is handled exactly like an abort.
                        if (null != mRepeatingRequestSequenceIdMap.get(sequenceId)) {
                            RecordStateCallback recordCb = mRecordStateCbMappingTable.get(sequenceId);
                            if (null != recordCb) {
                                CLog.v(TAG, "CaptureSessionRecordCallback onRecordRequestRemoved - sequenceId %d",
                                        sequenceId);
                                recordCb.onRecordRequestRemoved(sequenceId);
                            }

                            // Reset record request state
                            mRepeatingRequestSequenceIdMap.delete(sequenceId);
                        }
                    }

                    // The mapping is dropped for every ended sequence, tracked or not.
                    mRecordStateCbMappingTable.remove(sequenceId);
                }
            };

    /**
     * Delivers only the newest preview frame: acquireLatestImage closes older queued frames, so a
     * slow callback makes frames get skipped rather than queued.
     */
    private final ImageReader.OnImageAvailableListener mOnPreviewAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // Synchronizing on the reader makes close() and createCaptureSession, which lock the
            // same reader before closing it, wait until an in-flight callback has returned and its
            // image is closed.
            synchronized (imageReader) {
                Image image = null;
                try {
                    image = imageReader.acquireLatestImage();
                    if (image == null) {
                        CLog.w(TAG, "PreviewImageReader onImageAvailable - no new image is available");
                        return;
                    }

                    // Frames with a non-positive timestamp are logged and closed without reaching
                    // the callback.
                    if (image.getTimestamp() > 0) {
                        PreviewCallback previewCb = mPreviewCbMappingTable.get(imageReader);
                        if (null != previewCb) {
                            previewCb.onPreviewFrame(image, mCamCapability);
                        }
                    } else {
                        CLog.w(TAG, "PreviewImageReader onImageAvailable - timeStamp(%d) is invalid", image
                                .getTimestamp());
                    }

                    // The image is closed here once the callback returns, so a callback must not
                    // hold on to it.
                    image.close();
                } catch (RuntimeException e) {
                    CLog.e(TAG, "PreviewImageReader onImageAvailable - " + e);
                    // On a runtime failure the image is still closed, returning its buffer to a
                    // reader that holds at most three.
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }
    };

    /**
     * Takes the next still image, wraps its buffer in an ImageBuffer and files it under its
     * timestamp as a picture group (type 0); delivery waits until the matching capture result and
     * every other expected image are present.
     */
    private final ImageReader.OnImageAvailableListener mOnFirstPictureAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = null;
            long timeStamp = 0;
            ImageBuffer imageBuffer = null;

            // The listener receives the raw reader; the map gives the wrapping
            // BlockingImageReader, which is used to acquire and close images. No entry means the
            // wrapper was closed or replaced, and the call returns.
            BlockingImageReader blockImageReader = mBlockingImageReaderMap.get(imageReader);
            if (blockImageReader == null) {
                CLog.e(TAG, "FirstPictureImageReader onImageAvailable - can't find blockingImageReader");
                return;
            }

            try {
                // acquireNextImage can throw InterruptedException, which is logged like a runtime
                // failure and leaves no buffer.
                image = blockImageReader.acquireNextImage();
                if (image == null) {
                    CLog.e(TAG, "FirstPictureImageReader onImageAvailable - no new image is available");
                    return;
                }

                timeStamp = image.getTimestamp();
                CLog.d(TAG, "FirstPictureImageReader onImageAvailable - timeStamp %d", timeStamp);

                // A non-positive timestamp cannot be joined with a result, so no buffer is made
                // and the image is closed below.
                if (timeStamp > 0) {
                    // The ImageBuffer is built from the image's direct buffer, so the image stays
                    // open and is stored with the group until it is delivered or discarded.
                    imageBuffer = new ImageBuffer(NativeUtils.getDirectBufferfromImage(image),
                            new Size(image.getWidth(), image.getHeight()), image.getFormat(), timeStamp, null);


                } else {
                    CLog.e(TAG, "FirstPictureImageReader onImageAvailable - timeStamp(%d) is invalid", timeStamp);
                }
            } catch (RuntimeException | InterruptedException e) {
                CLog.e(TAG, "FirstPictureImageReader onImageAvailable - " + e);
            }

            // A null from putIfAbsent means this image started the entry and nothing more happens
            // now; otherwise the image joins the existing entry and sendPictureCallback checks
            // whether the entry is now complete.
            if (imageBuffer != null) {
                // Register a new entry for this timestamp, or add the image to the entry already registered for it
                PictureData imageGroup = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp, new PictureData
                        (blockImageReader, image, imageBuffer, 0));
                if (imageGroup != null) {
                    synchronized (imageGroup) {
                        imageGroup.addImageGroup(blockImageReader, image, imageBuffer, 0);
                    }

                    sendPictureCallback(imageGroup);
                }
            } else if (image != null) {
                // An image that produced no buffer, through a bad timestamp or an exception, is
                // closed at once through the blocking reader.
                blockImageReader.closeImage(image);
            }
        }
    };

    /**
     * Same flow as the first-picture listener for the second still reader; its images are also
     * filed as type 0, so they reach the picture callback.
     */
    private final ImageReader.OnImageAvailableListener mOnSecondPictureAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = null;
            long timeStamp = 0;
            ImageBuffer imageBuffer = null;
            BlockingImageReader blockImageReader = mBlockingImageReaderMap.get(imageReader);
            if (blockImageReader == null) {
                CLog.e(TAG, "SecondPictureImageReader onImageAvailable - can't find blockingImageReader");
                return;
            }

            try {
                image = blockImageReader.acquireNextImage();
                if (image == null) {
                    CLog.e(TAG, "SecondPictureImageReader onImageAvailable - no new image is available");
                    return;
                }

                timeStamp = image.getTimestamp();
                CLog.d(TAG, "SecondPictureImageReader onImageAvailable - timeStamp %d", timeStamp);

                if (timeStamp > 0) {
                    imageBuffer = new ImageBuffer(NativeUtils.getDirectBufferfromImage(image),
                            new Size(image.getWidth(), image.getHeight()), image.getFormat(), timeStamp, null);

                } else {
                    CLog.e(TAG, "SecondPictureImageReader onImageAvailable - timeStamp(%d) is invalid", timeStamp);
                }
            } catch (RuntimeException | InterruptedException e) {
                CLog.e(TAG, "SecondPictureImageReader onImageAvailable - " + e);
            }

            if (imageBuffer != null) {
                PictureData imageGroup = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp, new PictureData
                        (blockImageReader, image, imageBuffer, 0));
                if (imageGroup != null) {
                    synchronized (imageGroup) {
                        imageGroup.addImageGroup(blockImageReader, image, imageBuffer, 0);
                    }

                    sendPictureCallback(imageGroup);
                }
            } else if (image != null) {
                blockImageReader.closeImage(image);
            }
        }
    };

    /**
     * Same flow for thumbnails, filed as type 1, which marks the entry as having a thumbnail and
     * routes the image to the thumbnail callback.
     */
    private final ImageReader.OnImageAvailableListener mOnThumbnailAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = null;
            long timeStamp = 0;
            ImageBuffer imageBuffer = null;
            BlockingImageReader blockImageReader = mBlockingImageReaderMap.get(imageReader);
            if (blockImageReader == null) {
                CLog.e(TAG, "ThumbnailImageReader onImageAvailable - can't find blockingImageReader");
                return;
            }

            try {
                image = blockImageReader.acquireNextImage();
                if (image == null) {
                    CLog.e(TAG, "ThumbnailImageReader onImageAvailable - no new image is available");
                    return;
                }

                timeStamp = image.getTimestamp();
                CLog.d(TAG, "ThumbnailImageReader onImageAvailable - timeStamp %d", timeStamp);

                if (timeStamp > 0) {
                    imageBuffer = new ImageBuffer(NativeUtils.getDirectBufferfromImage(image),
                            new Size(image.getWidth(), image.getHeight()), image.getFormat(), timeStamp, null);

                } else {
                    CLog.e(TAG, "ThumbnailImageReader onImageAvailable - timeStamp(%d) is invalid", timeStamp);
                }
            } catch (RuntimeException | InterruptedException e) {
                CLog.e(TAG, "ThumbnailImageReader onImageAvailable - " + e);
            }

            if (imageBuffer != null) {
                // Type 1 makes addImageGroup set mHasThumbnailImage, which later becomes the third
                // argument of onPictureTaken.
                PictureData imageGroup = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp, new PictureData
                        (blockImageReader, image, imageBuffer, 1));
                if (imageGroup != null) {
                    synchronized (imageGroup) {
                        imageGroup.addImageGroup(blockImageReader, image, imageBuffer, 1);
                    }

                    sendPictureCallback(imageGroup);
                }
            } else if (image != null) {
                blockImageReader.closeImage(image);
            }
        }
    };

    /**
     * Same flow for still depth images, filed as type 2 and routed to the picture depth callback
     * on the send-picture thread.
     */
    private final ImageReader.OnImageAvailableListener mOnPictureDepthAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = null;
            long timeStamp = 0;
            ImageBuffer imageBuffer = null;

            CLog.v(TAG, "PictureDepthImageReader onImageAvailable");

            BlockingImageReader blockImageReader = mBlockingImageReaderMap.get(imageReader);
            if (blockImageReader == null) {
                CLog.e(TAG, "PictureDepthImageReader onImageAvailable - can't find blockingImageReader");
                return;
            }

            try {
                image = blockImageReader.acquireNextImage();
                if (image == null) {
                    CLog.e(TAG, "PictureDepthImageReader onImageAvailable - no new image is available");
                    return;
                }

                timeStamp = image.getTimestamp();
                CLog.d(TAG, "PictureDepthImageReader onImageAvailable - timeStamp %d", timeStamp);

                if (timeStamp > 0) {
                    imageBuffer = new ImageBuffer(NativeUtils.getDirectBufferfromImage(image),
                            new Size(image.getWidth(), image.getHeight()), image.getFormat(), timeStamp, null);
                } else {
                    CLog.e(TAG, "PictureDepthImageReader onImageAvailable - timeStamp(%d) is invalid", timeStamp);
                }
            } catch (RuntimeException | InterruptedException e) {
                CLog.e(TAG, "PictureDepthImageReader onImageAvailable - " + e);
            }

            if (imageBuffer != null) {
                PictureData imageGroup = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp, new PictureData
                        (blockImageReader, image, imageBuffer, 2));
                if (imageGroup != null) {
                    synchronized (imageGroup) {
                        imageGroup.addImageGroup(blockImageReader, image, imageBuffer, 2);
                    }

                    sendPictureCallback(imageGroup);
                }
            } else if (image != null) {
                blockImageReader.closeImage(image);
            }
        }
    };

    /**
     * Same handling as the preview listener for the preview-depth reader: newest frame only,
     * closed after the callback, and the reader's monitor held throughout.
     */
    private final ImageReader.OnImageAvailableListener mOnPreviewDepthAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            synchronized (imageReader) {
                Image image = null;
                try {
                    image = imageReader.acquireLatestImage();
                    if (image == null) {
                        CLog.w(TAG, "PreviewDepthImageReader onImageAvailable - no new image is available");
                        return;
                    }

                    if (image.getTimestamp() > 0) {
                        PreviewDepthCallback previewDepthCallback = mPreviewDepthCbMappingTable.get(imageReader);
                        if (null != previewDepthCallback) {
                            previewDepthCallback.onPreviewDepth(image, mCamCapability);
                        }
                    } else {
                        CLog.w(TAG, "PreviewDepthImageReader onImageAvailable - timeStamp(%d) is invalid", image
                                .getTimestamp());
                    }

                    image.close();
                } catch (RuntimeException e) {
                    CLog.e(TAG, "PreviewDepthImageReader onImageAvailable - " + e);
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }
    };

    static {
        // Resolves the OutputConfiguration constructors and the CameraDevice and builder methods
        // by reflection once per class load; a lookup failure is only logged and leaves the later
        // handles null.
        try {
            CONSTRUCTOR_OUTPUT_CONFIGURATION = OutputConfiguration.class.getConstructor(
                    int.class, Surface.class, int.class, int.class);
            CONSTRUCTOR_DEFERRED_OUTPUT_CONFIGURATION = OutputConfiguration.class.getConstructor(
                    Size.class, Class.class, int.class);

            METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION =
                    CameraDevice.class.getDeclaredMethod("createConstrainedHighSpeedCaptureSessionByOutputConfigurations",
                            List.class, CameraCaptureSession.StateCallback.class, Handler.class);
            // getDeclaredMethod also finds non-public methods; setAccessible(true) allows invoking
            // them.
            METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION.setAccessible(true);

            METHOD_SET_PART_OF_CHS_REQUEST_LIST =
                    CaptureRequest.Builder.class.getDeclaredMethod("setPartOfCHSRequestList",
                            boolean.class);
            METHOD_SET_PART_OF_CHS_REQUEST_LIST.setAccessible(true);

        } catch (NoSuchMethodException e) {
            CLog.e(new CLog.Tag("CamDeviceImpl"), "METHOD invoke is failed : " + e);
        }
    }

    /**
     * True only when a reader exists and its width and height equal the size; the format is not
     * compared, which fits the thumbnail reader, always created as YUV_420_888.
     */
    private static boolean checkBlockingImageReader(BlockingImageReader blockingImageReader,
            Size size) {
        return blockingImageReader != null && size != null
                && blockingImageReader.getWidth() == size.getWidth()
                && blockingImageReader.getHeight() == size.getHeight();
    }

    /**
     * format is unboxed for the == comparison, so it is checked for null first; any null argument
     * gives false.
     */
    private static boolean checkBlockingImageReader(BlockingImageReader blockingImageReader,
            Size size, Integer format) {
        return blockingImageReader != null && size != null && format != null
                && blockingImageReader.getImageFormat() == format
                && blockingImageReader.getWidth() == size.getWidth()
                && blockingImageReader.getHeight() == size.getHeight();
    }

    private static boolean checkImageReader(ImageReader imageReader, Size size, Integer format) {
        return imageReader != null && size != null && format != null
                && imageReader.getImageFormat() == format
                && imageReader.getWidth() == size.getWidth()
                && imageReader.getHeight() == size.getHeight();
    }

    private static boolean checkImageReader(ImageReader imageReader, Size size) {
        return imageReader != null && size != null
                && imageReader.getWidth() == size.getWidth()
                && imageReader.getHeight() == size.getHeight();
    }

    /**
     * Validates the inputs, names the log tag after the camera id, wraps the state callback with a
     * handler and starts the four worker threads. A null context, callback or capability becomes
     * CamDeviceImplException with code 41 wrapping the checker's error.
     */
    public CamDeviceImpl(Context context, CamDevice.StateCallback callback, CamCapability camCapability,
            Handler handler) throws CamDeviceImplException {
        try {
            ConditionChecker.checkNotNull(context, "context");
            ConditionChecker.checkNotNull(callback, "callback");
            ConditionChecker.checkNotNull(camCapability, "camCapability");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }
        TAG = new CLog.Tag(CamDeviceImpl.class.getSimpleName() + "-" + camCapability.getCameraId());
        mContext = context;
        mCamCapability = camCapability;
        mId = camCapability.getCameraId();
        // Without a handler, state callbacks go to the current thread's looper, else the main looper
        if (handler == null) {
            // Falls back to the calling thread's looper, then to the main looper; only if both are
            // missing does construction fail.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
                if (looper == null) {
                    throw new CamDeviceImplException(41, "No handler given, and current thread has no looper!");
                }
            }
            handler = new Handler(looper);
        }
        // Device state events reach the caller through this forwarder, which is given the resolved
        // handler.
        mStateCallback = CallbackForwarder.CamDeviceStateCallbackForwarder.newInstance(callback, handler);
        // The worker threads start here, before the device opens, so the background handler exists
        // when a session is created.
        startBackgroundHandlerThread();
    }

    /**
     * Stores a preview surface for a session created with a deferred preview output, so later
     * repeating requests target it. Throws when no session exists or the session has no deferred
     * output.
     */
    public void addPreviewSurface(Surface previewSurface)
            throws CamDeviceImplException, CamAccessException {
        ConditionChecker.checkNotNull(previewSurface, "previewSurface");
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "addPreviewSurface - " + previewSurface);
            if (mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            }
            if (mDeferredPreviewOutputConfiguration == null) {
                throw new CamDeviceImplException(21);
            }
            mPreviewSurface = previewSurface;
        }
    }

    /**
     * Delegates to the current repeating state and returns the sequence id it reports; the
     * behavior depends on whether preview, record, picture or nothing is repeating.
     */
    public int applySettings() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.applySettings();
            CLog.d(TAG, "applySettings -  sequenceId " + sequenceId);
            return sequenceId;
        }
    }

    /**
     * Delegates to the current repeating state; the sequence id is only logged.
     */
    public void cancelAutoFocus() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.cancelAutoFocus();
            CLog.d(TAG, "cancelAutoFocus - sequenceId " + sequenceId);
        }
    }

    /**
     * Delegates to the current repeating state; the sequence id is only logged.
     */
    public void cancelAutoFocusAndPrecapture() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.cancelAutoFocusAndPrecapture();
            CLog.d(TAG, "cancelAutoFocusAndPrecapture - sequenceId " + sequenceId);
        }
    }

    /**
     * Delegates to the current repeating state; the sequence id is only logged.
     */
    public void cancelPrecapture() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.cancelPrecapture();
            CLog.d(TAG, "cancelPrecapture - sequenceId " + sequenceId);
        }
    }

    /**
     * Closes the device once: switches to the stopped state, posts onDeviceClosed, closes the
     * camera and every reader, then clears the callback tables and stops all worker threads. A
     * second call returns at once.
     */
    @Override
    public void close() {
        final SessionStateCallback postSessionCallback;
        final CameraCaptureSession postSession;

        synchronized (mInterfaceLock) {
            CLog.d(TAG, "close");
            if (mIsClosed) {
                CLog.v(TAG, "close - CamDevice is closed already");
                return;
            }
            mIsClosed = true;

            // Only the state object is switched here; no stopRepeating call is made before the
            // device is closed.
            setRepeatingState(mRepeatingStopped);

            // Picks who receives onDeviceClosed: the live session's callback, removed so onClosed
            // will not report it again; else the callback of a create call still awaiting
            // configuration, with a null session; else nobody.
            if (mCaptureSession != null) {
                postSession = mCaptureSession;
                postSessionCallback = mSessionStateCbMappingTable.remove(postSession);
            } else if (mLatestSessionStateCallback != null) {
                postSession = null;
                postSessionCallback = mLatestSessionStateCallback;
            } else {
                postSession = null;
                postSessionCallback = null;
            }

            // Posted before the threads stop; quitSafely in stopBackgroundHandlerThread still runs
            // messages already queued, so this notice gets delivered.
            if (postSessionCallback != null) {
                if (mSendSessionCallbackHandler != null) {
                    if (!mSendSessionCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            postSessionCallback.onDeviceClosed(postSession);
                        }
                    })) {
                        CLog.e(TAG, "post SessionCallback(onDeviceClosed) fail - post fail");
                    }
                } else {
                    CLog.e(TAG,
                            "post SessionCallback(onDeviceClosed) fail - postHandler is null");
                }
            }

            if (mCameraDevice != null) {
                mCameraDevice.close();
            }

            mPreviewSurface = null;
            mPreviewSurfaceSize = null;
            mPreviewSurfaceSource = null;
            mDeferredPreviewOutputConfiguration = null;
            mRecordSurface = null;
            // Each reader is closed while holding its own monitor, so a listener or delivery
            // runnable synchronizing on the same object finishes first, and runnables that run
            // later see isClosed() and skip their callback.
            if (mPreviewImageReader != null) {
                synchronized (mPreviewImageReader) {
                    CLog.v(TAG, "close - close previewImageReader");
                    mPreviewCbMappingTable.remove(mPreviewImageReader);
                    mPreviewImageReader.close();
                    mPreviewImageReader = null;
                }
            }
            if (mFirstPictureImageReader != null) {
                synchronized (mFirstPictureImageReader) {
                    CLog.v(TAG, "close - close firstPictureImageReader");
                    // Removing the map entry first makes late onImageAvailable calls for this
                    // reader return early.
                    mBlockingImageReaderMap.remove(mFirstPictureImageReader.getOriginImageReader());
                    mFirstPictureImageReader.close();
                    mFirstPictureImageReader = null;
                }
            }
            if (mSecondPictureImageReader != null) {
                synchronized (mSecondPictureImageReader) {
                    CLog.v(TAG, "close - close secondPictureImageReader");
                    mBlockingImageReaderMap.remove(mSecondPictureImageReader.getOriginImageReader());
                    mSecondPictureImageReader.close();
                    mSecondPictureImageReader = null;
                }
            }
            if (mThumbnailImageReader != null) {
                synchronized (mThumbnailImageReader) {
                    CLog.v(TAG, "close - close thumbnailImageReader");
                    mBlockingImageReaderMap.remove(mThumbnailImageReader.getOriginImageReader());
                    mThumbnailImageReader.close();
                    mThumbnailImageReader = null;
                }
            }
            if (mPictureDepthImageReader != null) {
                synchronized (mPictureDepthImageReader) {
                    CLog.v(TAG, "close - close pictureDepthImageReader");
                    mBlockingImageReaderMap.remove(
                            mPictureDepthImageReader.getOriginImageReader());
                    mPictureDepthImageReader.close();
                    mPictureDepthImageReader = null;
                }
            }
            if (mPreviewDepthImageReader != null) {
                synchronized (mPreviewDepthImageReader) {
                    CLog.v(TAG, "close - close previewDepthReader");
                    mPreviewDepthCbMappingTable.remove(mPreviewDepthImageReader);
                    mPreviewDepthImageReader.close();
                    mPreviewDepthImageReader = null;
                }
            }
        }

        // The concurrent tables are cleared after the lock is released; they need no
        // mInterfaceLock.
        mPreviewStateCbMappingTable.clear();
        mRecordStateCbMappingTable.clear();
        mPictureCbMappingTable.clear();
        mThumbnailCbMappingTable.clear();
        mBurstPictureCbMappingTable.clear();
        mPictureDepthCbMappingTable.clear();
        // Image reader threads stop first, then the background and delivery threads; each stop
        // waits for its thread to finish.
        stopImageReaderHandlerThread();
        stopBackgroundHandlerThread();
    }

    /**
     * Closes the current session and forgets it along with any deferred preview output; readers
     * and cached configurations stay for the next create call. Throws when no session is set.
     */
    public void closeCaptureSession() throws CamDeviceImplException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "closeCaptureSession");
            if (mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            }
            setRepeatingState(mRepeatingStopped);
            // The framework's onClosed arrives later; because mCaptureSession is already null
            // then, that callback only removes table entries and posts onDisconnected.
            mCaptureSession.close();
            mCaptureSession = null;
            mDeferredPreviewOutputConfiguration = null;
        }
    }

    /**
     * Rebuilds every output for a normal session from sessionParam: stops repeating, notifies the
     * old session's callback, recreates or reuses readers, assembles the configuration list in a
     * fixed order, applies camera parameters and asks the device for a new session. The session
     * arrives asynchronously through CaptureSessionStateCallback; mCaptureSession is set only in
     * onConfigured.
     */
    public void createCaptureSession(CamDeviceImplSessionParam sessionParam)
            throws CamDeviceImplException, CamAccessException {
        try {
            ConditionChecker.checkNotNull(sessionParam, "sessionParam");
            ConditionChecker.checkNotNull(sessionParam.callback, "sessionParam.callback");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }

        sessionParam.dump();

        synchronized (mInterfaceLock) {
            CLog.d(TAG, "createCaptureSession");

            // When the current repeating state reports a non-zero id, repeating is stopped first;
            // a failure is only logged so creation can go on.
            if (getRepeatingState().getId() != 0) {
                try {
                    stopRepeating();
                } catch (Exception e) {
                    CLog.e(TAG, "createCaptureSession - stopRepeating is failed : " + e);
                }
            }

            // The old session's callback is removed and told onDisconnected now; having removed
            // it, onClosed for that session will find nothing to report.
            if (mCaptureSession != null) {
                SessionStateCallback oldSessionCallback = mSessionStateCbMappingTable.remove(mCaptureSession);
                CameraCaptureSession session = mCaptureSession;
                if (oldSessionCallback != null) {
                    Handler postHandler = mSendSessionCallbackHandler;
                    if (postHandler != null) {
                        boolean ret = postHandler.post(() -> {
                            oldSessionCallback.onDisconnected(session);
                        });

                        if (!ret) {
                            CLog.e(TAG, "post SessionCallback(onDisconnected) fail - post fail");
                        }
                    } else {
                        CLog.e(TAG, "post SessionCallback(onDisconnected) fail - postHandler is null");
                    }
                }
            }

            // Surfaces are taken as given; a null surface simply adds no output.
            mPreviewSurface = sessionParam.previewSurface;
            mPreviewSurfaceSize = sessionParam.previewSurfaceSize;
            mPreviewSurfaceSource = sessionParam.previewSurfaceSource;
            mRecordSurface = sessionParam.recordSurface;

            // The preview-callback reader is always closed and, if configured, rebuilt, never
            // reused.
            if (mPreviewImageReader != null) {
                synchronized (mPreviewImageReader) {
                    CLog.v(TAG, "createCaptureSession - close previewImageReader");
                    mPreviewCbMappingTable.remove(mPreviewImageReader);
                    mPreviewImageReader.close();
                    mPreviewImageReader = null;
                }
            }

            // Needs both parts of previewCbConfiguration: first is the size, and second becomes
            // the output's last constructor argument. The reader is YUV_420_888 with three buffers
            // and delivers on the PREVIEW thread.
            if (sessionParam.previewCbConfiguration != null &&
                    sessionParam.previewCbConfiguration.first != null &&
                    sessionParam.previewCbConfiguration.second != null) {
                CLog.v(TAG, "createCaptureSession - create previewImageReader");
                mPreviewImageReader = ImageReader.newInstance(
                        sessionParam.previewCbConfiguration.first.getWidth(),
                        sessionParam.previewCbConfiguration.first.getHeight(),
                        ImageFormat.YUV_420_888,
                        3
                );

                mPreviewImageReader.setOnImageAvailableListener(
                        mOnPreviewAvailableListener,
                        getImageReaderHandler(ImageReaderHandlerType.PREVIEW)
                );
            }

            if (mPreviewDepthImageReader != null) {
                synchronized (mPreviewDepthImageReader) {
                    CLog.v(TAG, "createCaptureSession - close previewDepthImageReader");
                    mPreviewDepthCbMappingTable.remove(mPreviewDepthImageReader);
                    mPreviewDepthImageReader.close();
                    mPreviewDepthImageReader = null;
                }
            }

            // Here first is the format and second the size; a null or zero format means no depth
            // preview reader.
            if (sessionParam.previewDepthConfiguration != null &&
                    sessionParam.previewDepthConfiguration.first != null &&
                    sessionParam.previewDepthConfiguration.first != 0 &&
                    sessionParam.previewDepthConfiguration.second != null) {
                CLog.v(TAG, "createCaptureSession - create previewDepthReader");
                mPreviewDepthImageReader = ImageReader.newInstance(
                        sessionParam.previewDepthConfiguration.second.getWidth(),
                        sessionParam.previewDepthConfiguration.second.getHeight(),
                        sessionParam.previewDepthConfiguration.first,
                        3
                );
                mPreviewDepthImageReader.setOnImageAvailableListener(
                        mOnPreviewDepthAvailableListener,
                        getImageReaderHandler(ImageReaderHandlerType.PREVIEW_DEPTH)
                );
            }

            // No first-picture configuration closes any existing reader. Otherwise a reader with
            // the same size and format is kept as is, and a mismatch closes it and builds a new
            // one with five buffers, but only for a non-null, non-zero format and a size.
            if (sessionParam.firstPictureConfiguration == null) {
                if (mFirstPictureImageReader != null) {
                    synchronized (mFirstPictureImageReader) {
                        CLog.v(TAG, "createCaptureSession - close firstPictureImageReader");
                        mBlockingImageReaderMap.remove(mFirstPictureImageReader.getOriginImageReader());
                        mFirstPictureImageReader.close();
                        mFirstPictureImageReader = null;
                    }
                }
            } else {
                if (checkBlockingImageReader(mFirstPictureImageReader,
                        sessionParam.firstPictureConfiguration.second,
                        sessionParam.firstPictureConfiguration.first))
                {
                    CLog.v(TAG, "createCaptureSession - reuse firstPictureImageReader");
                } else {
                    if (mFirstPictureImageReader != null) {
                        synchronized (mFirstPictureImageReader) {
                            CLog.v(TAG, "createCaptureSession - close firstPictureImageReader");
                            mBlockingImageReaderMap.remove(mFirstPictureImageReader.getOriginImageReader());
                            mFirstPictureImageReader.close();
                            mFirstPictureImageReader = null;
                        }
                    }

                    if (sessionParam.firstPictureConfiguration.first != null &&
                            sessionParam.firstPictureConfiguration.first != 0 &&
                            sessionParam.firstPictureConfiguration.second != null) {
                        CLog.v(TAG, "createCaptureSession - create firstPictureImageReader");
                        mFirstPictureImageReader = new BlockingImageReader(ImageReader.newInstance(
                                sessionParam.firstPictureConfiguration.second.getWidth(),
                                sessionParam.firstPictureConfiguration.second.getHeight(),
                                sessionParam.firstPictureConfiguration.first,
                                5
                        ));

                        mFirstPictureImageReader.setOnImageAvailableListener(
                                mOnFirstPictureAvailableListener,
                                getImageReaderHandler(ImageReaderHandlerType.PICTURE)
                        );
                        // Registering the wrapper lets its listener map the raw reader back to it.
                        mBlockingImageReaderMap.put(mFirstPictureImageReader.getOriginImageReader(),
                                mFirstPictureImageReader);
                    }
                }
            }

            // The second still reader follows the same keep, replace or close rule.
            if (sessionParam.secondPictureConfiguration == null) {
                if (mSecondPictureImageReader != null) {
                    synchronized (mSecondPictureImageReader) {
                        CLog.v(TAG, "createCaptureSession - close secondPictureImageReader");
                        mBlockingImageReaderMap.remove(mSecondPictureImageReader.getOriginImageReader());
                        mSecondPictureImageReader.close();
                        mSecondPictureImageReader = null;
                    }
                }
            } else {
                if (checkBlockingImageReader(mSecondPictureImageReader,
                        sessionParam.secondPictureConfiguration.second,
                        sessionParam.secondPictureConfiguration.first))
                {
                    CLog.v(TAG, "createCaptureSession - reuse secondPictureImageReader");
                } else {
                    if (mSecondPictureImageReader != null) {
                        synchronized (mSecondPictureImageReader) {
                            CLog.v(TAG, "createCaptureSession - close secondPictureImageReader");
                            mBlockingImageReaderMap.remove(mSecondPictureImageReader.getOriginImageReader());
                            mSecondPictureImageReader.close();
                            mSecondPictureImageReader = null;
                        }
                    }

                    if (sessionParam.secondPictureConfiguration.first != null &&
                            sessionParam.secondPictureConfiguration.first != 0 &&
                            sessionParam.secondPictureConfiguration.second != null) {
                        CLog.v(TAG, "createCaptureSession - create secondPictureImageReader");
                        mSecondPictureImageReader = new BlockingImageReader(ImageReader.newInstance(
                                sessionParam.secondPictureConfiguration.second.getWidth(),
                                sessionParam.secondPictureConfiguration.second.getHeight(),
                                sessionParam.secondPictureConfiguration.first,
                                5
                        ));

                        mSecondPictureImageReader.setOnImageAvailableListener(
                                mOnSecondPictureAvailableListener,
                                getImageReaderHandler(ImageReaderHandlerType.SECOND_PICTURE)
                        );
                        mBlockingImageReaderMap.put(mSecondPictureImageReader.getOriginImageReader(),
                                mSecondPictureImageReader);
                    }
                }
            }

            // Thumbnail readers are matched on size only, since they are always YUV_420_888 with
            // five buffers; any non-null size yields a reader.
            if (sessionParam.thumbnailCbImageSize == null) {
                if (mThumbnailImageReader != null) {
                    synchronized (mThumbnailImageReader) {
                        CLog.v(TAG, "createCaptureSession - close thumbnailImageReader");
                        mBlockingImageReaderMap.remove(mThumbnailImageReader.getOriginImageReader());
                        mThumbnailImageReader.close();
                        mThumbnailImageReader = null;
                    }
                }
            } else {
                if (checkBlockingImageReader(mThumbnailImageReader, sessionParam.thumbnailCbImageSize)) {
                    CLog.v(TAG, "createCaptureSession - reuse thumbnailImageReader");
                } else {
                    if (mThumbnailImageReader != null) {
                        synchronized (mThumbnailImageReader) {
                            CLog.v(TAG, "createCaptureSession - close thumbnailImageReader");
                            mBlockingImageReaderMap.remove(mThumbnailImageReader.getOriginImageReader());
                            mThumbnailImageReader.close();
                            mThumbnailImageReader = null;
                        }
                    }

                    CLog.v(TAG, "createCaptureSession - create thumbnailImageReader");
                    mThumbnailImageReader = new BlockingImageReader(ImageReader.newInstance(
                            sessionParam.thumbnailCbImageSize.getWidth(),
                            sessionParam.thumbnailCbImageSize.getHeight(),
                            ImageFormat.YUV_420_888,
                            5
                    ));

                    mThumbnailImageReader.setOnImageAvailableListener(
                            mOnThumbnailAvailableListener,
                            getImageReaderHandler(ImageReaderHandlerType.THUMBNAIL)
                    );
                    mBlockingImageReaderMap.put(mThumbnailImageReader.getOriginImageReader(),
                            mThumbnailImageReader);
                }
            }

            // The picture depth reader follows the same keep, replace or close rule as the still
            // readers.
            if (sessionParam.pictureDepthConfiguration == null) {
                if (mPictureDepthImageReader != null) {
                    synchronized (mPictureDepthImageReader) {
                        CLog.v(TAG, "createCaptureSession - close pictureDepthReader");
                        mBlockingImageReaderMap.remove(mPictureDepthImageReader.getOriginImageReader());
                        mPictureDepthImageReader.close();
                        mPictureDepthImageReader = null;
                    }
                }
            } else {
                if (checkBlockingImageReader(mPictureDepthImageReader,
                        sessionParam.pictureDepthConfiguration.second,
                        sessionParam.pictureDepthConfiguration.first))
                {
                    CLog.v(TAG, "createCaptureSession - reuse pictureDepthReader");
                } else {
                    if (mPictureDepthImageReader != null) {
                        synchronized (mPictureDepthImageReader) {
                            CLog.v(TAG, "createCaptureSession - close pictureDepthReader");
                            mBlockingImageReaderMap.remove(mPictureDepthImageReader.getOriginImageReader());
                            mPictureDepthImageReader.close();
                            mPictureDepthImageReader = null;
                        }
                    }

                    if (sessionParam.pictureDepthConfiguration.first != null &&
                            sessionParam.pictureDepthConfiguration.first != 0 &&
                            sessionParam.pictureDepthConfiguration.second != null) {
                        CLog.v(TAG, "createCaptureSession - create pictureDepthReader");
                        mPictureDepthImageReader = new BlockingImageReader(ImageReader.newInstance(
                                sessionParam.pictureDepthConfiguration.second.getWidth(),
                                sessionParam.pictureDepthConfiguration.second.getHeight(),
                                sessionParam.pictureDepthConfiguration.first,
                                5
                        ));
                        mPictureDepthImageReader.setOnImageAvailableListener(
                                mOnPictureDepthAvailableListener,
                                getImageReaderHandler(ImageReaderHandlerType.PICTURE_DEPTH)
                        );
                        mBlockingImageReaderMap.put(mPictureDepthImageReader.getOriginImageReader(),
                                mPictureDepthImageReader);
                    }
                }
            }

            // The list is rebuilt on each create, in the order preview or deferred preview,
            // record, preview callback, first picture, second picture, thumbnail, preview depth,
            // picture depth; each kind appears only when its surface or reader exists.
            mOutputConfigurationList.clear();
            mDeferredPreviewOutputConfiguration = null;

            if (mPreviewSurface != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mPreviewSurface, 1));
            } else if (mPreviewSurfaceSize != null) {
                // Without a surface but with a size, a deferred output is made from the size and
                // the surface source class, falling back to SurfaceHolder.class; addPreviewSurface
                // can supply the surface later.
                mDeferredPreviewOutputConfiguration = createOutputConfiguration(
                        mPreviewSurfaceSize,
                        mPreviewSurfaceSource != null ? mPreviewSurfaceSource : SurfaceHolder.class,
                        1);
                mOutputConfigurationList.add(mDeferredPreviewOutputConfiguration);
            }

            if (mRecordSurface != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mRecordSurface, 1));
            }

            // The preview-callback output takes previewCbConfiguration.second as its last
            // constructor argument, or 1 when absent.
            if (mPreviewImageReader != null) {
                mOutputConfigurationList.add(
                        createOutputConfiguration(
                                mPreviewImageReader.getSurface(),
                                (sessionParam.previewCbConfiguration != null && sessionParam.previewCbConfiguration.second != null) ?
                                        sessionParam.previewCbConfiguration.second : 1
                        )
                );
            }

            if (mFirstPictureImageReader != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mFirstPictureImageReader.getSurface(), 2));
            }

            if (mSecondPictureImageReader != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mSecondPictureImageReader.getSurface(), 2));
            }

            if (mThumbnailImageReader != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mThumbnailImageReader.getSurface(), 4));
            }

            if (mPreviewDepthImageReader != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mPreviewDepthImageReader.getSurface(), 9));
            }

            if (mPictureDepthImageReader != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mPictureDepthImageReader.getSurface(), 10));
            }

            // process cameraParameter
            setCameraParameter(sessionParam.cameraParameter);

            try {
                CLog.v(TAG, "createCaptureSessionByOutputConfigurations S");
                // Session state callbacks are delivered on the background thread; this call
                // returns before configuration finishes.
                mCameraDevice.createCaptureSessionByOutputConfigurations(
                        mOutputConfigurationList,
                        new CaptureSessionStateCallback(sessionParam.callback),
                        mBackgroundHandler
                );
                CLog.v(TAG, "createCaptureSessionByOutputConfigurations E");
                mSessionMode = SessionModes.SESSION_MODE_DEFAULT;
            } catch (CameraAccessException e) {
                throw new CamAccessException(e);
            } catch (Exception e) {
                // Any other exception, a null device included, is wrapped with code 42.
                throw new CamDeviceImplException(42, e);
            }

            // Stored while still holding mInterfaceLock; onConfigured and onConfigureFailed take
            // the same lock, so they cannot clear it before it is set.
            mLatestSessionStateCallback = sessionParam.callback;
        }
    }

    /**
     * Builds a constrained high-speed session with the same preamble as createCaptureSession, but
     * every still, thumbnail and depth reader is closed and only preview or deferred preview,
     * record and preview-callback outputs are configured.
     */
    public void createHighSpeedCaptureSession(CamDeviceImplSessionParam sessionParam)
            throws CamDeviceImplException, CamAccessException {
        // check inputs
        try {
            ConditionChecker.checkNotNull(sessionParam, "sessionParam");
            ConditionChecker.checkNotNull(sessionParam.callback, "sessionParam.callback");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }
        sessionParam.dump();

        synchronized (mInterfaceLock) {
            CLog.d(TAG, "createHighSpeedCaptureSession");

            // clear
            if (getRepeatingState().getId() != 0) {
                try {
                    stopRepeating();
                } catch (Exception e) {
                    CLog.e(TAG, "createHighSpeedCaptureSession - stopRepeating is failed : " + e);
                }
            }
            if (mCaptureSession != null) {
                final SessionStateCallback oldSessionCallback = mSessionStateCbMappingTable.remove(mCaptureSession);
                final CameraCaptureSession oldCaptureSession = mCaptureSession;
                if (oldSessionCallback != null) {
                    Handler sendSessionCallbackHandler = mSendSessionCallbackHandler;
                    if (sendSessionCallbackHandler != null) {
                        if (!sendSessionCallbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                oldSessionCallback.onDisconnected(oldCaptureSession);
                            }
                        })) {
                            CLog.e(TAG, "post SessionCallback(onDisconnected) fail - post fail");
                        }
                    } else {
                        CLog.e(TAG, "post SessionCallback(onDisconnected) fail - postHandler is null");
                    }
                }
            }
            mPreviewSurface = sessionParam.previewSurface;
            mPreviewSurfaceSize = sessionParam.previewSurfaceSize;
            mPreviewSurfaceSource = sessionParam.previewSurfaceSource;
            mRecordSurface = sessionParam.recordSurface;
            if (mPreviewImageReader != null) {
                synchronized (mPreviewImageReader) {
                    CLog.v(TAG, "createHighSpeedCaptureSession - close previewImageReader");
                    mPreviewCbMappingTable.remove(mPreviewImageReader);
                    mPreviewImageReader.close();
                    mPreviewImageReader = null;
                }
            }
            if (sessionParam.previewCbConfiguration != null &&
                    sessionParam.previewCbConfiguration.first != null &&
                    sessionParam.previewCbConfiguration.second != null) {
                CLog.v(TAG, "createHighSpeedCaptureSession - create previewImageReader");
                mPreviewImageReader = ImageReader.newInstance(
                        sessionParam.previewCbConfiguration.first.getWidth(),
                        sessionParam.previewCbConfiguration.first.getHeight(),
                        ImageFormat.YUV_420_888, 3);
                mPreviewImageReader.setOnImageAvailableListener(
                        mOnPreviewAvailableListener,
                        getImageReaderHandler(ImageReaderHandlerType.PREVIEW));
            }
            // The depth preview reader is closed and not rebuilt for high-speed sessions.
            if (mPreviewDepthImageReader != null) {
                synchronized (mPreviewDepthImageReader) {
                    CLog.v(TAG, "createHighSpeedCaptureSession - close previewDepthReader");
                    mPreviewDepthCbMappingTable.remove(mPreviewDepthImageReader);
                    mPreviewDepthImageReader.close();
                    mPreviewDepthImageReader = null;
                }
            }
            if (mFirstPictureImageReader != null) {
                synchronized (mFirstPictureImageReader) {
                    CLog.v(TAG, "createHighSpeedCaptureSession - close firstPictureImageReader");
                    mBlockingImageReaderMap.remove(mFirstPictureImageReader.getOriginImageReader());
                    mFirstPictureImageReader.close();
                    mFirstPictureImageReader = null;
                }
            }
            if (mSecondPictureImageReader != null) {
                synchronized (mSecondPictureImageReader) {
                    CLog.v(TAG, "createHighSpeedCaptureSession - close secondPictureImageReader");
                    mBlockingImageReaderMap.remove(mSecondPictureImageReader.getOriginImageReader());
                    mSecondPictureImageReader.close();
                    mSecondPictureImageReader = null;
                }
            }
            if (mThumbnailImageReader != null) {
                synchronized (mThumbnailImageReader) {
                    CLog.v(TAG, "createHighSpeedCaptureSession - close thumbnailImageReader");
                    mBlockingImageReaderMap.remove(mThumbnailImageReader.getOriginImageReader());
                    mThumbnailImageReader.close();
                    mThumbnailImageReader = null;
                }
            }
            if (mPictureDepthImageReader != null) {
                synchronized (mPictureDepthImageReader) {
                    CLog.v(TAG, "createHighSpeedCaptureSession - close pictureDepthImageReader");
                    mBlockingImageReaderMap.remove(mPictureDepthImageReader.getOriginImageReader());
                    mPictureDepthImageReader.close();
                    mPictureDepthImageReader = null;
                }
            }
            mOutputConfigurationList.clear();
            mDeferredPreviewOutputConfiguration = null;
            if (mPreviewSurface != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mPreviewSurface, 1));
            } else if (mPreviewSurfaceSize != null) {
                mDeferredPreviewOutputConfiguration =
                        createOutputConfiguration(mPreviewSurfaceSize,
                                (mPreviewSurfaceSource != null) ? mPreviewSurfaceSource : SurfaceHolder.class,
                                1);
                mOutputConfigurationList.add(mDeferredPreviewOutputConfiguration);
            }

            if (mRecordSurface != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mRecordSurface, 1));
            }

            if (mPreviewImageReader != null) {
                mOutputConfigurationList.add(createOutputConfiguration(
                    mPreviewImageReader.getSurface(),
                        (sessionParam.previewCbConfiguration != null && sessionParam.previewCbConfiguration.second != null)
                        ? sessionParam.previewCbConfiguration.second.intValue() : 1));
            }

            setCameraParameter(sessionParam.cameraParameter);

            try {
                CLog.v(TAG, "createConstrainedHighSpeedCaptureSessionByOutputConfigurations S");
                // Invoked by reflection; an InvocationTargetException is unwrapped so the device's
                // own exception becomes the cause.
                METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION
                        .invoke(mCameraDevice, mOutputConfigurationList,
                        new CaptureSessionStateCallback(sessionParam.callback),
                        mBackgroundHandler);
                CLog.v(TAG, "createConstrainedHighSpeedCaptureSessionByOutputConfigurations E");
                mSessionMode = SessionModes.SESSION_MODE_HIGH_SPEED;
            } catch (InvocationTargetException e) {
                throw new CamDeviceImplException(42, e.getTargetException());
            } catch (Exception e) {
                throw new CamDeviceImplException(42, e);
            }
            mLatestSessionStateCallback = sessionParam.callback;
        }
    }

    /**
     * Returns a fresh builder from the device for the given template; it is not stored, so it must
     * be passed to a set*RequestBuilder method before the start methods can use it.
     */
    public CaptureRequest.Builder createRequestBuilder(int cameraDeviceTemplate)
            throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.v(TAG, "createRequestBuilder - cameraDeviceTemplate " + cameraDeviceTemplate);
            try {
                return mCameraDevice.createCaptureRequest(cameraDeviceTemplate);
            } catch (CameraAccessException e) {
                throw new CamAccessException(e);
            } catch (IllegalArgumentException | IllegalStateException e) {
                throw new CamDeviceImplException(42, e);
            }
        }
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public CamCapability getCamCapability() {
        return mCamCapability;
    }

    /**
     * Callback to open the camera with; its onOpened makes this device usable.
     */
    public CameraDevice.StateCallback getCameraDeviceStateCallback() {
        return mCameraDeviceStateCallback;
    }

    public CaptureStates getCaptureState() {
        return mCaptureState;
    }

    /**
     * Package-private; the picture capture callbacks call it when a sequence ends.
     */
    void setCaptureState(CaptureStates captureState) {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setCaptureState - captureState " + captureState);
            mCaptureState = captureState;
        }
    }

    public CamDeviceImplRepeatingState getRepeatingState() {
        synchronized (mInterfaceLock) {
            return mRepeatingState;
        }
    }

    void setRepeatingState(CamDeviceImplRepeatingState repeatingState) {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setRepeatingState - repeatingState " + repeatingState);
            mRepeatingState = repeatingState;
        }
    }

    /**
     * Delegates to the current repeating state and returns the sequence id it reports.
     */
    public int restartPreviewRepeating() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "restartPreviewRepeating");
            return mRepeatingState.restartPreviewRepeating();
        }
    }

    /**
     * Registers the callback for the session current at call time; it is dropped when that session
     * closes. With no session or a null callback nothing is stored.
     */
    public void setBurstPictureCallback(BurstPictureCallback callback) {
        CameraCaptureSession captureSession;
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setBurstPictureCallback - callback " + callback);
            captureSession = mCaptureSession;
        }
        if (captureSession != null && callback != null) {
            mBurstPictureCbMappingTable.put(captureSession, callback);
        }
    }

    /**
     * Same rule as the burst callback: bound to the current session, ignored without one or for
     * null.
     */
    public void setPictureCallback(PictureCallback callback) {
        CameraCaptureSession captureSession;
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setPictureCallback - callback " + callback);
            captureSession = mCaptureSession;
        }
        if (captureSession != null && callback != null) {
            mPictureCbMappingTable.put(captureSession, callback);
        }
    }

    /**
     * Bound to the current session like the picture callback.
     */
    public void setPictureDepthCallback(PictureDepthCallback callback) {
        CameraCaptureSession captureSession;
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setPictureDepthCallback - callback " + callback);
            captureSession = mCaptureSession;
        }
        if (captureSession != null && callback != null) {
            mPictureDepthCbMappingTable.put(captureSession, callback);
        }
    }

    /**
     * Bound to the current preview reader, so it works only after a session created with a
     * preview-callback configuration and is lost when the next create call replaces the reader.
     */
    public void setPreviewCallback(PreviewCallback callback) {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setPreviewCallback - callback " + callback);
            if (mPreviewImageReader != null && callback != null) {
                mPreviewCbMappingTable.put(mPreviewImageReader, callback);
            }
        }
    }

    /**
     * Bound to the current preview-depth reader with the same lifetime as the preview callback.
     */
    public void setPreviewDepthCallback(PreviewDepthCallback callback) {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setPreviewDepthCallback - callback " + callback);
            if (mPreviewDepthImageReader != null && callback != null) {
                mPreviewDepthCbMappingTable.put(mPreviewDepthImageReader, callback);
            }
        }
    }

    /**
     * Bound to the current session like the picture callback.
     */
    public void setThumbnailCallback(ThumbnailCallback callback) {
        CameraCaptureSession captureSession;
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setThumbnailCallback - callback " + callback);
            captureSession = mCaptureSession;
        }
        if (captureSession != null && callback != null) {
            mThumbnailCbMappingTable.put(captureSession, callback);
        }
    }

    /**
     * The call to the repeating state sits inside the log argument, so it runs whether or not the
     * message is printed.
     */
    public void startAutoFocus()
            throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "startAutoFocus - sequenceId " + mRepeatingState.startAutoFocus());
        }
    }

    /**
     * As in startAutoFocus, the state call is made while building the log message.
     */
    public void startAutoFocusAndPrecapture()
            throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "startAutoFocusAndPrecapture - sequenceId "
                + mRepeatingState.startAutoFocusAndPrecapture());
        }
    }

    /**
     * Starts the burst through the current repeating state, then marks the sequence as awaiting
     * its first result and routes its results to the latest preview state callback as well.
     */
    public int startBurstPictureRepeating(CamDeviceImplRequestOptions requestOptions,
                                          boolean isOneTimeBurst,
                                          boolean captureResultInMetaData,
                                          boolean takeThumbnail)
            throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "startBurstPictureRepeating S - requestOptions %s takeThumbnail %b",
                    requestOptions, takeThumbnail);
            int sequenceId = mRepeatingState.startBurstPictureRepeating(requestOptions,
                    isOneTimeBurst, captureResultInMetaData, takeThumbnail);
            synchronized (mRepeatingRequestSequenceIdMap) {
                mRepeatingRequestSequenceIdMap.put(sequenceId, true);
            }
            // Reusing the last preview listener lets burst frames keep updating it.
            if (mLatestPreviewStateCallback != null) {
                mPreviewStateCbMappingTable.put(sequenceId, mLatestPreviewStateCallback);
            }
            CLog.v(TAG, "startBurstPictureRepeating E - sequenceId " + sequenceId);
            return sequenceId;
        }
    }

    /**
     * Requires a configured high-speed session and a preview builder. Builds one repeating burst
     * from the preview builder with the high-speed flag set and registers the sequence for
     * first-result and callback routing; the counts are kept for restartPreviewRepeatingInternal.
     */
    public int startHighSpeedPreviewRepeating(int previewCbRequestCount, int previewRequestCount, PreviewStateCallback previewStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startHighSpeedPreviewRepeating S - previewCbRequestCount %d, previewRequestCount %d, previewStateCallback %s", Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), previewStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            } else if (SessionModes.SESSION_MODE_HIGH_SPEED != getSessionMode()) {
                throw new CamDeviceImplException(42, "sessionMode is not highSpeed");
            } else {
                this.mHighSpeedPreviewCbRequestCount = previewCbRequestCount;
                this.mHighSpeedPreviewRequestCount = previewRequestCount;
                // Example: previewCbRequestCount 1 and previewRequestCount 2 give two requests;
                // the callback reader is in the first only, the preview surface in both.
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mPreviewRequestBuilder, 0));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 0, previewCbRequestCount));
                }
                // A missing preview surface is tolerated for the deferred case, but if the
                // callback count is also 0 the target list is empty when it reaches
                // createCaptureRequestGroup.
                if (previewRequestCount > 0) {
                    if (this.mPreviewSurface != null) {
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 0, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startHighSpeedPreviewRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    // Policy 0 is POLICY_DISPERSION, spreading each target evenly over the request
                    // slots.
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), true);
                } catch (IllegalArgumentException e3) {
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    // setRepeatingBurst replaces whatever was repeating; results go to the preview
                    // capture callback on the background thread.
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionPreviewCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                // Marks the new sequence as not yet applied, so its first completed result
                // triggers onPreviewRequestApplied.
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                if (previewStateCallback != null) {
                    this.mPreviewStateCbMappingTable.put(Integer.valueOf(sequenceId), previewStateCallback);
                }
                // Stored even when null, so a restart then runs without a callback.
                this.mLatestPreviewStateCallback = previewStateCallback;
                setRepeatingState(this.mRepeatingPreview);
                CLog.v(TAG, "startHighSpeedPreviewRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    /**
     * Like the high-speed preview start, but built from the record builder and routed to the
     * record capture callback; the record surface is required whenever its count is positive.
     */
    public int startHighSpeedRecordRepeating(int recordRequestCount, int previewCbRequestCount, int previewRequestCount, RecordStateCallback recordStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startHighSpeedRecordRepeating S - recordRequestCount %d, previewCbRequestCount %d, previewRequestCount %d, recordStateCallback %s", Integer.valueOf(recordRequestCount), Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), recordStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mRecordRequestBuilder == null) {
                throw new CamDeviceImplException(33);
            } else if (SessionModes.SESSION_MODE_HIGH_SPEED != getSessionMode()) {
                throw new CamDeviceImplException(42, "SessionMode is not HighSpeed");
            } else {
                this.mHighSpeedRecordRequestCount = recordRequestCount;
                this.mHighSpeedPreviewRequestCount = previewRequestCount;
                this.mHighSpeedPreviewCbRequestCount = previewCbRequestCount;
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                // Every target below uses usage 2, so every request in the group is built from the
                // record builder.
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mRecordRequestBuilder, 2));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                if (recordRequestCount > 0) {
                    if (this.mRecordSurface == null) {
                        throw new CamDeviceImplException(12);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mRecordSurface, 2, recordRequestCount));
                }
                if (previewRequestCount > 0) {
                    if (this.mPreviewSurface != null) {
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 2, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startHighSpeedRecordRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 2, previewCbRequestCount));
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), true);
                } catch (IllegalArgumentException e3) {
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionRecordCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                if (recordStateCallback != null) {
                    this.mRecordStateCbMappingTable.put(Integer.valueOf(sequenceId), recordStateCallback);
                }
                this.mLatestRecordStateCallback = recordStateCallback;
                setRepeatingState(this.mRepeatingRecord);
                CLog.v(TAG, "startHighSpeedRecordRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    public void startPrecapture() throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.startPrecapture();
            CLog.d(TAG, "startPrecapture - sequenceId " + sequenceId);
        }
    }

    /**
     * Normal-session preview: rejects high-speed sessions, and may also target the preview-depth
     * reader. Counts are kept for restarts.
     */
    public int startPreviewRepeating(int previewCbRequestCount, int previewRequestCount, int previewDepthCount, PreviewStateCallback previewStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startPreviewRepeating S - previewCbRequestCount %d, previewRequestCount %d, previewDepthCount %d, previewStateCallback %s", Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), Integer.valueOf(previewDepthCount), previewStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            } else if (SessionModes.SESSION_MODE_HIGH_SPEED == getSessionMode()) {
                throw new CamDeviceImplException(42, "sessionMode is highSpeed");
            } else {
                this.mPreviewCbRequestCount = previewCbRequestCount;
                this.mPreviewRequestCount = previewRequestCount;
                this.mPreviewDepthCount = previewDepthCount;
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mPreviewRequestBuilder, 0));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 0, previewCbRequestCount));
                }
                if (previewRequestCount > 0) {
                    if (this.mPreviewSurface != null) {
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 0, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startPreviewRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                if (previewDepthCount > 0) {
                    if (this.mPreviewDepthImageReader == null) {
                        throw new CamDeviceImplException(17);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewDepthImageReader.getSurface(), 0, previewDepthCount));
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    // Not high speed, so builders are not flagged during the build.
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), false);
                } catch (IllegalArgumentException e3) {
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionPreviewCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                if (previewStateCallback != null) {
                    this.mPreviewStateCbMappingTable.put(Integer.valueOf(sequenceId), previewStateCallback);
                }
                this.mLatestPreviewStateCallback = previewStateCallback;
                setRepeatingState(this.mRepeatingPreview);
                CLog.v(TAG, "startPreviewRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    /**
     * Needs both record and preview builders in a default session. Record targets use the record
     * builder, preview targets the preview builder, and a slot holding any record target is built
     * from the record builder. Example: record 1, preview 2 and callback 0 give two requests: slot
     * 0 with record and preview surfaces from the record builder, slot 1 with the preview surface
     * from the preview builder.
     */
    public int startRecordRepeating(int recordRequestCount, int previewCbRequestCount, int previewRequestCount, RecordStateCallback recordStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startRecordRepeating S - recordRequestCount %d, previewCbRequestCount %d, previewRequestCount %d, recordStateCallback %s", Integer.valueOf(recordRequestCount), Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), recordStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mRecordRequestBuilder == null) {
                throw new CamDeviceImplException(33);
            } else if (this.mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            } else if (SessionModes.SESSION_MODE_DEFAULT != getSessionMode()) {
                throw new CamDeviceImplException(42, "sessionMode is not default");
            } else {
                this.mRecordRequestCount = recordRequestCount;
                this.mPreviewRequestCount = previewRequestCount;
                this.mPreviewCbRequestCount = previewCbRequestCount;
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mRecordRequestBuilder, 2));
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mPreviewRequestBuilder, 0));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                if (recordRequestCount > 0) {
                    if (this.mRecordSurface == null) {
                        throw new CamDeviceImplException(12);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mRecordSurface, 2, recordRequestCount));
                }
                if (previewRequestCount > 0) {
                    if (this.mPreviewSurface != null) {
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 0, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startRecordRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 0, previewCbRequestCount));
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), false);
                } catch (IllegalArgumentException e3) {
                    CLog.e(TAG, "startRecordRepeating - CaptureRequestGroup.createCaptureRequestGroup is failed : " + e3.toString());
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionRecordCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                if (recordStateCallback != null) {
                    this.mRecordStateCbMappingTable.put(Integer.valueOf(sequenceId), recordStateCallback);
                }
                this.mLatestRecordStateCallback = recordStateCallback;
                setRepeatingState(this.mRepeatingRecord);
                CLog.v(TAG, "startRecordRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    /**
     * Delegates to the current repeating state; the sequence id is only logged.
     */
    public void startSuperSlowMotion() throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.startSuperSlowMotion();
            CLog.d(TAG, "startSuperSlowMotion - sequenceId " + sequenceId);
        }
    }

    /**
     * Delegates to the current repeating state and returns the sequence id it reports.
     */
    public int stopBurstPictureRepeating() throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            sequenceId = this.mRepeatingState.stopBurstPictureRepeating();
            CLog.d(TAG, "stopBurstPictureRepeating - sequenceId " + sequenceId);
        }
        return sequenceId;
    }

    /**
     * What stopping means is left to the current repeating state.
     */
    public void stopRepeating() throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "stopRepeating");
            this.mRepeatingState.stopRepeating();
        }
    }

    /**
     * Delegates to the current repeating state with the number of pictures to take.
     */
    public void takeMultiPicture(int requestCount) throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.takeMultiPicture(requestCount);
            CLog.d(TAG, "takeMultiPicture - pictureCnt %d, sequenceId %d", Integer.valueOf(requestCount), Integer.valueOf(sequenceId));
        }
    }

    /**
     * Delegates to the current repeating state with per-request options.
     */
    public void takeMultiPicture(List<CamDeviceImplRequestOptions> requestOptionsList, boolean isLogical, boolean isZslRequest) throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.takeMultiPicture(requestOptionsList, isLogical, isZslRequest);
            CLog.d(TAG, "takeMultiPicture - requestOptionsList %s, sequenceId %d", requestOptionsList, Integer.valueOf(sequenceId));
        }
    }

    /**
     * Delegates to the current repeating state; the flags choose which still outputs the capture
     * targets.
     */
    public void takePicture(boolean takeFirstPicture, boolean takeSecondPicture, boolean takeThumbnail, boolean takeDepth) throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.takePicture(takeFirstPicture, takeSecondPicture, takeThumbnail, takeDepth);
            CLog.d(TAG, "takePicture - takeFirstPic %b, takeSecondPic %b, takeThumbnail %b, takeDepth %b sequenceId %d", Boolean.valueOf(takeFirstPicture), Boolean.valueOf(takeSecondPicture), Boolean.valueOf(takeThumbnail), Boolean.valueOf(takeDepth), Integer.valueOf(sequenceId));
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.UK, "%s - id(%s)", getClass().getSimpleName(), getId());
    }

//--------------------------------------------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    List<CaptureRequest> createPreviewCaptureRequestList(
            Map<? extends CaptureRequest.Key, Object> vendorParameters, boolean highSpeed)
            throws CamDeviceImplException {
        // Builds, without submitting, a preview request list with vendor keys applied for this
        // build only. In high-speed mode the stored high-speed counts are used; otherwise each
        // count collapses to 0 or 1, so the result is a single request holding both preview
        // outputs.
        synchronized (mInterfaceLock) {
            if (mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            }

            int highSpeedPreviewCount = 0;
            int normalPreviewCount = 0;
            if(highSpeed) {
                highSpeedPreviewCount = mHighSpeedPreviewCbRequestCount;
                normalPreviewCount = mHighSpeedPreviewRequestCount;
            } else {
                // Example: mPreviewCbRequestCount 3 and mPreviewRequestCount 0 become 1 and 0,
                // giving one request that targets only the callback reader.
                highSpeedPreviewCount = (mPreviewCbRequestCount > 0) ? 1 : 0;
                normalPreviewCount = (mPreviewRequestCount > 0) ? 1 : 0;
            }

            /* prepare the parameters */
            List<CaptureRequestGroup.CaptureRequestBuilder> builders = new ArrayList<>();
            builders.add(new CaptureRequestGroup.CaptureRequestBuilder(mPreviewRequestBuilder, 0));
            List<CaptureRequestGroup.CaptureRequestTarget> targets = new ArrayList<>();
            if (highSpeedPreviewCount > 0) {
                if (mPreviewImageReader == null) {
                    throw new CamDeviceImplException(13);
                }

                targets.add(new CaptureRequestGroup.CaptureRequestTarget(
                        mPreviewImageReader.getSurface(), 0, highSpeedPreviewCount));
            }

            if (normalPreviewCount > 0) {
                if (mPreviewSurface != null) {
                    targets.add(new CaptureRequestGroup.CaptureRequestTarget(
                            mPreviewSurface, 0, normalPreviewCount));
                } else {
                    CLog.w(TAG, "createPreviewCaptureRequestList - PreviewSurface is null, may be in deferred" +
                            " preview surface case");
                }
            }

            /* set vendor parameters */
            // Restore the original values immediately after creating the capture request object.
            Map<CaptureRequest.Key, Object> originalValues = new HashMap<>();
            // Each key's current builder value is saved before the vendor value is set, so the
            // finally block can put it back.
            for (Map.Entry<? extends CaptureRequest.Key, Object> param : vendorParameters.entrySet()) {
                originalValues.put(param.getKey(),
                        SemCaptureRequest.get(mPreviewRequestBuilder, param.getKey()));
                SemCaptureRequest.set(mPreviewRequestBuilder, param.getKey(), param.getValue());
            }

            /* create a request list */
            CaptureRequestGroup captureRequestGroup;
            try {
                // Takes the next build number like the start methods do.
                captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(builders,
                        targets, 0, getAndIncreaseRequestBuildNumber(), highSpeed);
            } catch (IllegalArgumentException ie) {
                throw new CamDeviceImplException(42, ie);
            } finally {
                /* restore the original values into the builder */
                for (Map.Entry<CaptureRequest.Key, Object> originalValue : originalValues.entrySet()) {
                    // This restore runs whether or not group creation succeeds, so the vendor
                    // values never stay set on the builder.
                    SemCaptureRequest.set(mPreviewRequestBuilder,
                            originalValue.getKey(), originalValue.getValue());
                }
            }

            CLog.v(TAG, "createPreviewCaptureRequestList - captureRequest list " +
                    "size %d", captureRequestGroup.requestList.size());

            // The list is returned for the caller to submit.
            return captureRequestGroup.requestList;
        }
    }

//--------------------------------------------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    List<CaptureRequest> createRecordCaptureRequestList(
            Map<? extends CaptureRequest.Key, Object> vendorParameters, boolean highSpeed)
            throws CamDeviceImplException {
        // Record counterpart: only the record builder is supplied and every target uses usage 2,
        // so every request comes from the record builder. Counts follow the same high-speed or
        // collapse-to-one rule.
        synchronized (mInterfaceLock) {
            if (mRecordRequestBuilder == null) {
                throw new CamDeviceImplException(33);
            }

            int highSpeedRecordCount = 0;
            int highSpeedPreviewCount = 0;
            int normalPreviewCount = 0;
            if(highSpeed) {
                highSpeedRecordCount = mHighSpeedRecordRequestCount;
                highSpeedPreviewCount = mHighSpeedPreviewCbRequestCount;
                normalPreviewCount = mHighSpeedPreviewRequestCount;
            } else {
                highSpeedRecordCount = (mRecordRequestCount > 0) ? 1 : 0;
                highSpeedPreviewCount = (mPreviewCbRequestCount > 0) ? 1 : 0;
                normalPreviewCount = (mPreviewRequestCount > 0) ? 1 : 0;
            }

            /* prepare the parameters */
            List<CaptureRequestGroup.CaptureRequestBuilder> builders = new ArrayList<>();
            builders.add(new CaptureRequestGroup.CaptureRequestBuilder(
                    mRecordRequestBuilder, 2));
            List<CaptureRequestGroup.CaptureRequestTarget> targets = new ArrayList<>();
            // Each count above 0 requires its surface or reader, except the preview surface, which
            // may be missing in the deferred case.
            if (highSpeedRecordCount > 0) {
                if (mRecordSurface == null) {
                    throw new CamDeviceImplException(12);
                }

                targets.add(new CaptureRequestGroup.CaptureRequestTarget(
                        mRecordSurface, 2,
                        highSpeedRecordCount));
            }

            if (highSpeedPreviewCount > 0) {
                if (mPreviewImageReader == null) {
                    throw new CamDeviceImplException(13);
                }

                targets.add(new CaptureRequestGroup.CaptureRequestTarget(
                        mPreviewImageReader.getSurface(),
                        2, highSpeedPreviewCount));
            }

            if (normalPreviewCount > 0) {
                if (mPreviewSurface != null) {
                    targets.add(new CaptureRequestGroup.CaptureRequestTarget(
                            mPreviewSurface, 2,
                            normalPreviewCount));
                } else {
                    CLog.w(TAG, "createRecordCaptureRequestList - PreviewSurface is null, may be in deferred" +
                            " preview surface case");
                }
            }

            /* set vendor parameters */
            // Restore the original values immediately after creating the capture request object.
            Map<CaptureRequest.Key, Object> originalValues = new HashMap<>();
            // Vendor parameters are applied temporarily to the shared record builder and restored
            // after the group is built, also when building fails.
            for (Map.Entry<? extends CaptureRequest.Key, Object> param : vendorParameters.entrySet()) {
                originalValues.put(param.getKey(),
                        SemCaptureRequest.get(mRecordRequestBuilder, param.getKey()));
                SemCaptureRequest.set(mRecordRequestBuilder, param.getKey(), param.getValue());
            }

            /* create a request list */
            CaptureRequestGroup captureRequestGroup;
            try {
                captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(builders,
                        targets, 0, getAndIncreaseRequestBuildNumber(), highSpeed);
            } catch (IllegalArgumentException ie) {
                throw new CamDeviceImplException(42, ie);
            } finally {
                /* restore the original values into the builder */
                for (Map.Entry<CaptureRequest.Key, Object> originalValue : originalValues.entrySet()) {
                    SemCaptureRequest.set(mRecordRequestBuilder,
                            originalValue.getKey(), originalValue.getValue());
                }
            }

            CLog.v(TAG, "createRecordCaptureRequestList - captureRequest list " +
                    "size %d", captureRequestGroup.requestList.size());
            return captureRequestGroup.requestList;
        }
    }

//--------------------------------------------------------------------------------------------------------------------------//
    void dumpCaptureRequest(CaptureRequest captureRequest) {
        // Logs each key in KeysToCaptureRequestDump; every read is wrapped, so one failing key
        // only logs an error and the rest are still printed.
        CLog.d(TAG, "dumpCaptureRequest");
        for (CaptureRequest.Key key: KeysToCaptureRequestDump) {
            try {
                String value = StringUtils.deepToString(captureRequest.get(key));
                CLog.d(TAG, "dumpCaptureRequest - %s : %s", key.getName(), value);
            } catch (Exception e) {
                CLog.e(TAG, "dumpCaptureRequest fail - " + e);
            }
        }
    }

//--------------------------------------------------------------------------------------------------------------------------//
    long getAndIncreaseRequestBuildNumber() {
        // Post-increment: the first call returns 0. Not synchronized itself; every caller in this
        // class holds mInterfaceLock.
        return mRequestBuildNumber++;
    }

//--------------------------------------------------------------------------------------------------------------------------//
/* getters & setters */
    Handler getBackgroundHandler() {
        return mBackgroundHandler;
    }

    Map<CameraCaptureSession, BurstPictureCallback> getBurstPictureCbMappingTable() {
        return mBurstPictureCbMappingTable;
    }

    SparseArray<CaptureRequest> getBurstRequestMappingTable() {
        return mBurstRequestMappingTable;
    }

    CameraCaptureSession getCaptureSession() {
        return mCaptureSession;
    }

    CameraCaptureSession.CaptureCallback getCaptureSessionPreviewCallback() {
        return mCaptureSessionPreviewCallback;
    }

    CameraCaptureSession.CaptureCallback getCaptureSessionPictureCallback() {
        return mCaptureSessionPictureCallback;
    }

    CameraCaptureSession.CaptureCallback getCaptureSessionBurstPictureCallback() {
        return mCaptureSessionBurstPictureCallback;
    }

    CameraCaptureSession.CaptureCallback getCaptureSessionRecordCallback() {
        return mCaptureSessionRecordCallback;
    }

    /**
     * Returns the ImageReader inside the current first-picture wrapper, read under mInterfaceLock;
     * the wrapper has to exist.
     */
    ImageReader getFirstPictureImageReader() {
        synchronized (mInterfaceLock) {
            return mFirstPictureImageReader.getOriginImageReader();
        }
    }

    PreviewStateCallback getLatestPreviewStateCallback() {
        synchronized (mInterfaceLock) {
            return mLatestPreviewStateCallback;
        }
    }

    /**
     * Read without a lock; written by the preview capture callback.
     */
    long getLatestPreviewTimestamp() {
        return mLatestPreviewTimestamp;
    }

    RecordStateCallback getLatestRecordStateCallback() {
        synchronized (mInterfaceLock) {
            return mLatestRecordStateCallback;
        }
    }

    Map<CaptureRequest, CallbackHolder<?>> getPictureCbHolderMappingTable() {
        return mPictureCbHolderMappingTable;
    }

    Map<CameraCaptureSession, PictureCallback> getPictureCbMappingTable() {
        return mPictureCbMappingTable;
    }

    Map<CameraCaptureSession, PictureDepthCallback> getPictureDepthCbMappingTable() {
        return mPictureDepthCbMappingTable;
    }

    /**
     * Returns the ImageReader inside the picture depth wrapper; the wrapper has to exist.
     */
    ImageReader getPictureDepthReader() {
        synchronized (mInterfaceLock) {
            return mPictureDepthImageReader.getOriginImageReader();
        }
    }

    CaptureRequest.Builder getPictureRequestBuilder() {
        return mPictureRequestBuilder;
    }

    /**
     * A null builder becomes CamDeviceImplException code 41; otherwise it is stored under
     * mInterfaceLock for later picture requests.
     */
    public void setPictureRequestBuilder(CaptureRequest.Builder builder)
            throws CamDeviceImplException {
        try {
            ConditionChecker.checkNotNull(builder, "requestBuilder");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }
        synchronized (mInterfaceLock) {
            CLog.v(TAG, "setPictureRequestBuilder");
            mPictureRequestBuilder = builder;
        }
    }

    CaptureRequest.Builder getPreviewRequestBuilder() {
        return mPreviewRequestBuilder;
    }

    /**
     * Same validation as the picture builder; the stored builder is the one every preview request
     * group starts from.
     */
    public void setPreviewRequestBuilder(CaptureRequest.Builder builder)
            throws CamDeviceImplException {
        try {
            ConditionChecker.checkNotNull(builder, "requestBuilder");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }
        synchronized (mInterfaceLock) {
            CLog.v(TAG, "setPreviewRequestBuilder");
            mPreviewRequestBuilder = builder;
        }
    }

    Map<Integer, PreviewStateCallback> getPreviewStateCbMappingTable() {
        return mPreviewStateCbMappingTable;
    }

    Surface getPreviewSurface() {
        return mPreviewSurface;
    }

    CaptureRequest.Builder getRecordRequestBuilder() {
        return mRecordRequestBuilder;
    }

    /**
     * Same validation; the stored builder is the one every record request group starts from.
     */
    public void setRecordRequestBuilder(CaptureRequest.Builder builder)
            throws CamDeviceImplException {
        try {
            ConditionChecker.checkNotNull(builder, "requestBuilder");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }
        synchronized (mInterfaceLock) {
            CLog.v(TAG, "setRecordRequestBuilder");
            mRecordRequestBuilder = builder;
        }
    }

    Map<Integer, RecordStateCallback> getRecordStateCbMappingTable() {
        return mRecordStateCbMappingTable;
    }

    Surface getRecordSurface() {
        return mRecordSurface;
    }

    SparseArray<Boolean> getRepeatingRequestSequenceIdMap() {
        return mRepeatingRequestSequenceIdMap;
    }

    CamDeviceImplRepeatingState getRepeatingStatePicture() {
        return mRepeatingPicture;
    }

    CamDeviceImplRepeatingState getRepeatingStatePreview() {
        return mRepeatingPreview;
    }

    CamDeviceImplRepeatingState getRepeatingStateRecord() {
        return mRepeatingRecord;
    }

    CamDeviceImplRepeatingState getRepeatingStateStopped() {
        return mRepeatingStopped;
    }

    /**
     * Returns the ImageReader inside the second-picture wrapper; the wrapper has to exist.
     */
    ImageReader getSecondPictureImageReader() {
        synchronized (mInterfaceLock) {
            return mSecondPictureImageReader.getOriginImageReader();
        }
    }

    SessionModes getSessionMode() {
        return mSessionMode;
    }

    private void setSessionMode(SessionModes sessionMode) {
        synchronized (mInterfaceLock) {
            CLog.v(TAG, "setSessionMode - sessionMode " + sessionMode);
            mSessionMode = sessionMode;
        }
    }

    CamDevice.StateCallback getStateCallback() {
        return mStateCallback;
    }

    Map<CameraCaptureSession, ThumbnailCallback> getThumbnailCbMappingTable() {
        return mThumbnailCbMappingTable;
    }

    /**
     * Returns the ImageReader inside the thumbnail wrapper; the wrapper has to exist.
     */
    ImageReader getThumbnailImageReader() {
        synchronized (mInterfaceLock) {
            return mThumbnailImageReader.getOriginImageReader();
        }
    }

    /**
     * Re-runs the high-speed record start with the stored counts and latest record callback,
     * producing a new sequence id.
     */
    int restartHighSpeedRecordRepeatingInternal() throws CamDeviceImplException,
            CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "restartHighSpeedRecordRepeatingInternal");
            return startHighSpeedRecordRepeating(mHighSpeedRecordRequestCount,
                    mHighSpeedPreviewCbRequestCount, mHighSpeedPreviewRequestCount, mLatestRecordStateCallback);
        }
    }

    /**
     * Picks the high-speed or normal preview start from the session mode and reuses the stored
     * counts and latest preview callback.
     */
    int restartPreviewRepeatingInternal() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "restartPreviewRepeatingInternal");

            return SessionModes.SESSION_MODE_HIGH_SPEED == getSessionMode() ?
                    startHighSpeedPreviewRepeating(mHighSpeedPreviewCbRequestCount,
                            mHighSpeedPreviewRequestCount, mLatestPreviewStateCallback) :
                    startPreviewRepeating(mPreviewCbRequestCount, mPreviewRequestCount,
                            mPreviewDepthCount, mLatestPreviewStateCallback);
        }
    }

    /**
     * Re-runs the normal record start with the stored counts and latest record callback.
     */
    int restartRecordRepeatingInternal() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "restartRecordRepeatingInternal");
            return startRecordRepeating(mRecordRequestCount, mPreviewCbRequestCount,
                    mPreviewRequestCount, mLatestRecordStateCallback);
        }
    }

    /**
     * Builds an OutputConfiguration through the reflected four-argument constructor, passing -1,
     * the surface, 0 and the given id. Reflection failures are logged and wrapped with code 42.
     */
    private OutputConfiguration createOutputConfiguration(Surface surface, int sessiondId)
            throws CamDeviceImplException {
        try {
            return (OutputConfiguration) CONSTRUCTOR_OUTPUT_CONFIGURATION
                    .newInstance(-1, surface, 0, sessiondId);
        } catch (IllegalArgumentException | IllegalAccessException | InstantiationException e) {
            CLog.e(TAG, "createOutputConfiguration is failed : " + e.toString());
            throw new CamDeviceImplException(42, e);
        } catch (InvocationTargetException e) {
            CLog.e(TAG, "createOutputConfiguration is failed : " +
                    e.getTargetException().toString());
            throw new CamDeviceImplException(42, e);
        }
    }

    /**
     * Builds a deferred OutputConfiguration from a size and surface source class through the
     * reflected constructor; failures are wrapped with code 42.
     */
    private OutputConfiguration createOutputConfiguration(
            Size size, Class<?> klass, int surfaceGroupID)
            throws CamDeviceImplException {
        try {
            return (OutputConfiguration) CONSTRUCTOR_DEFERRED_OUTPUT_CONFIGURATION.newInstance(size, klass,
                    surfaceGroupID);
        } catch (IllegalArgumentException | IllegalAccessException | InstantiationException e) {
            CLog.e(TAG, "createOutputConfiguration is failed : " + e.toString());
            throw new CamDeviceImplException(42, e);
        } catch (InvocationTargetException e) {
            CLog.e(TAG, "createOutputConfiguration is failed : " + e.getTargetException().toString());
            throw new CamDeviceImplException(42, e);
        }
    }

    /**
     * Returns the handler for a reader kind, starting a named HandlerThread the first time that
     * kind is requested; later calls, across sessions too, reuse it until close() stops them.
     */
    private Handler getImageReaderHandler(ImageReaderHandlerType type) {
        CLog.v(TAG, "getImageReaderHandler - " + type);

        synchronized (mImageReaderHandlerThreadLock) {
            Pair<HandlerThread, Handler> item = mImageReaderHandlerThreadMap.get(type);
            if (item == null) {
                HandlerThread thread = new HandlerThread("ImageReaderThread-" + type.toString());
                thread.start();
                Handler handler = new Handler(thread.getLooper());
                item = new Pair<>(thread, handler);
                mImageReaderHandlerThreadMap.put(type, item);
            }

            return item.second;
        }
    }

    /**
     * Delivers a complete PictureData, then purges older entries. It does nothing unless
     * isFullData holds, so callers may invoke it after every arrival.
     */
    private void sendPictureCallback(PictureData pictureData) {
        synchronized (pictureData) {
            if (pictureData.isFullData()) {   // picture, thumbnail, depth image are taken all
                CLog.d(TAG, "sendPictureCallback - pictureData timestamp %d", pictureData.getTimeStamp());

                Handler postHandler;
                // Each group is posted to the thread for its type, and the runnable closes the
                // image after use; if the handler is gone or posting fails, the image is closed
                // here instead.
                List<PictureData.ImageGroup> imageGroups = pictureData.getImageGroups();
                for (PictureData.ImageGroup imageGroup : imageGroups) {
                    switch (imageGroup.getType()) {
                        // Pictures use the holder's main callback, with hasThumbnailImage passed
                        // as the third argument.
                        case 0: // picture
                            postHandler = mSendPictureHandler;
                            if ((postHandler == null) || !postHandler.post(new SendPictureRunnable(imageGroup,
                                    pictureData.getCallbackHolder().getCallback(), pictureData.hasThumbnailImage()))) {
                                CLog.e(TAG, "sendPictureCallback - sendPictureHandler(%s) is null or can't post " +
                                        "imageGroup(timestamp %d) via sendPictureRunnable", postHandler,
                                        pictureData.getTimeStamp());
                                imageGroup.closeImage();
                            }
                            break;

                        // Thumbnails go to the holder's thumbnail callback on their own thread.
                        case 1: // thumbnail
                            postHandler = mSendThumbnailHandler;
                            if ((postHandler == null) || !postHandler.post(new SendThumbnailRunnable(imageGroup,
                                    pictureData.getCallbackHolder().getThumbnailCallback()))) {
                                CLog.e(TAG, "sendPictureCallback - sendThumbnailHandler(%s) is null or can't post " +
                                        "imageGroup(timestamp %d) via sendThumbnailRunnable", postHandler,
                                        pictureData.getTimeStamp());
                                imageGroup.closeImage();
                            }
                            break;

                        // Depth images share the send-picture thread with pictures.
                        case 2: // picture depth
                            postHandler = mSendPictureHandler;
                            if ((postHandler == null) || !postHandler.post(new SendPictureDepthRunnable(imageGroup,
                                    pictureData.getCallbackHolder().getPictureDepthCallback()))) {
                                CLog.e(TAG, "sendPictureCallback - sendPictureHandler(%s) is null or can't post " +
                                        "imageGroup(timestamp %d) via sendPictureDepthRunnable", postHandler,
                                        pictureData.getTimeStamp());
                                imageGroup.closeImage();
                            }
                            break;

                        default:
                            // error case
                            CLog.e(TAG, "sendPictureCallback - invalid imageGroup(timestamp %d) type(%d)",
                                    pictureData.getTimeStamp(), imageGroup.getType());
                            imageGroup.closeImage();
                            break;
                    }
                }

                // Emptying the list leaves the entry non-full for any positive target count, so a
                // repeated call for the same entry delivers nothing twice.
                imageGroups.clear();
            } else {
                // An incomplete entry stays in the map and nothing older is touched.
                return;
            }
        }

        // Discard older picture data that never became complete
        Map<Long, PictureData> pictureDataMap = mTimestampToPictureDataMappingTable.headMap(pictureData.getTimeStamp(),
                true);
        // headMap(ts, true) is a live view of this and every older timestamp, so removing and
        // clearing through it change the backing map. Older entries are taken as never completing
        // and their images are closed. Example: entries at 100, 200 and 300 with 200 delivered
        // remove 200, discard 100 and keep 300.
        pictureDataMap.remove(pictureData.getTimeStamp());
        if (!pictureDataMap.isEmpty()) {
            for (PictureData anotherPictureData : pictureDataMap.values()) {
                synchronized (anotherPictureData) {
                    List<PictureData.ImageGroup> imageGroups = anotherPictureData.getImageGroups();
                    for (PictureData.ImageGroup imageGroup : imageGroups) {
                        imageGroup.closeImage();
                    }

                    CLog.e(TAG, "sendPictureCallback - %d imageGroups in pictureData(timestamp %d) are discarded",
                            imageGroups.size(), anotherPictureData.getTimeStamp());
                    imageGroups.clear();
                }
            }

            pictureDataMap.clear();
        }
    }

    /**
     * Rejects a null parameter set or one whose string form is empty with code 41, then applies it
     * to the device under mInterfaceLock; any failure there is wrapped with code 42.
     */
    private void setCameraParameter(SemCameraParameter rawParams) throws CamDeviceImplException {
        try {
            ConditionChecker.checkNotNull(rawParams, "params");
            ConditionChecker.checkNotEmpty(rawParams.toString(), "raw params");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }

        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setCameraParameter - rawParam " + rawParams.toString());

            try {
                SemCameraParameter.applyToCameraDevice(mCameraDevice, rawParams);
            } catch (Exception e) {
                throw new CamDeviceImplException(42, e);
            }
        }
    }

    /**
     * Starts the background, send-picture, send-thumbnail and send-session-callback threads and
     * builds a handler on each looper.
     */
    private void startBackgroundHandlerThread() {
        CLog.v(TAG, "startBackgroundHandlerThread");

        synchronized (mBackgroundHandlerThreadLock) {
            mBackgroundHandlerThread = new HandlerThread("Background Thread");
            mBackgroundHandlerThread.start();
            mBackgroundHandler = new Handler(mBackgroundHandlerThread.getLooper());

            mSendPictureHandlerThread = new HandlerThread("Send Picture Thread");
            mSendPictureHandlerThread.start();
            mSendPictureHandler = new Handler(mSendPictureHandlerThread.getLooper());

            mSendThumbnailHandlerThread = new HandlerThread("Send Thumbnail Thread");
            mSendThumbnailHandlerThread.start();
            mSendThumbnailHandler = new Handler(mSendThumbnailHandlerThread.getLooper());

            mSendSessionCallbackHandlerThread = new HandlerThread("Send SessionCallback Thread");
            mSendSessionCallbackHandlerThread.start();
            mSendSessionCallbackHandler = new Handler(mSendSessionCallbackHandlerThread.getLooper());
        }
    }

    /**
     * Stops each thread with quitSafely and waits for it; an interrupted wait falls back to
     * quit(). The fields are nulled in finally, which is what makes posting code see a null
     * handler afterwards.
     */
    private void stopBackgroundHandlerThread() {
        CLog.v(TAG, "stopBackgroundHandlerThread");

        synchronized (mBackgroundHandlerThreadLock) {
            if (mBackgroundHandlerThread != null) {
                mBackgroundHandlerThread.quitSafely();

                try {
                    mBackgroundHandlerThread.join();
                } catch (InterruptedException e) {
                    CLog.v(TAG, "stopBackgroundHandlerThread fail for backgroundThread - " + e);
                    mBackgroundHandlerThread.quit();
                } finally {
                    mBackgroundHandlerThread = null;
                    mBackgroundHandler = null;
                }
            }

            if (mSendPictureHandlerThread != null) {
                mSendPictureHandlerThread.quitSafely();

                try {
                    mSendPictureHandlerThread.join();
                } catch (InterruptedException e) {
                    CLog.v(TAG, "stopBackgroundHandlerThread fail for sendPictureHandlerThread - " + e);
                    mSendPictureHandlerThread.quit();
                } finally {
                    mSendPictureHandlerThread = null;
                    mSendPictureHandler = null;
                }
            }

            if (mSendThumbnailHandlerThread != null) {
                mSendThumbnailHandlerThread.quitSafely();

                try {
                    mSendThumbnailHandlerThread.join();
                } catch (InterruptedException e) {
                    CLog.v(TAG, "stopBackgroundHandlerThread fail for sendThumbnailHandlerThread - " + e);
                    mSendThumbnailHandlerThread.quit();
                } finally {
                    mSendThumbnailHandlerThread = null;
                    mSendThumbnailHandler = null;
                }
            }

            if (mSendSessionCallbackHandlerThread != null) {
                mSendSessionCallbackHandlerThread.quitSafely();

                try {
                    mSendSessionCallbackHandlerThread.join();
                } catch (InterruptedException e) {
                    CLog.v(TAG, "stopBackgroundHandlerThread fail for sendSessionCallbackHandlerThread - " + e);
                    mSendSessionCallbackHandlerThread.quit();
                } finally {
                    mSendSessionCallbackHandlerThread = null;
                    mSendSessionCallbackHandler = null;
                }
            }
        }
    }

    /**
     * Stops every image-reader thread the same way, then empties the map so no stale handler is
     * handed out.
     */
    private void stopImageReaderHandlerThread() {
        CLog.v(TAG, "stopImageReaderHandlerThread");

        synchronized (mImageReaderHandlerThreadLock) {
            for (ImageReaderHandlerType type : mImageReaderHandlerThreadMap.keySet()) {
                Pair<HandlerThread, Handler> item = mImageReaderHandlerThreadMap.get(type);

                HandlerThread thread = item.first;
                thread.quitSafely();

                try {
                    thread.join();
                } catch (InterruptedException e) {
                    CLog.e(TAG, "stopImageReaderHandlerThread fail for %s - %s", type, e);
                    thread.quit();
                }
            }

            mImageReaderHandlerThreadMap.clear();
        }
    }

    /**
     * Runs on the send-thumbnail thread: delivers the thumbnail unless its reader was closed
     * meanwhile or no callback was set, then closes the image in every case.
     */
    private class SendThumbnailRunnable implements Runnable {
        private final PictureData.ImageGroup mImageGroup;
        private final ThumbnailCallback mThumbnailCallback;

        private SendThumbnailRunnable(PictureData.ImageGroup imageGroup, ThumbnailCallback thumbnailCallback) {
            mImageGroup = imageGroup;
            mThumbnailCallback = thumbnailCallback;
        }

        @Override
        public void run() {
            BlockingImageReader reader = mImageGroup.getImageReader();
            // Holding the reader's monitor keeps close() from closing the reader during the
            // callback.
            synchronized (reader) {
                if (!reader.isClosed() && (mThumbnailCallback != null)) {
                    mThumbnailCallback.onThumbnailTaken(mImageGroup.getImageBuffer(), mCamCapability);
                }
            }

            mImageGroup.closeImage();
        }
    }

    /**
     * Runs on the send-picture thread: delivers to a PictureCallback or BurstPictureCallback,
     * chosen by instanceof, unless the reader was closed; the image is closed afterwards either
     * way.
     */
    private class SendPictureRunnable implements Runnable {
        private final PictureData.ImageGroup mImageGroup;
        private final Object mPictureCallback;
        private final boolean mHasThumbnailImage;

        private SendPictureRunnable(PictureData.ImageGroup imageGroup, Object pictureCallback,
                boolean hasThumbnailImage) {
            mImageGroup = imageGroup;
            mPictureCallback = pictureCallback;
            mHasThumbnailImage = hasThumbnailImage;
        }

        @Override
        public void run() {
            BlockingImageReader reader = mImageGroup.getImageReader();
            synchronized (reader) {
                if (!reader.isClosed()) {
                    if (mPictureCallback instanceof PictureCallback) {
                        ((PictureCallback) mPictureCallback).onPictureTaken(mImageGroup.getImageBuffer(), mCamCapability,
                                mHasThumbnailImage);
                    } else if(mPictureCallback instanceof BurstPictureCallback) {
                        ((BurstPictureCallback) mPictureCallback).onBurstPictureTaken(mImageGroup.getImageBuffer(),
                                mCamCapability, mHasThumbnailImage);
                    }
                }
            }

            mImageGroup.closeImage();
        }
    }

    /**
     * Runs on the send-picture thread: delivers the depth image unless the reader was closed or no
     * callback was set, then closes it.
     */
    private class SendPictureDepthRunnable implements Runnable {
        private final PictureData.ImageGroup mImageGroup;
        private final PictureDepthCallback mPictureDepthCallback;

        private SendPictureDepthRunnable(PictureData.ImageGroup imageGroup,
                PictureDepthCallback pictureDepthCallback) {
            mImageGroup = imageGroup;
            mPictureDepthCallback = pictureDepthCallback;
        }

        @Override
        public void run() {
            BlockingImageReader reader = mImageGroup.getImageReader();
            synchronized (reader) {
                if (!reader.isClosed() && (mPictureDepthCallback != null)) {
                    mPictureDepthCallback.onPictureDepth(mImageGroup.getImageBuffer(), mCamCapability);
                }
            }

            mImageGroup.closeImage();
        }
    }

    /**
     * Bound to the SessionStateCallback of one create call; it turns camera2 session events into
     * state changes on this device and posts the matching notice.
     */
    private class CaptureSessionStateCallback extends CameraCaptureSession.StateCallback {
        private final SessionStateCallback mSessionStateCallback;

        public CaptureSessionStateCallback(SessionStateCallback sessionStateCallback) {
            mSessionStateCallback = sessionStateCallback;
        }

        @Override
        public void onActive(CameraCaptureSession session) {
            CLog.d(TAG, "CameraCaptureSession StateCallback onActive " + session);
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            // mCaptureSession is cleared only when it is this session, so a late close of a
            // replaced session leaves the new one alone. The table lookup returns null when a
            // create call or close() already took the callback, so no second notice is sent.
            CLog.d(TAG, "CameraCaptureSession StateCallback onClosed " + session);

            SessionStateCallback sessionStateCallback;
            synchronized (mInterfaceLock) {
                if (session.equals(mCaptureSession)) {
                    mCaptureSession = null;
                }

                sessionStateCallback = mSessionStateCbMappingTable.remove(session);
            }
            // Session-keyed callbacks are dropped so nothing is sent for a closed session.
            mPictureCbMappingTable.remove(session);
            mThumbnailCbMappingTable.remove(session);
            mBurstPictureCbMappingTable.remove(session);
            mPictureDepthCbMappingTable.remove(session);

            // A framework close is reported to the user as onDisconnected.
            if (sessionStateCallback != null) {
                final SessionStateCallback callback = sessionStateCallback;
                Handler postHandler = mSendSessionCallbackHandler;
                if (postHandler != null) {
                    if (!postHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDisconnected(session);
                        }
                    })) {
                        CLog.e(TAG, "post SessionCallback(onClosed) fail - post fail");
                    }
                } else {
                    CLog.e(TAG, "post SessionCallback(onClosed) fail - postHandler is null");
                }
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            CLog.e(TAG, "CameraCaptureSession StateCallback onConfigureFailed " + session);

            // A failed configuration resolves the pending create call and clears the current
            // session before the failure is posted.
            synchronized (mInterfaceLock) {
                mLatestSessionStateCallback = null;

                mCaptureSession = null;
            }

            Handler postHandler = mSendSessionCallbackHandler;
            if (postHandler != null) {
                if (!postHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSessionStateCallback.onConfigureFailed(session);
                    }
                })) {
                    CLog.e(TAG, "post SessionCallback(onConfigureFailed) fail - post fail");
                }
            } else {
                CLog.e(TAG, "post SessionCallback(onConfigureFailed) fail - postHandler is null");
            }
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            synchronized (mInterfaceLock) {
                CLog.d(TAG, "CameraCaptureSession StateCallback onConfigured " + session);

                // Clearing the pending callback marks the create call as resolved, so close() will
                // report through the session table instead.
                mLatestSessionStateCallback = null;
                // A session configured after close() is neither stored nor reported.
                if (mIsClosed) {
                    CLog.e(TAG, "CameraCaptureSession StateCallback onConfigured - CamDevice is closed");
                    return;
                } else {
                    mCaptureSession = session;
                    mSessionStateCbMappingTable.put(session, mSessionStateCallback);
                }
            }

            Handler postHandler = mSendSessionCallbackHandler;
            if (postHandler != null) {
                if (!postHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSessionStateCallback.onConfigured(session);
                    }
                })) {
                    CLog.e(TAG, "post SessionCallback(onConfigured) fail - post fail");
                }
            } else {
                CLog.e(TAG, "post SessionCallback(onConfigured) fail - postHandler is null");
            }
        }

        @Override
        public void onReady(CameraCaptureSession session) {
            CLog.d(TAG, "CameraCaptureSession StateCallback onReady " + session);
        }

        @Override
        public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
            CLog.v(TAG, "CameraCaptureSession StateCallback onSurfacePrepared - session %s, surface %s", session,
                    surface);
        }
    }

    /**
     * Forwards device lifecycle events to mStateCallback; onOpened first applies startup
     * parameters and stores the device.
     */
    private class CameraDeviceStateCallbacks extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            CLog.d(TAG, "CameraDeviceStateCallbacks onOpened - cameraDevice " + cameraDevice);
            SemCameraParameter.Builder builder = SemCameraParameter.createBuilder();
            // The first-entrance flag is sent on every open; a second flag is added only when the
            // context's package name equals the one tested below.
            builder.setParameter(SemCameraParameter.INFO_FIRST_ENTRANCE,
                    true);
            if (Objects.equals(mContext.getPackageName(), "com.sec.android.app.camera")) {
                builder.setParameter(SemCameraParameter.INFO_SAMSUNG_CAMERA,
                        true);
            }
            // A failure to apply these parameters is logged and opening continues.
            try {
                SemCameraParameter.applyToCameraDevice(cameraDevice, builder.build());
            } catch (Exception e) {
                CLog.e(TAG, "SemCameraParameter applyToCameraDevice is failed " + e);
            }
            synchronized (mInterfaceLock) {
                // The device is stored before the state callback fires, so a caller reacting to
                // onCameraDeviceOpened can create a session at once.
                mCameraDevice = cameraDevice;
            }
            mStateCallback.onCameraDeviceOpened(CamDeviceImpl.this);
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            CLog.d(TAG, "CameraDeviceStateCallbacks onDisconnected - cameraDevice " +
                    cameraDevice);
            mStateCallback.onCameraDeviceDisconnected(CamDeviceImpl.this);
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            CLog.e(TAG, "CameraDeviceStateCallbacks onError - cameraDevice %s, error %d",
                    cameraDevice, error);
            mStateCallback.onCameraDeviceError(CamDeviceImpl.this, error);
        }

        @Override
        public void onClosed(CameraDevice cameraDevice) {
            CLog.d(TAG, "CameraDeviceStateCallbacks onClosed - cameraDevice " + cameraDevice);
            mStateCallback.onCameraDeviceClosed(CamDeviceImpl.this);
        }
    }

    /**
     * Collects what is known for one sensor timestamp: the capture result, the request's
     * CallbackHolder and the images received so far. Whichever piece arrives first creates it;
     * later additions and delivery synchronize on the instance.
     */
    private static class PictureData {

        private final List<ImageGroup> mImageGroups = new ArrayList<>();

        private CallbackHolder<?> mCallbackHolder;
        private CaptureResult mCaptureResult;
        private long mTimeStamp;
        private boolean mHasThumbnailImage;

        PictureData(CaptureResult captureResult, CallbackHolder<?> callbackHolder) {
            setCaptureMetaData(captureResult, callbackHolder);
        }

        /**
         * Built from an image that arrived before its result; mTimeStamp stays 0 until
         * setCaptureMetaData runs, and sendPictureCallback reads it only after isFullData, which
         * requires the result.
         */
        PictureData(BlockingImageReader imageReader, Image image,
                ImageBuffer imageBuffer, int type) {
            addImageGroup(imageReader, image, imageBuffer, type);
        }

        /**
         * The new group is stamped with the current capture result, which is null if the result
         * has not arrived; setCaptureMetaData stamps every group later.
         */
        void addImageGroup(BlockingImageReader imageReader, Image image,
                ImageBuffer imageBuffer, int type) {
            if (ImageGroup.TYPE_THUMBNAIL == type) {
                mHasThumbnailImage = true;
            }
            ImageGroup imageGroup = new ImageGroup(imageReader, image,
                    imageBuffer, type);
            imageGroup.setCaptureResult(mCaptureResult);
            mImageGroups.add(imageGroup);
        }

        CallbackHolder<?> getCallbackHolder() {
            return mCallbackHolder;
        }

        CaptureResult getCaptureResult() {
            return mCaptureResult;
        }

        List<ImageGroup> getImageGroups() {
            return mImageGroups;
        }

        long getTimeStamp() {
            return mTimeStamp;
        }

        boolean hasThumbnailImage() {
            return mHasThumbnailImage;
        }

        /**
         * Example: a holder with target count 3 (picture, thumbnail, depth) becomes full only once
         * the result and all three images are in; with two images it stays pending.
         */
        boolean isFullData() {
            return mCaptureResult != null &&
                    mCallbackHolder != null &&
                    mCallbackHolder.getTargetCount() == mImageGroups.size();
        }

        /**
         * Stores the result and holder, takes the timestamp from the result (0 if absent) and
         * pushes the result into every image already held.
         */
        void setCaptureMetaData(CaptureResult captureResult, CallbackHolder<?> callbackHolder) {
            mCaptureResult = captureResult;
            mCallbackHolder = callbackHolder;
            Long timestampLong = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);
            mTimeStamp = timestampLong != null ? timestampLong : 0;

            for (ImageGroup imageGroup : mImageGroups) {
                imageGroup.setCaptureResult(captureResult);
            }
        }

        /**
         * One received image with its owning reader and buffer; its type picks the delivery path
         * in sendPictureCallback.
         */
        private static class ImageGroup {

            private final BlockingImageReader mBlockingImageReader;
            private final int mType;
            private final Image mImage;
            private final ImageBuffer mImageBuffer;

            private static CLog.Tag TAG = new CLog.Tag(ImageGroup.class.getSimpleName());
            /**
             * Type values match the case labels in sendPictureCallback and the last argument the
             * image listeners pass.
             */
            private static final int TYPE_PICTURE = 0;
            private static final int TYPE_THUMBNAIL = 1;
            private static final int TYPE_DEPTH = 2;

            private ImageGroup(BlockingImageReader imageReader, Image image,
                    ImageBuffer imageBuffer, int type) {
                mBlockingImageReader = imageReader;
                mImage = image;
                mImageBuffer = imageBuffer;
                mType = type;
            }

            /**
             * Closes through the owning blocking reader; an IllegalArgumentException is logged
             * instead of thrown, so a failed close does not stop the surrounding loop.
             */
            private void closeImage() {
                try {
                    mBlockingImageReader.closeImage(mImage);
                } catch (IllegalArgumentException e) {
                    CLog.e(TAG, "closeImage fail - " + e);
                }
            }

            private ImageBuffer getImageBuffer() {
                return mImageBuffer;
            }

            private BlockingImageReader getImageReader() {
                return mBlockingImageReader;
            }

            private int getType() {
                return mType;
            }

            /**
             * Attaches the result to the buffer handed to the user callback.
             */
            private void setCaptureResult(CaptureResult captureResult) {
                mImageBuffer.setCaptureResult(captureResult);
            }
        }
    }

    /**
     * Helper class to group capture requests with {@link CaptureRequest.Builder} and other metadata
     */
    private static class CaptureRequestGroup {

        /**
         * Built requests in slot order, one per slot; this is what setRepeatingBurst receives.
         */
        final List<CaptureRequest> requestList;

        // CaptureRequestMetaData : CaptureRequest mapping information with request group
        final List<CaptureRequestMetaData> requestMetaDataList;

        /**
         * Usage values key both the builder map and each slot's target map; when a slot has
         * several usages, picture beats record, which beats preview.
         */
        static final int USAGE_PREVIEW = 0;
        static final int USAGE_PICTURE = 1;
        static final int USAGE_RECORD = 2;

        /**
         * Placement policies for spreading each target's requests over the slots.
         */
        static final int POLICY_DISPERSION = 0;
        static final int POLICY_CONCENTRATION = 1;

        private CaptureRequestGroup(List<CaptureRequest> requestList,
                List<CaptureRequestMetaData> requestMetaDataList) {
            this.requestList = requestList;
            this.requestMetaDataList = requestMetaDataList;
        }

        // Builds one request per slot, up to the largest target request count.
        // Dispersion spreads each target's requests evenly over the slots,
        // concentration puts them into the first slots.
        static CaptureRequestGroup createCaptureRequestGroup(List<CaptureRequestBuilder> builderList,
                List<CaptureRequestTarget> requestTargetList, int policy, long buildNumber, boolean isHighSpeed) {
            // Failures raised in this method are IllegalArgumentExceptions, which the callers
            // catch and wrap.
            ConditionChecker.checkNotEmpty(builderList, "builderList");
            ConditionChecker.checkNotEmpty(requestTargetList, "requestTargetList");

            // extract request info
            int maxRequestCount = 0;
            for (CaptureRequestTarget requestTarget : requestTargetList) {
                if (requestTarget == null) {
                    throw new IllegalArgumentException("createCaptureRequestGroup fail - request target in requestTargetList is null");
                }

                // Counts below 1 are rejected, so callers add a target only when its count is
                // above 0.
                if (requestTarget.mRequestCount < 1) {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                            "createCaptureRequestGroup fail - request target(usage: %d) count less than 1", requestTarget.mUsage));
                }

                // The slot count is the largest request count among the targets.
                maxRequestCount = maxRequestCount < requestTarget.mRequestCount ?
                        requestTarget.mRequestCount : maxRequestCount;
            }

            // create capture request metadata
            // maxRequestCount is used because final request list depends on this list
            List<CaptureRequestMetaData> requestMetaDataList = new ArrayList<>(maxRequestCount);
            for (int i = 0; i < maxRequestCount; ++i) {
                requestMetaDataList.add(new CaptureRequestMetaData());
            }

            // extract builder info
            SparseArray<CaptureRequest.Builder> builderMap = new SparseArray<>();
            for (CaptureRequestBuilder builder : builderList) {
                if (builder == null) {
                    throw new IllegalArgumentException("createCaptureRequestGroup fail - builder is null in builderList");
                }
                // A later builder with the same usage replaces an earlier one.
                builderMap.put(builder.mUsage, builder.mBuilder);
            }

            // request to metaData mapping
            switch (policy) {
                case POLICY_DISPERSION: {
                    for (CaptureRequestTarget requestTarget : requestTargetList) {
                        int requestCount = requestTarget.mRequestCount;
                        // offset is maxRequestCount / requestCount with integer division, and
                        // index = i × offset stays below maxRequestCount. Example: max 4, count 2
                        // give offset 2 and slots 0 and 2; max 3, count 2 give offset 1 and slots
                        // 0 and 1.
                        int offset = maxRequestCount / requestCount;
                        for (int i = 0, index = 0; i < requestCount; ++i, index += offset) {
                            requestMetaDataList.get(index).putRequestTarget(requestTarget.mUsage, requestTarget);
                        }
                    }
                    break;
                }
                // Concentration fills slots 0 to requestCount - 1 for each target.
                case POLICY_CONCENTRATION: {
                    for (CaptureRequestTarget requestTarget : requestTargetList) {
                        int requestCount = requestTarget.mRequestCount;
                        for (int i = 0; i < requestCount; ++i) {
                            requestMetaDataList.get(i).putRequestTarget(requestTarget.mUsage, requestTarget);
                        }
                    }
                    break;
                }
                default: {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                            "createCaptureRequestGroup fail - policy(%d) is not supported", policy));
                }
            }

            // make a request list
            List<CaptureRequest> requestList = new ArrayList<>();
            for (CaptureRequestMetaData requestMetaData : requestMetaDataList) {
                // Preview is the default; a picture target wins over a record target, which wins
                // over preview.
                int usage = USAGE_PREVIEW; // default = preview

                // have a picture ? or have a record ?
                if (requestMetaData.getTargetCount(USAGE_PICTURE) > 0) {
                    usage = USAGE_PICTURE;
                } else if (requestMetaData.getTargetCount(USAGE_RECORD) > 0) {
                    usage = USAGE_RECORD;
                }

                // A slot whose chosen usage has no builder fails the whole group, for example a
                // record target with only a preview builder.
                CaptureRequest.Builder builder = builderMap.get(usage);
                if (builder == null) {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                            "createCaptureRequestGroup fail - can't find captureRequest builder for usage(%d)", usage));
                }

                // Every slot holds at least the target with the largest count, since under either
                // policy that target fills every slot, so no request is built without a surface.
                List<Surface> targetList = requestMetaData.getTargets();
                for (Surface target : targetList) {
                    builder.addTarget(target);
                }

                // The high-speed flag is set only around this build and cleared right after, so
                // the shared builder leaves this method as it entered.
                if (isHighSpeed) {
                    try {
                        METHOD_SET_PART_OF_CHS_REQUEST_LIST.invoke(builder, true);
                    } catch (InvocationTargetException e) {
                        throw new IllegalArgumentException(String.format(Locale.UK, "createCaptureRequestGroup fail - can't set chs flag for highSpeed request list : %s", e.getTargetException()));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(String.format(Locale.UK, "createCaptureRequestGroup fail - can't set chs flag for highSpeed request list : %s", e));
                    }
                }

                // The same build number goes into every request of the group; it stays on the
                // builder afterwards and is overwritten by the next group.
                SemCaptureRequest.set(builder,
                        SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER, buildNumber);
                // build() snapshots the builder, so removing the targets below does not change the
                // built request.
                requestList.add(builder.build());

                if (isHighSpeed) {
                    try {
                        METHOD_SET_PART_OF_CHS_REQUEST_LIST.invoke(builder, false);
                    } catch (InvocationTargetException e) {
                        throw new IllegalArgumentException(String.format(Locale.UK, "createCaptureRequestGroup fail - can't set chs flag for highSpeed request list : %s", e.getTargetException()));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(String.format(Locale.UK, "createCaptureRequestGroup fail - can't set chs flag for highSpeed request list : %s", e));
                    }
                }

                // restore builder status
                for (Surface target : targetList) {
                    // Targets are removed so the shared builder holds no surfaces between groups.
                    builder.removeTarget(target);
                }
            }
            return new CaptureRequestGroup(requestList, requestMetaDataList);
        }

        @Override
        public String toString() {
            // Lists each slot's summary in brackets and deletes the trailing space.
            StringBuilder builder = new StringBuilder(String.format(Locale.UK, "%s - ", getClass().getSimpleName()));
            if (requestMetaDataList.isEmpty()) {
                builder.append("empty");
            } else {
                for (CaptureRequestMetaData metaData : requestMetaDataList) {
                    builder.append(String.format(Locale.UK, "[%s] ", Objects.toString(metaData)));
                }
                builder.delete(builder.length() - 1, builder.length());
            }
            return builder.toString();
        }

        /**
         * Pairs a shared builder with the usage it serves.
         */
        static class CaptureRequestBuilder {

            private final CaptureRequest.Builder mBuilder;
            private final int mUsage;

            CaptureRequestBuilder(CaptureRequest.Builder builder, int usage) {
                mBuilder = builder;
                mUsage = usage;
            }
        }

        // CaptureRequestTarget contains usage spec and output target
        static class CaptureRequestTarget {

            /**
             * One output surface with its usage and how many requests of the group should target
             * it.
             */
            private final Surface mTarget;
            private final int mUsage;
            private final int mRequestCount;

            CaptureRequestTarget(Surface target, int usage, int requestCount) {
                mTarget = target;
                mUsage = usage;
                mRequestCount = requestCount;
            }
        }

        /**
         * CaptureRequestMetaData contain CaptureRequestTargets. It is possible to have more than one
         * CaptureRequestTarget with same usage flag
         */
        static class CaptureRequestMetaData {

            /**
             * Usage to targets in one slot; a usage may hold several targets, such as the preview
             * surface and the preview-callback reader both under usage 0.
             */
            private final SparseArray<List<CaptureRequestTarget>> mTargetMap = new SparseArray<>();

            private CaptureRequestMetaData() {
            }

            @Override
            public String toString() {
                return String.format(Locale.UK, "%s - totalUsage: %d, targetCount %d",
                        getClass().getSimpleName(), getTotalUsage(), getTargetCount());
            }

            /**
             * Total number of targets over all usages in this slot.
             */
            private int getTargetCount() {
                int count = 0;
                for (int i = 0; i < mTargetMap.size(); ++i) {
                    count += mTargetMap.valueAt(i).size();
                }
                return count;
            }

            /**
             * 0 when the usage has no list.
             */
            private int getTargetCount(int usage) {
                List<CaptureRequestTarget> targetList = mTargetMap.get(usage);
                return targetList != null ? targetList.size() : 0;
            }

            /**
             * Flattens all surfaces in ascending usage order, since SparseArray keeps keys sorted.
             */
            private List<Surface> getTargets() {
                List<Surface> target = new ArrayList<>();
                for (int i = 0; i < mTargetMap.size(); i++) {
                    List<CaptureRequestTarget> targetList = mTargetMap.valueAt(i);
                    for (CaptureRequestTarget captureRequestTarget : targetList) {
                        target.add(captureRequestTarget.mTarget);
                    }
                }
                return target;
            }

            /**
             * ORs the usage keys present. Example: usages 0 and 2 give 2, usages 1 and 2 give 3.
             */
            private int getTotalUsage() {
                int totalUsage = 0;
                for (int i = 0; i < mTargetMap.size(); i++) {
                    totalUsage |= mTargetMap.keyAt(i);
                }
                return totalUsage;
            }

            /**
             * Appends to the usage's list, creating the list on first use.
             */
            private void putRequestTarget(int usage, CaptureRequestTarget captureRequestTarget) {
                List<CaptureRequestTarget> targetList = mTargetMap.get(usage);
                if (targetList != null) {
                    targetList.add(captureRequestTarget);
                } else {
                    targetList = new ArrayList<>();
                    targetList.add(captureRequestTarget);
                    mTargetMap.put(usage, targetList);
                }
            }
        }
    }
}
