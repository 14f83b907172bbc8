package com.samsung.android.camera.core2.device;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.ImageBuffer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CamDeviceImpl extends CamDevice {
    private static Method METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION;
    private final CLog.Tag TAG;
    private final CamCapability mCamCapability;
    private final String mId;
    private final Object mInterfaceLock = new Object();
    private Handler mBackgroundHandler;
    private Handler mSendSessionCallbackHandler;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private final CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDeviceStateCallbacks();
    private Surface mPreviewSurface;
    private Size mPreviewSurfaceSize;
    private Class<?> mPreviewSurfaceSource;
    private Surface mRecordSurface;
    private SessionModes mSessionMode = SessionModes.SESSION_MODE_DEFAULT;
    private OutputConfiguration mDeferredPreviewOutputConfiguration;
    private final List<OutputConfiguration> mOutputConfigurationList = new ArrayList<>();
    private CamDeviceImplRepeatingState mRepeatingState = mRepeatingStopped;
    private CaptureStates mCaptureState = CaptureStates.CAPTURE_IDLE;
    public interface SessionStateCallback {
        void onConfigured(CameraCaptureSession captureSession);
        void onConfigureFailed(CameraCaptureSession captureSession);
        void onDeviceClosed(CameraCaptureSession captureSession);
        void onDisconnected(CameraCaptureSession captureSession);
    }
    private SessionStateCallback mLatestSessionStateCallback;
    private final Map<CameraCaptureSession, SessionStateCallback> mSessionStateCbMappingTable = new HashMap<>();
    private PreviewStateCallback mLatestPreviewStateCallback;
    private final Map<ImageReader, BlockingImageReader> mBlockingImageReaderMap = new ConcurrentHashMap<>();
    private ImageReader mPreviewImageReader;
    private BlockingImageReader mFirstPictureImageReader;
    private BlockingImageReader mSecondPictureImageReader;
    private BlockingImageReader mThumbnailImageReader;
    private ImageReader mPreviewDepthImageReader;
    private BlockingImageReader mPictureDepthImageReader;

    private final SparseArray<Boolean> mRepeatingRequestSequenceIdMap = new SparseArray<>();
    public interface PreviewCallback {
        void onPreviewFrame(Image image, CamCapability camCapability);
    }
    private final Map<ImageReader, PreviewCallback> mPreviewCbMappingTable = new ConcurrentHashMap<>();
    public interface PreviewDepthCallback {
        void onPreviewDepth(Image image, CamCapability camCapability);
    }
    private final Map<ImageReader, PreviewDepthCallback> mPreviewDepthCbMappingTable = new ConcurrentHashMap<>();
    public interface PictureCallback {
        void onPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability, boolean captureResultReceived);
        void onShutter();
        void onError(CaptureFailure failure);
    }
    private final Map<CameraCaptureSession, PictureCallback> mPictureCbMappingTable = new ConcurrentHashMap<>();
    public interface ThumbnailCallback {
        void onThumbnailTaken(ImageBuffer imageBuffer, CamCapability camCapability);
    }
    private final Map<CameraCaptureSession, ThumbnailCallback> mThumbnailCbMappingTable = new ConcurrentHashMap<>();
    public interface BurstPictureCallback {
        void onBurstRequestApplied(int requestIndex);
        void onBurstPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability, boolean captureResultReceived);
        void onBurstRequestRemoved(int requestIndex);
        void onBurstRequestError(int requestIndex);
    }
    private final Map<CameraCaptureSession, BurstPictureCallback> mBurstPictureCbMappingTable = new ConcurrentHashMap<>();
    public interface PictureDepthCallback {
        void onPictureDepth(ImageBuffer imageBuffer, CamCapability camCapability);
    }
    private final Map<CameraCaptureSession, PictureDepthCallback> mPictureDepthCbMappingTable = new ConcurrentHashMap<>();
    private final Map<Integer, PreviewStateCallback> mPreviewStateCbMappingTable = new ConcurrentHashMap<>();

    private enum ImageReaderHandlerType {
        PREVIEW,
        PREVIEW_DEPTH,
        PICTURE,
        SECOND_PICTURE,
        THUMBNAIL,
        PICTURE_DEPTH
    }

    enum SessionModes {
        SESSION_MODE_DEFAULT,
        SESSION_MODE_HIGH_SPEED
    }

    public enum CaptureStates {
        CAPTURE_IDLE,
        CAPTURING
    }

    public void createHighSpeedCaptureSession(CamDeviceImplSessionParam sessionParam)
            throws CamDeviceImplException, CamAccessException {
        // check inputs
        try {
            ConditionChecker.checkNotNull(sessionParam, "sessionParam");
            ConditionChecker.checkNotNull(sessionParam.callback, "sessionParam.callback");
        } catch (IllegalArgumentException e) {
            // Null inputs are reported as CamDeviceImplException code 41 rather than as
            // IllegalArgumentException.
            throw new CamDeviceImplException(41, e);
        }
        sessionParam.dump();

        // All teardown and setup happens under mInterfaceLock so no other interface call sees
        // half-released readers or a partly built output list.
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "createHighSpeedCaptureSession");

            // clear
            if (getRepeatingState().getId() != 0) {
                // A failed stopRepeating is only logged, so teardown and session creation still go
                // ahead; a stale repeating request is dropped anyway when the device gets a new
                // session.
                try {
                    stopRepeating();
                } catch (Exception e) {
                    CLog.e(TAG, "createHighSpeedCaptureSession - stopRepeating is failed : " + e);
                }
            }
            if (mCaptureSession != null) {
                // The old session's callback is removed from the table before onDisconnected is
                // posted, so later lookups by the old session find nothing and it is notified at
                // most once through this path.
                final SessionStateCallback oldSessionCallback = mSessionStateCbMappingTable.remove(mCaptureSession);
                // The session is copied into a final local because the posted Runnable runs later
                // on another thread, after mCaptureSession may already point at the new session.
                final CameraCaptureSession oldCaptureSession = mCaptureSession;
                if (oldSessionCallback != null) {
                    Handler sendSessionCallbackHandler = mSendSessionCallbackHandler;
                    if (sendSessionCallbackHandler != null) {
                        // Handler.post returns false when the handler's looper is exiting, so
                        // onDisconnected is then never delivered and only the log records it.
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
                // Locking the reader serializes the close with any code that also locks on this
                // reader, such as its image listener, so a frame is not read from a closed reader.
                synchronized (mPreviewImageReader) {
                    CLog.v(TAG, "createHighSpeedCaptureSession - close previewImageReader");
                    // The callback entry is removed before close so no preview frame is routed
                    // through a reader that is about to become invalid.
                    mPreviewCbMappingTable.remove(mPreviewImageReader);
                    mPreviewImageReader.close();
                    mPreviewImageReader = null;
                }
            }
            // The preview reader is built only when both size and the surface-count value are
            // present; otherwise no preview callback output is added to the session.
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
            // The depth and picture readers are closed here but not recreated: a high-speed
            // session has only preview, record and optional preview-callback outputs.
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
                    // The map is keyed by the underlying ImageReader, so the entry is removed
                    // through getOriginImageReader() rather than the wrapper itself.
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
            // The output list is rebuilt from scratch each time; anything left from a previous
            // session would otherwise be configured again.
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

            // Parameters are applied before the session is requested so the first requests built
            // for it see them.
            setCameraParameter(sessionParam.cameraParameter);

            try {
                CLog.v(TAG, "createConstrainedHighSpeedCaptureSessionByOutputConfigurations S");
                // The constrained high-speed session is created through a reflected Method taking
                // a list of OutputConfigurations; invoke with a null target would fail if
                // mCameraDevice is null, and that is reported as error 42.
                METHOD_CREATE_HIGHSPEED_CAPTURE_SESSION_BY_OUTPUTCONFIGURATION
                        .invoke(mCameraDevice, mOutputConfigurationList,
                        new CaptureSessionStateCallback(sessionParam.callback),
                        mBackgroundHandler);
                CLog.v(TAG, "createConstrainedHighSpeedCaptureSessionByOutputConfigurations E");
                // The mode is set only after invoke returns without throwing; if creation throws,
                // mSessionMode keeps its previous value.
                mSessionMode = SessionModes.SESSION_MODE_HIGH_SPEED;
            } catch (InvocationTargetException e) {
                throw new CamDeviceImplException(42, e.getTargetException());
            } catch (Exception e) {
                throw new CamDeviceImplException(42, e);
            }
            // Reached only on success, so mLatestSessionStateCallback never names the callback of
            // a session that failed to be requested.
            mLatestSessionStateCallback = sessionParam.callback;
        }
    }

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

    public CameraDevice.StateCallback getCameraDeviceStateCallback() {
        return mCameraDeviceStateCallback;
    }

    public CaptureStates getCaptureState() {
        return mCaptureState;
    }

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

    public int restartPreviewRepeating() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "restartPreviewRepeating");
            return mRepeatingState.restartPreviewRepeating();
        }
    }

    /**
     * The callback is bound to the session current at call time; a null callback or no session
     * leaves the table unchanged, and the map is written outside mInterfaceLock because it is
     * concurrent.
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
     * Preview callbacks are keyed by reader rather than session, so this must be called after a
     * session creates mPreviewImageReader; a later session's new reader drops the binding.
     */
    public void setPreviewCallback(PreviewCallback callback) {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setPreviewCallback - callback " + callback);
            if (mPreviewImageReader != null && callback != null) {
                mPreviewCbMappingTable.put(mPreviewImageReader, callback);
            }
        }
    }

    public void setPreviewDepthCallback(PreviewDepthCallback callback) {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setPreviewDepthCallback - callback " + callback);
            if (mPreviewDepthImageReader != null && callback != null) {
                mPreviewDepthCbMappingTable.put(mPreviewDepthImageReader, callback);
            }
        }
    }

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

    public void startAutoFocus()
            throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            // The call runs inside the log statement, so removing the log line would also stop
            // autofocus from starting.
            CLog.d(TAG, "startAutoFocus - sequenceId " + mRepeatingState.startAutoFocus());
        }
    }

    public void startAutoFocusAndPrecapture()
            throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            // As with startAutoFocus, the request is issued as a side effect of building the log
            // message.
            CLog.d(TAG, "startAutoFocusAndPrecapture - sequenceId "
                + mRepeatingState.startAutoFocusAndPrecapture());
        }
    }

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
            // The sparse array is not thread-safe, and it is read outside mInterfaceLock, so it
            // has its own lock.
            synchronized (mRepeatingRequestSequenceIdMap) {
                // Marking the sequence id as repeating lets later sequence callbacks tell burst
                // repeating sequences from one-shot captures.
                mRepeatingRequestSequenceIdMap.put(sequenceId, true);
            }
            // The preview state callback is tied to this sequence id so its completion can be
            // reported to the callback active when the burst started, even if it changes later.
            if (mLatestPreviewStateCallback != null) {
                mPreviewStateCbMappingTable.put(sequenceId, mLatestPreviewStateCallback);
            }
            CLog.v(TAG, "startBurstPictureRepeating E - sequenceId " + sequenceId);
            return sequenceId;
        }
    }

}
