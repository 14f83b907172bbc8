package com.samsung.android.camera.core2.device;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.ImageReader;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Surface;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureRequest;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.StringUtils;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CamDeviceImpl extends CamDevice {
    private final CLog.Tag TAG;

//--------------------------------------------------------------------------------------------------------------------------//
    static class CallbackHolder<T> {
        private final ThumbnailCallback mThumbnailCallback;
        private final PictureDepthCallback mPictureDepthCallback;
        private final T mCallback;
        private final int mTargetCount;

        CallbackHolder(T callback, ThumbnailCallback thumbnailCallback,
                       PictureDepthCallback pictureDepthCallback, int targetCount) {
            mCallback = callback;
            mThumbnailCallback = thumbnailCallback;
            mPictureDepthCallback = pictureDepthCallback;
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

//--------------------------------------------------------------------------------------------------------------------------//
    private final Object mInterfaceLock = new Object();

//--------------------------------------------------------------------------------------------------------------------------//
    private SessionModes mSessionMode = SessionModes.SESSION_MODE_DEFAULT;

//--------------------------------------------------------------------------------------------------------------------------//
    private final SparseArray<Boolean> mRepeatingRequestSequenceIdMap = new SparseArray<>();

//--------------------------------------------------------------------------------------------------------------------------//
    private CameraCaptureSession mCaptureSession;
    /**
     * These per-session and per-id callback tables are concurrent maps because they are read from
     * capture callbacks outside mInterfaceLock. The SparseArrays here are not thread-safe.
     */
    private final Map<CameraCaptureSession, PictureCallback> mPictureCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, BurstPictureCallback> mBurstPictureCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, PictureDepthCallback> mPictureDepthCbMappingTable = new ConcurrentHashMap<>();
    private final Map<Integer, PreviewStateCallback> mPreviewStateCbMappingTable = new ConcurrentHashMap<>();
    private final Map<Integer, RecordStateCallback> mRecordStateCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CaptureRequest, CallbackHolder<?>> mPictureCbHolderMappingTable = new ConcurrentHashMap<>();
    /**
     * This is a SparseArray, so unlike the concurrent maps above, callers must synchronize access
     * themselves.
     */
    private final SparseArray<CaptureRequest> mBurstRequestMappingTable = new SparseArray<>();
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private CaptureRequest.Builder mRecordRequestBuilder;
    private CaptureRequest.Builder mPictureRequestBuilder;
    private BlockingImageReader mFirstPictureImageReader;
    private BlockingImageReader mSecondPictureImageReader;
    private BlockingImageReader mPictureDepthImageReader;
    private Surface mPreviewSurface;
    private ImageReader mPreviewImageReader;
    private Surface mRecordSurface;
    private Handler mBackgroundHandler;

//--------------------------------------------------------------------------------------------------------------------------//
    private PreviewStateCallback mLatestPreviewStateCallback;

//--------------------------------------------------------------------------------------------------------------------------//
    private RecordStateCallback mLatestRecordStateCallback;

//--------------------------------------------------------------------------------------------------------------------------//
    private final CamDeviceImplRepeatingState mRepeatingStopped = new CamDeviceImplRepeatingStateStopped(this);

//--------------------------------------------------------------------------------------------------------------------------//
    private final CamDeviceImplRepeatingState mRepeatingPreview = new CamDeviceImplRepeatingStatePreview(this);

//--------------------------------------------------------------------------------------------------------------------------//
    private final CamDeviceImplRepeatingState mRepeatingRecord = new CamDeviceImplRepeatingStateRecord(this);

//--------------------------------------------------------------------------------------------------------------------------//
    private final CamDeviceImplRepeatingState mRepeatingPicture = new CamDeviceImplRepeatingStatePicture(this);

//--------------------------------------------------------------------------------------------------------------------------//
    private final CamDevice.StateCallback mStateCallback;

//--------------------------------------------------------------------------------------------------------------------------//
    /* remember latest preview count request */
    private int mPreviewCbRequestCount;
    private int mPreviewRequestCount;
    private int mHighSpeedPreviewCbRequestCount;
    private int mHighSpeedPreviewRequestCount;
    private int mHighSpeedRecordRequestCount;
    private int mRecordRequestCount;

//--------------------------------------------------------------------------------------------------------------------------//
    private long mLatestPreviewTimestamp;

//--------------------------------------------------------------------------------------------------------------------------//
    private long mRequestBuildNumber;

//--------------------------------------------------------------------------------------------------------------------------//
    public interface PictureCallback {
        void onShutter();
        void onPictureTaken(ImageBuffer imageBuffer, CamCapability resultCapability,
                            boolean isInterleaved);
        void onError(CaptureFailure failure);
    }
    public interface BurstPictureCallback {
        void onBurstPictureTaken(ImageBuffer imageBuffer, CamCapability resultCapability,
                                 boolean isInterleaved);
        void onBurstRequestApplied(int burstTag);
        void onBurstRequestRemoved(int burstTag);
        void onBurstRequestError(int burstTag);
    }

//--------------------------------------------------------------------------------------------------------------------------//
    public interface PictureDepthCallback {
        void onPictureDepth(ImageBuffer imageBuffer, CamCapability resultCapability);
    }

//--------------------------------------------------------------------------------------------------------------------------//
    public interface PreviewStateCallback {
        /**
         * The requestId values passed here are the ones handed back to the preview state callback
         * registered for that repeating request.
         */
        void onPreviewRequestApplied(int requestId);
        void onPreviewRequestRemoved(int requestId);
        void onPreviewRequestError(int requestId);
        void onPreviewPartialCaptureResult(CaptureResult partialCaptureResult,
                                           CamCapability resultCapability);
        void onPreviewCaptureResult(TotalCaptureResult totalCaptureResult,
                                    CamCapability resultCapability);
    }

//--------------------------------------------------------------------------------------------------------------------------//
    public interface RecordStateCallback {
        void onRecordRequestApplied(int requestId);
        void onRecordRequestRemoved(int requestId);
        void onRecordRequestError(int requestId);
        void onRecordPartialCaptureResult(CaptureResult partialCaptureResult,
                                          CamCapability resultCapability);
        void onRecordCaptureResult(TotalCaptureResult totalCaptureResult,
                                   CamCapability resultCapability);
    }

//--------------------------------------------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    List<CaptureRequest> createPreviewCaptureRequestList(
            Map<CaptureRequest.Key, Object> vendorParameters, boolean highSpeed)
            throws CamDeviceImplException {
        // All builder reads and writes, the temporary vendor overrides and the build number
        // increment happen under the interface lock. This keeps another thread from seeing or
        // building from a half-overridden builder.
        synchronized (mInterfaceLock) {
            // This method cannot run before a preview builder has been set through
            // setPreviewRequestBuilder.
            if (mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            }

            int highSpeedPreviewCount = 0;
            int normalPreviewCount = 0;
            // The high-speed path uses the dedicated high-speed counters, not the normal ones. The
            // variable named highSpeedPreviewCount is, in both paths, the count for the preview
            // image reader surface.
            if(highSpeed) {
                highSpeedPreviewCount = mHighSpeedPreviewCbRequestCount;
                normalPreviewCount = mHighSpeedPreviewRequestCount;
            } else {
                // In normal mode each target is reduced to a 0/1 flag, so a count of 5 still
                // yields one target with count 1. Only high-speed mode passes the stored counts
                // through unchanged.
                highSpeedPreviewCount = (mPreviewCbRequestCount > 0) ? 1 : 0;
                normalPreviewCount = (mPreviewRequestCount > 0) ? 1 : 0;
            }

            /* prepare the parameters */
            List<CaptureRequestGroup.CaptureRequestBuilder> builders = new ArrayList<>();
            // The builder is registered under index 0, and every target below uses the same index
            // to bind to this builder.
            builders.add(new CaptureRequestGroup.CaptureRequestBuilder(mPreviewRequestBuilder, 0));
            List<CaptureRequestGroup.CaptureRequestTarget> targets = new ArrayList<>();
            // The image reader target is mandatory once its count is positive. A missing reader is
            // an error, while a missing preview surface below only logs a warning.
            if (highSpeedPreviewCount > 0) {
                if (mPreviewImageReader == null) {
                    throw new CamDeviceImplException(13);
                }

                targets.add(new CaptureRequestGroup.CaptureRequestTarget(
                        mPreviewImageReader.getSurface(), 0, highSpeedPreviewCount));
            }

            // A null preview surface is tolerated so a request can still be built before the
            // surface exists. The request then simply lacks that target.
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
            // Each vendor key's current builder value is saved before it is overwritten, so the
            // shared preview builder goes back to its prior state once the request group is built.
            // A key listed twice keeps its first saved value only if the map holds unique keys,
            // which a Map always does.
            for (Map.Entry<CaptureRequest.Key, Object> param : vendorParameters.entrySet()) {
                originalValues.put(param.getKey(),
                        SemCaptureRequest.get(mPreviewRequestBuilder, param.getKey()));
                SemCaptureRequest.set(mPreviewRequestBuilder, param.getKey(), param.getValue());
            }

            /* create a request list */
            CaptureRequestGroup captureRequestGroup;
            try {
                // The build number is consumed even if group creation fails. Numbers may therefore
                // have gaps but never repeat within this instance.
                captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(builders,
                        targets, 0, getAndIncreaseRequestBuildNumber(), highSpeed);
            } catch (IllegalArgumentException ie) {
                throw new CamDeviceImplException(42, ie);
            }

            /* restore the original values into the builder */
            for (Map.Entry<CaptureRequest.Key, Object> originalValue : originalValues.entrySet()) {
                // This restore runs only when group creation succeeds. If
                // createCaptureRequestGroup throws, the exception leaves before this loop, and the
                // vendor values stay set on the builder.
                SemCaptureRequest.set(mPreviewRequestBuilder,
                        originalValue.getKey(), originalValue.getValue());
            }

            CLog.v(TAG, "createPreviewCaptureRequestList - captureRequest list " +
                    "size %d", captureRequestGroup.requestList.size());

            return captureRequestGroup.requestList;
        }
    }

//--------------------------------------------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    List<CaptureRequest> createRecordCaptureRequestList(
            Map<CaptureRequest.Key, Object> vendorParameters, boolean highSpeed)
            throws CamDeviceImplException {
        // This mirrors createPreviewCaptureRequestList, except that it uses the record builder
        // under index 2, and every target references that same index.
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
                // In normal mode each count becomes a 0/1 flag, as in the preview path. The counts
                // are used as-is only for high speed.
                highSpeedRecordCount = (mRecordRequestCount > 0) ? 1 : 0;
                highSpeedPreviewCount = (mPreviewCbRequestCount > 0) ? 1 : 0;
                normalPreviewCount = (mPreviewRequestCount > 0) ? 1 : 0;
            }

            /* prepare the parameters */
            List<CaptureRequestGroup.CaptureRequestBuilder> builders = new ArrayList<>();
            builders.add(new CaptureRequestGroup.CaptureRequestBuilder(
                    mRecordRequestBuilder, 2));
            List<CaptureRequestGroup.CaptureRequestTarget> targets = new ArrayList<>();
            // The record surface is mandatory when a record target is requested. The preview
            // surface below is optional, as in the preview path.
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
            // after the group is built. A failure while building skips the restore.
            for (Map.Entry<CaptureRequest.Key, Object> param : vendorParameters.entrySet()) {
                originalValues.put(param.getKey(),
                        SemCaptureRequest.get(mRecordRequestBuilder, param.getKey()));
                SemCaptureRequest.set(mRecordRequestBuilder, param.getKey(), param.getValue());
            }

            /* create a request list */
            CaptureRequestGroup captureRequestGroup;
            try {
                // The target group index passed here is 0, while builders and targets use index 2.
                captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(builders,
                        targets, 0, getAndIncreaseRequestBuildNumber(), highSpeed);
            } catch (IllegalArgumentException ie) {
                throw new CamDeviceImplException(42, ie);
            }

            /* restore the original values into the builder */
            for (Map.Entry<CaptureRequest.Key, Object> originalValue : originalValues.entrySet()) {
                SemCaptureRequest.set(mRecordRequestBuilder,
                        originalValue.getKey(), originalValue.getValue());
            }

            CLog.v(TAG, "createRecordCaptureRequestList - captureRequest list " +
                    "size %d", captureRequestGroup.requestList.size());
            return captureRequestGroup.requestList;
        }
    }

//--------------------------------------------------------------------------------------------------------------------------//
    void dumpCaptureRequest(CaptureRequest captureRequest) {
        CLog.d(TAG, "dumpCaptureRequest");
        // Each key is read and logged independently. A failure on one key is logged and the dump
        // continues with the next key.
        for (CaptureRequest.Key key: KeysToCaptureRequestDump) {
            try {
                String value = StringUtils.deepToString((Object) captureRequest.get(key));
                CLog.d(TAG, "dumpCaptureRequest - %s : %s", key.getName(), value);
            } catch (Exception e) {
                CLog.e(TAG, "dumpCaptureRequest fail - " + e);
            }
        }
    }

//--------------------------------------------------------------------------------------------------------------------------//
    long getAndIncreaseRequestBuildNumber() {
        // This is a post-increment, so the first call returns 0. It is not synchronized itself;
        // the callers shown call it while holding mInterfaceLock.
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
     * This dereferences the reader without a null check, so it must not be called before the first
     * picture reader is assigned.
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
     * This has no null check either; a depth reader must exist before it is called.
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
     * The null check runs outside the lock, and a null builder is reported as code 41. Only the
     * assignment itself is locked.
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
     * This requires the second picture reader to be assigned before the call.
     */
    ImageReader getSecondPictureImageReader() {
        synchronized (mInterfaceLock) {
            return mSecondPictureImageReader.getOriginImageReader();
        }
    }

    SessionModes getSessionMode() {
        return mSessionMode;
    }

    /**
     * This is written under the lock, but getSessionMode reads it without locking.
     */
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
     * This requires the thumbnail reader to be assigned before the call.
     */
    ImageReader getThumbnailImageReader() {
        synchronized (mInterfaceLock) {
            return mThumbnailImageReader.getOriginImageReader();
        }
    }

    /**
     * This replays the last stored high-speed counts and record callback. Those counts must
     * already describe a valid configuration.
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
     * The session mode chooses the restart path. High-speed sessions reuse the high-speed
     * counters, and other sessions use the normal counters plus the depth count.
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
     * This restart always takes the normal record path with normal counters, whatever the session
     * mode.
     */
    int restartRecordRepeatingInternal() throws CamDeviceImplException, CamAccessException {
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "restartRecordRepeatingInternal");
            return startRecordRepeating(mRecordRequestCount, mPreviewCbRequestCount,
                    mPreviewRequestCount, mLatestRecordStateCallback);
        }
    }

    /**
     * The OutputConfiguration is built through a reflected constructor. All reflection failures,
     * including exceptions thrown inside the constructor, become code 42. For an
     * InvocationTargetException, the underlying cause is what gets logged.
     */
    private OutputConfiguration createOutputConfiguration(Surface surface, int sessiondId)
            throws CamDeviceImplException {
        try {
            // The arguments are passed in the order the reflected constructor expects, with -1,
            // the surface, 0 and the session id.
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

}

//--------------------------------------------------------------------------------------------------------------------------//
