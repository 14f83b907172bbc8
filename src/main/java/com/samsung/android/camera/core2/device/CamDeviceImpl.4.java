package com.samsung.android.camera.core2.device;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.callbackutil.CallbackForwarder;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CamDeviceImpl extends CamDevice {

    public interface SessionStateCallback {
        void onConfigured(CameraCaptureSession cameraCaptureSession);

        void onConfigureFailed(CameraCaptureSession cameraCaptureSession);

        void onDisconnected(CameraCaptureSession cameraCaptureSession);

        void onDeviceClosed(CameraCaptureSession cameraCaptureSession);
    }

    private static Constructor<?> CONSTRUCTOR_OUTPUT_CONFIGURATION;
    private static Constructor<?> CONSTRUCTOR_DEFERRED_OUTPUT_CONFIGURATION;
    private static Method METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION;
    private static Method METHOD_SET_PART_OF_CHS_REQUEST_LIST;

    static {
        // If any lookup below throws, every field assigned after it stays null, so a missing first
        // constructor also leaves the later members unset.
        try {
            CONSTRUCTOR_OUTPUT_CONFIGURATION = OutputConfiguration.class.getConstructor(
                    int.class, Surface.class, int.class, int.class);
            CONSTRUCTOR_DEFERRED_OUTPUT_CONFIGURATION = OutputConfiguration.class.getConstructor(
                    Size.class, Class.class, int.class);

            // These members are not public, so they are looked up with getDeclaredMethod and need
            // setAccessible before they can be invoked.
            METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION =
                    CameraDevice.class.getDeclaredMethod("createConstrainedHighSpeedCaptureSessionByOutputConfigurations",
                            List.class, CameraCaptureSession.StateCallback.class, Handler.class);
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
     * False when the reader or size is null; otherwise only width and height must match, and the
     * format is not checked.
     */
    private static boolean checkBlockingImageReader(BlockingImageReader blockingImageReader,
            Size size) {
        return blockingImageReader != null && size != null
                && blockingImageReader.getWidth() == size.getWidth()
                && blockingImageReader.getHeight() == size.getHeight();
    }

    /**
     * Same as the size-only check, but the format must also match. A null format gives false, so
     * the Integer is never unboxed while null.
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

    /**
     * False when the reader or size is null. For example, a 1920x1080 reader matches new
     * Size(1920, 1080) whatever its format.
     */
    private static boolean checkImageReader(ImageReader imageReader, Size size) {
        return imageReader != null && size != null
                && imageReader.getWidth() == size.getWidth()
                && imageReader.getHeight() == size.getHeight();
    }

    private final CLog.Tag TAG;

    private final Context mContext;

    // Camera Info
    private final String mId;
    private final CamCapability mCamCapability;

    // Lock
    private final Object mInterfaceLock = new Object();

    private final StateCallback mStateCallback;

    private CameraDevice mCameraDevice;

    /**
     * This plain HashMap is read and changed only under mInterfaceLock, unlike the concurrent maps
     * below.
     */
    private final Map<CameraCaptureSession, SessionStateCallback> mSessionStateCbMappingTable = new HashMap<>();
    private final Map<ImageReader, BlockingImageReader> mBlockingImageReaderMap = new ConcurrentHashMap<>();
    private final Map<ImageReader, PreviewCallback> mPreviewCbMappingTable = new ConcurrentHashMap<>();
    private final Map<ImageReader, PreviewDepthCallback> mPreviewDepthCbMappingTable =
            new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, PictureCallback> mPictureCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, ThumbnailCallback> mThumbnailCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, BurstPictureCallback> mBurstPictureCbMappingTable =
            new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, PictureDepthCallback> mPictureDepthCbMappingTable =
            new ConcurrentHashMap<>();
    private final Map<Integer, PreviewStateCallback> mPreviewStateCbMappingTable =
            new ConcurrentHashMap<>();
    private final Map<Integer, RecordStateCallback> mRecordStateCbMappingTable =
            new ConcurrentHashMap<>();

    /**
     * The stopped state is kept as one instance so that close and closeCaptureSession can return
     * to it without creating a new object.
     */
    private final CamDeviceImplRepeatingState mRepeatingStopped = new CamDeviceImplRepeatingStateStopped(this);
    private CamDeviceImplRepeatingState mRepeatingState = mRepeatingStopped;

    private Surface mPreviewSurface;
    private Size mPreviewSurfaceSize;
    private Class<?> mPreviewSurfaceSource;
    private OutputConfiguration mDeferredPreviewOutputConfiguration;
    private Surface mRecordSurface;

    private ImageReader mPreviewImageReader;
    private BlockingImageReader mFirstPictureImageReader;
    private BlockingImageReader mSecondPictureImageReader;
    private BlockingImageReader mThumbnailImageReader;
    private BlockingImageReader mPictureDepthImageReader;
    private ImageReader mPreviewDepthImageReader;

    private CameraCaptureSession mCaptureSession;

    private Handler mSendSessionCallbackHandler;
    // Internal
    private boolean mIsClosed = false;
    /**
     * Used by close when no session was created, so the pending session callback still receives
     * onDeviceClosed.
     */
    private SessionStateCallback mLatestSessionStateCallback;

    /**
     * context, callback and camCapability must be non-null; otherwise CamDeviceImplException with
     * code 41 wraps the IllegalArgumentException.
     */
    public CamDeviceImpl(Context context, CamDevice.StateCallback callback, CamCapability camCapability,
            Handler handler) throws CamDeviceImplException {
        TAG = new CLog.Tag(CamDeviceImpl.class.getSimpleName() + "-" + camCapability.getCameraId());
        try {
            ConditionChecker.checkNotNull(context, "context");
            ConditionChecker.checkNotNull(callback, "callback");
            ConditionChecker.checkNotNull(camCapability, "camCapability");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }
        mContext = context;
        mCamCapability = camCapability;
        mId = camCapability.getCameraId();
        // Without a handler, state callbacks go to the current thread's looper, else the main looper
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
                if (looper == null) {
                    throw new CamDeviceImplException(41, "No handler given, and current thread has no looper!");
                }
            }
            handler = new Handler(looper);
        }
        // Device state callbacks are forwarded through this handler, so they run on its looper.
        mStateCallback = CallbackForwarder.CamDeviceStateCallbackForwarder.newInstance(callback, handler);
        startBackgroundHandlerThread();
    }

    /**
     * Preview surface for a deferred output. A session must be open (code 1) and a deferred
     * preview configuration must exist (code 21).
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
            // The surface is only stored here; it is not attached to the session in this method.
            mPreviewSurface = previewSurface;
        }
    }

    public int applySettings() throws CamDeviceImplException, CamAccessException {
        // The current repeating state decides how settings are applied; in the stopped state this
        // call goes to the stopped implementation.
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.applySettings();
            CLog.d(TAG, "applySettings -  sequenceId " + sequenceId);
            return sequenceId;
        }
    }

    public void cancelAutoFocus() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.cancelAutoFocus();
            CLog.d(TAG, "cancelAutoFocus - sequenceId " + sequenceId);
        }
    }

    public void cancelAutoFocusAndPrecapture() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.cancelAutoFocusAndPrecapture();
            CLog.d(TAG, "cancelAutoFocusAndPrecapture - sequenceId " + sequenceId);
        }
    }

    public void cancelPrecapture() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            final int sequenceId = mRepeatingState.cancelPrecapture();
            CLog.d(TAG, "cancelPrecapture - sequenceId " + sequenceId);
        }
    }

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

            // Repeating requests are switched to the stopped state before the session or device is
            // closed, so no new request targets a closing device.
            setRepeatingState(mRepeatingStopped);

            // An open session hands over its callback and drops it from the table, so the callback
            // gets onDeviceClosed once. With no session, the latest callback is told with a null
            // session.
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

            // onDeviceClosed is posted to the session callback handler rather than called here, so
            // client code never runs while mInterfaceLock is held.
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

            // The device is closed before the readers below, so it stops producing buffers into
            // them first.
            if (mCameraDevice != null) {
                mCameraDevice.close();
            }

            mPreviewSurface = null;
            mPreviewSurfaceSize = null;
            mPreviewSurfaceSource = null;
            mDeferredPreviewOutputConfiguration = null;
            mRecordSurface = null;
            if (mPreviewImageReader != null) {
                // Each reader is closed while holding its own monitor, so an image handler that
                // also locks the reader finishes before the reader goes away.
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
                    // The blocking map is keyed by the wrapped ImageReader, not the wrapper, so
                    // the entry is removed through getOriginImageReader.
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

        // These maps are concurrent, so they are cleared outside mInterfaceLock.
        mPreviewStateCbMappingTable.clear();
        mRecordStateCbMappingTable.clear();
        mPictureCbMappingTable.clear();
        mThumbnailCbMappingTable.clear();
        mBurstPictureCbMappingTable.clear();
        mPictureDepthCbMappingTable.clear();
        // The handler threads are stopped last, after every reader that posts to them has been
        // closed.
        stopImageReaderHandlerThread();
        stopBackgroundHandlerThread();
    }

    /**
     * Throws code 1 when no session is open.
     */
    public void closeCaptureSession() throws CamDeviceImplException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "closeCaptureSession");
            if (mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            }
            // Repeating requests are stopped before the session is closed. The deferred preview
            // configuration is cleared because it belongs to this session and cannot be reused by
            // the next one.
            setRepeatingState(mRepeatingStopped);
            mCaptureSession.close();
            mCaptureSession = null;
            mDeferredPreviewOutputConfiguration = null;
        }
    }
}
