package com.samsung.android.camera.core2.device;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.util.SparseArray;
import android.view.Surface;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.local.parameter.SemCameraParameter;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureRequest;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.ImageBuffer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CamDeviceImpl extends CamDevice {

    private final CLog.Tag TAG;
    private final Context mContext;
    private final Object mInterfaceLock = new Object();
    private CameraDevice mCameraDevice;
    private final CamDevice.StateCallback mStateCallback;
    private static Method METHOD_SET_PART_OF_CHS_REQUEST_LIST;

    private class CameraDeviceStateCallbacks extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            CLog.d(TAG, "CameraDeviceStateCallbacks onOpened - cameraDevice " + cameraDevice);
            // Vendor parameters are applied before the device is published to mCameraDevice and
            // before the client is told it is open; a failure here is logged and the open still
            // goes ahead.
            SemCameraParameter.Builder builder = SemCameraParameter.createBuilder();
            builder.setParameter(SemCameraParameter.INFO_FIRST_ENTRANCE,
                    true);
            // INFO_SAMSUNG_CAMERA is set only when the calling package matches this exact name.
            if (Objects.equals(mContext.getPackageName(), "com.sec.android.app.camera")) {
                builder.setParameter(SemCameraParameter.INFO_SAMSUNG_CAMERA,
                        true);
            }
            try {
                SemCameraParameter.applyToCameraDevice(cameraDevice, builder.build());
            } catch (Exception e) {
                CLog.e(TAG, "SemCameraParameter applyToCameraDevice is failed " + e);
            }
            // mCameraDevice is written under mInterfaceLock so other threads that take the same
            // lock see the opened device.
            synchronized (mInterfaceLock) {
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
     * Collects the images and the capture metadata of one picture, which can come in either order,
     * until isFullData() reports that everything has arrived.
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

        PictureData(BlockingImageReader imageReader, Image image,
                ImageBuffer imageBuffer, int type) {
            addImageGroup(imageReader, image, imageBuffer, type);
        }

        void addImageGroup(BlockingImageReader imageReader, Image image,
                ImageBuffer imageBuffer, int type) {
            if (ImageGroup.TYPE_THUMBNAIL == type) {
                mHasThumbnailImage = true;
            }
            ImageGroup imageGroup = new ImageGroup(imageReader, image,
                    imageBuffer, type);
            // mCaptureResult may still be null here when the image comes before its metadata;
            // setCaptureMetaData fills it in later.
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
         * Data is complete only once both metadata and callbacks are set and the number of image
         * groups equals the callback holder's target count. Images that arrive before their
         * capture result are kept until then.
         */
        boolean isFullData() {
            return mCaptureResult != null &&
                    mCallbackHolder != null &&
                    mCallbackHolder.getTargetCount() == mImageGroups.size();
        }

        void setCaptureMetaData(CaptureResult captureResult, CallbackHolder<?> callbackHolder) {
            mCaptureResult = captureResult;
            mCallbackHolder = callbackHolder;
            // If no sensor timestamp is present, 0 is used.
            Long timestampLong = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);
            mTimeStamp = timestampLong != null ? timestampLong : 0;

            // Images added before the metadata get the capture result now; images added later get
            // it in addImageGroup.
            for (ImageGroup imageGroup : mImageGroups) {
                imageGroup.setCaptureResult(captureResult);
            }
        }

        private static class ImageGroup {

            private final BlockingImageReader mBlockingImageReader;
            private final int mType;
            private final Image mImage;
            private final ImageBuffer mImageBuffer;

            private static CLog.Tag TAG = new CLog.Tag(ImageGroup.class.getSimpleName());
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
             * A reader that rejects the image with IllegalArgumentException is only logged, so
             * cleanup of the remaining groups can go on.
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

            private void setCaptureResult(CaptureResult captureResult) {
                mImageBuffer.setCaptureResult(captureResult);
            }
        }
    }

    /**
     * Helper class to group capture requests with {@link CaptureRequest.Builder} and other metadata
     */
    private static class CaptureRequestGroup {

        final List<CaptureRequest> requestList;

        // CaptureRequestMetaData : CaptureRequest mapping information with request group
        final List<CaptureRequestMetaData> requestMetaDataList;

        static final int USAGE_PREVIEW = 0;
        static final int USAGE_PICTURE = 1;
        static final int USAGE_RECORD = 2;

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
            ConditionChecker.checkNotEmpty(builderList, "builderList");
            ConditionChecker.checkNotEmpty(requestTargetList, "requestTargetList");

            // extract request info
            int maxRequestCount = 0;
            for (CaptureRequestTarget requestTarget : requestTargetList) {
                if (requestTarget == null) {
                    throw new IllegalArgumentException("createCaptureRequestGroup fail - request target in requestTargetList is null");
                }

                // A count below 1 would break the dispersion offset, which divides by it, and
                // would leave a target that maps to no slot.
                if (requestTarget.mRequestCount < 1) {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                            "createCaptureRequestGroup fail - request target(usage: %d) count less than 1", requestTarget.mUsage));
                }

                // The largest request count sets the number of slots; every target's indices must
                // fall below it.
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
                // A later builder with the same usage replaces an earlier one in the map.
                builderMap.put(builder.mUsage, builder.mBuilder);
            }

            // request to metaData mapping
            switch (policy) {
                case POLICY_DISPERSION: {
                    for (CaptureRequestTarget requestTarget : requestTargetList) {
                        int requestCount = requestTarget.mRequestCount;
                        // Dispersion spaces a target's requests evenly, every maxRequestCount /
                        // requestCount slots; e.g. max 4 and count 2 gives offset 2, so slots 0
                        // and 2. Integer division keeps the last index below maxRequestCount: with
                        // max 5 and count 2, offset 2 gives slots 0 and 2.
                        int offset = maxRequestCount / requestCount;
                        for (int i = 0, index = 0; i < requestCount; ++i, index += offset) {
                            requestMetaDataList.get(index).putRequestTarget(requestTarget.mUsage, requestTarget);
                        }
                    }
                    break;
                }
                // Concentration fills slots 0 to requestCount - 1, so with targets of counts 4 and
                // 1, only slot 0 holds both.
                case POLICY_CONCENTRATION: {
                    for (CaptureRequestTarget requestTarget : requestTargetList) {
                        int requestCount = requestTarget.mRequestCount;
                        for (int i = 0; i < requestCount; ++i) {
                            requestMetaDataList.get(i).putRequestTarget(requestTarget.mUsage, requestTarget);
                        }
                    }
                    break;
                }
                // Only POLICY_DISPERSION and POLICY_CONCENTRATION are accepted; any other value
                // throws, even after the metadata slots were built.
                default: {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                            "createCaptureRequestGroup fail - policy(%d) is not supported", policy));
                }
            }

            // make a request list
            List<CaptureRequest> requestList = new ArrayList<>();
            // Each slot becomes exactly one CaptureRequest, so the list always has maxRequestCount
            // entries, one per metadata slot, in the same order.
            for (CaptureRequestMetaData requestMetaData : requestMetaDataList) {
                int usage = USAGE_PREVIEW; // default = preview

                // have a picture ? or have a record ?
                if (requestMetaData.getTargetCount(USAGE_PICTURE) > 0) {
                    usage = USAGE_PICTURE;
                } else if (requestMetaData.getTargetCount(USAGE_RECORD) > 0) {
                    usage = USAGE_RECORD;
                }

                // The builder is shared by every slot of the same usage, so targets and the
                // high-speed flag are set just before build() and undone right after it. Otherwise
                // one slot's surfaces would leak into the next slot's request.
                CaptureRequest.Builder builder = builderMap.get(usage);
                if (builder == null) {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                            "createCaptureRequestGroup fail - can't find captureRequest builder for usage(%d)", usage));
                }

                List<Surface> targetList = requestMetaData.getTargets();
                for (Surface target : targetList) {
                    builder.addTarget(target);
                }

                // METHOD_SET_PART_OF_CHS_REQUEST_LIST is invoked reflectively with true before
                // build() and false after it, so only the built request carries the flag.
                // Reflection failures are rethrown as IllegalArgumentException, and the target
                // exception is unwrapped where there is one.
                if (isHighSpeed) {
                    try {
                        METHOD_SET_PART_OF_CHS_REQUEST_LIST.invoke(builder, true);
                    } catch (InvocationTargetException e) {
                        throw new IllegalArgumentException(String.format(Locale.UK, "createCaptureRequestGroup fail - can't set chs flag for highSpeed request list : %s", e.getTargetException()));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(String.format(Locale.UK, "createCaptureRequestGroup fail - can't set chs flag for highSpeed request list : %s", e));
                    }
                }

                // Every request in the group is stamped with the same buildNumber.
                SemCaptureRequest.set(builder,
                        SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER, buildNumber);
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
                    builder.removeTarget(target);
                }
            }
            return new CaptureRequestGroup(requestList, requestMetaDataList);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(String.format(Locale.UK, "%s - ", getClass().getSimpleName()));
            if (requestMetaDataList.isEmpty()) {
                builder.append("empty");
            } else {
                for (CaptureRequestMetaData metaData : requestMetaDataList) {
                    builder.append(String.format(Locale.UK, "[%s] ", Objects.toString(metaData)));
                }
                // Drops the trailing space after the last entry.
                builder.delete(builder.length() - 1, builder.length());
            }
            return builder.toString();
        }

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
             * Keyed by usage; each list keeps every target added for that usage, in insertion
             * order, so one usage can hold several surfaces.
             */
            private final SparseArray<List<CaptureRequestTarget>> mTargetMap = new SparseArray<>();

            private CaptureRequestMetaData() {
            }

            @Override
            public String toString() {
                return String.format(Locale.UK, "%s - totalUsage: %d, targetCount %d",
                        getClass().getSimpleName(), getTotalUsage(), getTargetCount());
            }

            private int getTargetCount() {
                int count = 0;
                for (int i = 0; i < mTargetMap.size(); ++i) {
                    count += mTargetMap.valueAt(i).size();
                }
                return count;
            }

            private int getTargetCount(int usage) {
                List<CaptureRequestTarget> targetList = mTargetMap.get(usage);
                return targetList != null ? targetList.size() : 0;
            }

            /**
             * Surfaces come out grouped by usage in SparseArray key order, which is ascending.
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
             * Usage values are ORed together, so this is a summary for logging only; for example
             * USAGE_PICTURE (1) and USAGE_RECORD (2) give 3, while USAGE_PREVIEW (0) adds nothing.
             */
            private int getTotalUsage() {
                int totalUsage = 0;
                for (int i = 0; i < mTargetMap.size(); i++) {
                    totalUsage |= mTargetMap.keyAt(i);
                }
                return totalUsage;
            }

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

    /**
     * The target count is compared with the number of received image groups to decide when a
     * picture is complete.
     */
    static class CallbackHolder<T> {

        private final T mCallback;
        private final ThumbnailCallback mThumbnailCallback;
        private final PictureDepthCallback mPictureDepthCallback;
        private final int mTargetCount;

        CallbackHolder(T pictureCallback, ThumbnailCallback thumbnailCallback,
                PictureDepthCallback pictureDepthCallback, int targetCount) {
            mCallback = pictureCallback;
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

    private enum ImageReaderHandlerType {
        PREVIEW,
        PREVIEW_DEPTH,
        PICTURE,
        SECOND_PICTURE,
        THUMBNAIL,
        PICTURE_DEPTH,
    }

    enum SessionModes {
        SESSION_MODE_DEFAULT,
        SESSION_MODE_HIGH_SPEED,
    }

    public enum CaptureStates {
        CAPTURE_IDLE,
        CAPTURING,
    }

    public interface SessionStateCallback {

        void onConfigureFailed(CameraCaptureSession session);

        void onConfigured(CameraCaptureSession session);

        void onDeviceClosed(CameraCaptureSession session);

        void onDisconnected(CameraCaptureSession session);
    }

    public interface PreviewCallback {

        void onPreviewFrame(Image image, CamCapability camCapability);
    }

    public interface PictureCallback {

        void onError(CaptureFailure captureFailure);

        void onPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability, boolean isLastData);

        void onShutter();
    }

    public interface PreviewDepthCallback {

        void onPreviewDepth(Image image, CamCapability camCapability);
    }

    public interface PictureDepthCallback {

        void onPictureDepth(ImageBuffer imageBuffer, CamCapability camCapability);
    }

    public interface ThumbnailCallback {

        void onThumbnailTaken(ImageBuffer imageBuffer, CamCapability camCapability);
    }

    public interface BurstPictureCallback {

        void onBurstPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability, boolean isLastData);

        void onBurstRequestApplied(int requestCount);

        void onBurstRequestError(int requestCount);

        void onBurstRequestRemoved(int requestCount);
    }

    public interface PreviewStateCallback {

        void onPreviewCaptureResult(TotalCaptureResult totalCaptureResult, CamCapability camCapability);

        void onPreviewPartialCaptureResult(CaptureResult captureResult, CamCapability camCapability);

        void onPreviewRequestApplied(int requestCount);

        void onPreviewRequestError(int requestCount);

        void onPreviewRequestRemoved(int requestCount);
    }

    public interface RecordStateCallback {

        void onRecordCaptureResult(TotalCaptureResult totalCaptureResult, CamCapability camCapability);

        void onRecordPartialCaptureResult(CaptureResult captureResult, CamCapability camCapability);

        void onRecordRequestApplied(int requestCount);

        void onRecordRequestError(int requestCount);

        void onRecordRequestRemoved(int requestCount);
    }
}
