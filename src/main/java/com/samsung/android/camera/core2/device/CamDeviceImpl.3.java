package com.samsung.android.camera.core2.device;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;
import android.util.SparseArray;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.NativeUtils;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class CamDeviceImpl extends CamDevice {
    private final CLog.Tag TAG;
    private final Context mContext;
    private final String mId;
    private final CamCapability mCamCapability;
    private final StateCallback mStateCallback;
    /**
     * Maps each ImageReader to the BlockingImageReader the picture listeners acquire through. A
     * reader missing here makes those listeners return early.
     */
    private final Map<ImageReader, BlockingImageReader> mBlockingImageReaderMap = new ConcurrentHashMap<>();
    /**
     * Sequence id maps to a flag: true until the first completed result arrives, then false, and
     * removed when the sequence ends. Every access is guarded by synchronising on this map.
     */
    private final SparseArray<Boolean> mRepeatingRequestSequenceIdMap = new SparseArray<>();
    private final Map<ImageReader, PreviewCallback> mPreviewCbMappingTable = new ConcurrentHashMap<>();
    private final Map<ImageReader, PreviewDepthCallback> mPreviewDepthCbMappingTable = new ConcurrentHashMap<>();
    private final Map<Integer, RecordStateCallback> mRecordStateCbMappingTable = new ConcurrentHashMap<>();
    /**
     * Holds picture groups keyed by sensor timestamp, so images from different readers with equal
     * timestamps end up in one PictureData.
     */
    private final ConcurrentNavigableMap<Long, PictureData> mTimestampToPictureDataMappingTable = new ConcurrentSkipListMap<>();

    public interface PreviewCallback {
        void onPreviewFrame(Image image, CamCapability capability);
    }

    public interface PreviewDepthCallback {
        void onPreviewDepth(Image image, CamCapability capability);
    }

    public interface RecordStateCallback {
        void onRecordPartialCaptureResult(CaptureResult result, CamCapability capability);

        void onRecordCaptureResult(TotalCaptureResult result, CamCapability capability);

        void onRecordRequestApplied(int sequenceId);

        void onRecordRequestRemoved(int sequenceId);

        void onRecordRequestError(int sequenceId);
    }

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
                    // Partial results are forwarded without touching the applied flag. Only
                    // onCaptureCompleted changes it.
                    RecordStateCallback recordCb = mRecordStateCbMappingTable.get(partialResult.getSequenceId());
                    if (null != recordCb) {
                        recordCb.onRecordPartialCaptureResult(partialResult, mCamCapability);
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult
                        result) {
                    int sequenceId = result.getSequenceId();

                    // Checking and resetting the per-sequence flag must happen under one lock.
                    // Otherwise onCaptureSequenceAborted or onCaptureSequenceCompleted could
                    // delete the entry between the read and the put.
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

                    // Every completed result for a sequence with a registered callback is
                    // forwarded, including the first one that also triggered
                    // onRecordRequestApplied.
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

                    // Only REASON_ERROR is reported to the record callback. Other failure reasons
                    // are logged and nothing more.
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
                        // A sequence with any entry, true or false, gets onRecordRequestRemoved,
                        // whether or not its first result ever arrived.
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
                        // Same removal rule as onCaptureSequenceAborted: any present entry means
                        // the record request is reported as removed.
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

                    // After a sequence ends, its id no longer maps to a callback, so stray results
                    // for it are ignored.
                    mRecordStateCbMappingTable.remove(sequenceId);
                }
            };

    private final ImageReader.OnImageAvailableListener mOnPreviewAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // Locking on the reader serialises acquire and close against other code that also
            // synchronises on this reader.
            synchronized (imageReader) {
                try {
                    // acquireLatestImage drops older queued frames, so a slow consumer only ever
                    // sees the newest preview frame.
                    Image image = imageReader.acquireLatestImage();
                    if (image == null) {
                        CLog.w(TAG, "PreviewImageReader onImageAvailable - no new image is available");
                        return;
                    }

                    // Frames with a zero or negative timestamp are not delivered but are still
                    // closed below.
                    if (image.getTimestamp() > 0) {
                        PreviewCallback previewCb = mPreviewCbMappingTable.get(imageReader);
                        if (null != previewCb) {
                            // The image is closed right after this returns, so the callback must
                            // not keep it.
                            previewCb.onPreviewFrame(image, mCamCapability);
                        }
                    } else {
                        CLog.w(TAG, "PreviewImageReader onImageAvailable - timeStamp(%d) is invalid", image
                                .getTimestamp());
                    }

                    // Closing here returns the buffer to the reader. Without it the reader would
                    // run out of images and stop delivering frames.
                    image.close();
                } catch (RuntimeException e) {
                    CLog.e(TAG, "PreviewImageReader onImageAvailable - " + e);
                }
            }
        }
    };

    private final ImageReader.OnImageAvailableListener mOnFirstPictureAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = null;
            long timeStamp = 0;
            ImageBuffer imageBuffer = null;

            // Only readers registered in mBlockingImageReaderMap are handled. Images on an
            // unregistered reader are left in its queue.
            BlockingImageReader blockImageReader = mBlockingImageReaderMap.get(imageReader);
            if (blockImageReader == null) {
                CLog.e(TAG, "FirstPictureImageReader onImageAvailable - can't find blockingImageReader");
                return;
            }

            try {
                // acquireNextImage takes images in arrival order, unlike the preview path, so no
                // picture frame is skipped.
                image = blockImageReader.acquireNextImage();
                if (image == null) {
                    CLog.e(TAG, "FirstPictureImageReader onImageAvailable - no new image is available");
                    return;
                }

                timeStamp = image.getTimestamp();
                CLog.d(TAG, "FirstPictureImageReader onImageAvailable - timeStamp %d", timeStamp);

                // Only images with a positive timestamp get an ImageBuffer. Timestamp 0 is also
                // the default used when acquisition fails, so it can never become a grouping key.
                if (timeStamp > 0) {
                    // The ImageBuffer wraps the image's direct buffer together with its size,
                    // format and timestamp. The Image is kept open in PictureData alongside it.
                    imageBuffer = new ImageBuffer(NativeUtils.getDirectBufferfromImage(image),
                            new Size(image.getWidth(), image.getHeight()), image.getFormat(), timeStamp, null);


                } else {
                    CLog.e(TAG, "FirstPictureImageReader onImageAvailable - timeStamp(%d) is invalid", timeStamp);
                }
            } catch (RuntimeException | InterruptedException e) {
                CLog.e(TAG, "FirstPictureImageReader onImageAvailable - " + e);
            }

            if (imageBuffer != null) {
                // Register a new entry for this timestamp, or add the image to the entry already registered for it
                PictureData imageGroup = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp, new PictureData
                        (blockImageReader, image, imageBuffer, 0));
                // A non-null result is the entry another reader registered earlier for the same
                // timestamp, so this image is added to it instead of starting a new group.
                if (imageGroup != null) {
                    // Several picture readers can add to the same PictureData at once, so
                    // additions lock on the entry itself.
                    synchronized (imageGroup) {
                        imageGroup.addImageGroup(blockImageReader, image, imageBuffer, 0);
                    }

                    sendPictureCallback(imageGroup);
                }
            }
        }
    };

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
                // Same grouping rule as the first picture reader, also using slot 0.
                PictureData imageGroup = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp, new PictureData
                        (blockImageReader, image, imageBuffer, 0));
                if (imageGroup != null) {
                    synchronized (imageGroup) {
                        imageGroup.addImageGroup(blockImageReader, image, imageBuffer, 0);
                    }

                    sendPictureCallback(imageGroup);
                }
            }
        }
    };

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
                PictureData imageGroup = mTimestampToPictureDataMappingTable.putIfAbsent(timeStamp, new PictureData
                        (blockImageReader, image, imageBuffer, 1));
                if (imageGroup != null) {
                    synchronized (imageGroup) {
                        imageGroup.addImageGroup(blockImageReader, image, imageBuffer, 1);
                    }

                    sendPictureCallback(imageGroup);
                }
            }
        }
    };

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
            }
        }
    };

    private final ImageReader.OnImageAvailableListener mOnPreviewDepthAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // This is the same lock-acquire-close pattern as the preview listener, but frames go
            // to the depth callback table.
            synchronized (imageReader) {
                try {
                    // Only the newest depth frame is delivered. Older queued frames are discarded.
                    Image image = imageReader.acquireLatestImage();
                    if (image == null) {
                        CLog.w(TAG, "PreviewDepthImageReader onImageAvailable - no new image is available");
                        return;
                    }

                    if (image.getTimestamp() > 0) {
                        PreviewDepthCallback previewDepthCallback = mPreviewDepthCbMappingTable.get(imageReader);
                        if (null != previewDepthCallback) {
                            // The image is closed after this call, so the callback must copy any
                            // data it needs.
                            previewDepthCallback.onPreviewDepth(image, mCamCapability);
                        }
                    } else {
                        CLog.w(TAG, "PreviewDepthImageReader onImageAvailable - timeStamp(%d) is invalid", image
                                .getTimestamp());
                    }

                    // The image is closed for both valid and invalid timestamps, so the reader's
                    // buffers are recycled.
                    image.close();
                } catch (RuntimeException e) {
                    CLog.e(TAG, "PreviewDepthImageReader onImageAvailable - " + e);
                }
            }
        }
    };
}
