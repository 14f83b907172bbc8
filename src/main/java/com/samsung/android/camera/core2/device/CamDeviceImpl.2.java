package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.util.SparseArray;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureResult;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ImageBuffer;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class CamDeviceImpl extends CamDevice {
    private final CLog.Tag TAG;

    private final CamCapability mCamCapability;

    private Handler mSendPictureHandler;
    /**
     * Sequence id to whether the first result of a repeating burst is still pending. SparseArray
     * is not thread-safe, so every access locks on the array itself.
     */
    private final SparseArray<Boolean> mRepeatingRequestSequenceIdMap = new SparseArray<>();
    private final Map<CameraCaptureSession, PictureCallback> mPictureCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, BurstPictureCallback> mBurstPictureCbMappingTable = new ConcurrentHashMap<>();
    private final Map<Integer, PreviewStateCallback> mPreviewStateCbMappingTable = new ConcurrentHashMap<>();
    /**
     * Request to listener holder. Single captures remove the entry on their completed result;
     * bursts remove it when the sequence ends.
     */
    private final Map<CaptureRequest, CallbackHolder<?>> mPictureCbHolderMappingTable = new ConcurrentHashMap<>();
    /**
     * Burst sequence id to its request, used to clear the matching holder when the sequence ends.
     * Guarded by its own monitor.
     */
    private final SparseArray<CaptureRequest> mBurstRequestMappingTable = new SparseArray<>();
    /**
     * Sensor timestamp to picture data awaiting both image and metadata. The sorted concurrent map
     * allows lookups without an external lock.
     */
    private final ConcurrentNavigableMap<Long, PictureData> mTimestampToPictureDataMappingTable = new ConcurrentSkipListMap<>();

    public enum CaptureStates {
        CAPTURE_IDLE,
        CAPTURING
    }

    /**
     * Bundles the picture listener with its optional thumbnail and depth listeners and the number
     * of outputs expected for the capture.
     */
    static class CallbackHolder<T> {
        private final T mCallback;
        private final ThumbnailCallback mThumbnailCallback;
        private final PictureDepthCallback mPictureDepthCallback;
        private final int mTargetCount;

        CallbackHolder(T callback, ThumbnailCallback thumbnailCallback, PictureDepthCallback pictureDepthCallback,
                int targetCount) {
            mCallback = callback;
            mThumbnailCallback = thumbnailCallback;
            mPictureDepthCallback = pictureDepthCallback;
            mTargetCount = targetCount;
        }

        T getCallback() {
            return mCallback;
        }

        PictureDepthCallback getPictureDepthCallback() {
            return mPictureDepthCallback;
        }

        int getTargetCount() {
            return mTargetCount;
        }

        ThumbnailCallback getThumbnailCallback() {
            return mThumbnailCallback;
        }
    }

    public interface PreviewStateCallback {
        void onPreviewCaptureResult(TotalCaptureResult result, CamCapability camCapability);

        void onPreviewPartialCaptureResult(CaptureResult result, CamCapability camCapability);

        void onPreviewRequestApplied(int sequenceId);

        void onPreviewRequestError(int sequenceId);

        void onPreviewRequestRemoved(int sequenceId);
    }

    /**
     * Capture callback for single still captures: routes shutter, error and completed metadata to
     * the listener registered for the session.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureSessionPictureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                TotalCaptureResult result) {
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureCompleted - session %s, request %s", session, request);
            CLog.d(TAG, "CaptureSessionPictureCallback onCaptureCompleted - timestamp %s, frameNumber %d",
                    result.get(CaptureResult.SENSOR_TIMESTAMP), result.getFrameNumber());

            Long timeStamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
            if (timeStamp != null) {
                // The holder is removed rather than read because a single capture gives one
                // completed result; a second result for the same request finds no holder and is
                // dropped with an error log.
                CallbackHolder<?> callbackHolder = mPictureCbHolderMappingTable.remove(request);
                if (callbackHolder == null) {
                    CLog.e(TAG, "CaptureSessionPictureCallback onCaptureCompleted - callback holder is null " +
                            "for timeStamp %d", timeStamp);
                    return;
                }

                // Image and metadata can arrive in either order; the first to come stores a new
                // PictureData keyed by sensor timestamp, and the second finds it here, merges into
                // it and sends it once it is full. When putIfAbsent inserts, it returns null and
                // nothing is sent yet.
                PictureData data = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp,
                        new PictureData(result, callbackHolder));
                if (data != null) {
                    // Locking the shared PictureData keeps the merge and the full-data check
                    // atomic against an image arriving on another thread for the same timestamp,
                    // so the callback cannot fire twice or on half-filled data.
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

            // The handler is read once into a local so that a concurrent change to the field
            // cannot make the null check and the post use different values.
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

            // With shutter notification support, onShutter follows the partial result that carries
            // the flag; without it, onCaptureStarted sends the shutter instead, so exactly one of
            // the two paths is used per device.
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
            // Whether aborted or completed, a capture sequence always returns the device to
            // CAPTURE_IDLE.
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

    public interface PictureCallback {
        void onPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability, boolean hasFullData);

        void onError(CaptureFailure failure);

        void onShutter();
    }

    public interface BurstPictureCallback {
        void onBurstPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability, boolean hasFullData);

        void onBurstRequestApplied(int sequenceId);

        void onBurstRequestError(int sequenceId);

        void onBurstRequestRemoved(int sequenceId);
    }

    /**
     * Capture callback for burst and repeating requests: besides picture metadata it reports a
     * sequence's first applied result, errors and removal, and forwards results to preview
     * listeners.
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
                // TRUE marks a repeating sequence whose first result has not yet been seen. The
                // flag is then set to false, so onBurstRequestApplied is posted only once per
                // sequence while the entry stays present for the removal callbacks.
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

            // Preview state listeners are keyed by sequence id and receive every completed result
            // of that sequence directly on the capture callback thread, not through the picture
            // handler.
            PreviewStateCallback cb = mPreviewStateCbMappingTable.get(sequenceId);

            if (cb != null) {
                cb.onPreviewCaptureResult(result, mCamCapability);
            }

            Long timeStamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
            if (timeStamp != null) {
                // Unlike the single-shot path, the holder is only read here: a burst request
                // produces many results, so the holder stays mapped until the sequence completes
                // or aborts and the burst table entry clears it.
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

            // Only REASON_ERROR is reported to the burst listener; a flushed frame is expected
            // during abort and is not treated as a request error.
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
            int sequenceId = result.getSequenceId();
            PreviewStateCallback cb = mPreviewStateCbMappingTable.get(sequenceId);
            if (cb != null) {
                // When the device sends shutter notifications as partial results, the partial
                // result carrying that flag is held back from preview listeners, so they only see
                // ordinary partial metadata.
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

            // Dropping the burst request's holder here ends result delivery for it; any late
            // result for that request then finds no holder and is logged as an error.
            synchronized (mBurstRequestMappingTable) {
                CaptureRequest request = mBurstRequestMappingTable.get(sequenceId);
                if (request != null) {
                    mPictureCbHolderMappingTable.remove(request);
                    mBurstRequestMappingTable.remove(sequenceId);
                }
            }
            setCaptureState(CaptureStates.CAPTURE_IDLE);

            synchronized (mRepeatingRequestSequenceIdMap) {
                // Any non-null entry, whether applied or not, means this was a repeating sequence,
                // so listeners are told it was removed and the entry is deleted to keep the table
                // from growing.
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
            // The preview listener for the sequence is removed last, after the burst and capture
            // state cleanup, because no more results arrive for an aborted sequence.
            mPreviewStateCbMappingTable.remove(sequenceId);
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
            CLog.d(TAG, "CaptureSessionBurstPictureCallback onCaptureSequenceCompleted - " +
                    "session %s, sequenceId %d, frameNumber %d", session, sequenceId, frameNumber);
            synchronized (mBurstRequestMappingTable) {
                // Each burst sequence maps to one CaptureRequest, so both tables are cleared
                // together under the burst table lock to keep them consistent.
                CaptureRequest request = mBurstRequestMappingTable.get(sequenceId);
                if (request != null) {
                    mPictureCbHolderMappingTable.remove(request);
                    mBurstRequestMappingTable.remove(sequenceId);
                } else {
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
            // As with abort, completion ends the sequence, so its preview listener is released.
            mPreviewStateCbMappingTable.remove(sequenceId);
        }
    };

}
