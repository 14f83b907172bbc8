package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.local.parameter.SemCameraParameter;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.ImageBuffer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CamDeviceImpl extends CamDevice {
    private final CLog.Tag TAG;
    private final CamCapability mCamCapability;

    private static Constructor<?> CONSTRUCTOR_DEFERRED_OUTPUT_CONFIGURATION;

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private SessionStateCallback mLatestSessionStateCallback;

    private boolean mIsClosed;
    private final Object mInterfaceLock = new Object();

    private final Map<CameraCaptureSession, SessionStateCallback> mSessionStateCbMappingTable = new HashMap<>();
    private final Map<CameraCaptureSession, PictureCallback> mPictureCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, ThumbnailCallback> mThumbnailCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, BurstPictureCallback> mBurstPictureCbMappingTable = new ConcurrentHashMap<>();
    private final Map<CameraCaptureSession, PictureDepthCallback> mPictureDepthCbMappingTable = new ConcurrentHashMap<>();
    private final ConcurrentNavigableMap<Long, PictureData> mTimestampToPictureDataMappingTable = new ConcurrentSkipListMap<>();

    private enum ImageReaderHandlerType {
        PREVIEW,
        PREVIEW_DEPTH,
        PICTURE,
        SECOND_PICTURE,
        THUMBNAIL,
        PICTURE_DEPTH,
    }
    private final Object mImageReaderHandlerThreadLock = new Object();
    private final Map<ImageReaderHandlerType, Pair<HandlerThread, Handler>> mImageReaderHandlerThreadMap =
            new EnumMap<>(ImageReaderHandlerType.class);

    private final Object mBackgroundHandlerThreadLock = new Object();
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundHandlerThread;
    private Handler mSendPictureHandler;
    private HandlerThread mSendPictureHandlerThread;
    private Handler mSendThumbnailHandler;
    private HandlerThread mSendThumbnailHandlerThread;
    private Handler mSendSessionCallbackHandler;
    private HandlerThread mSendSessionCallbackHandlerThread;

    // The OutputConfiguration is built through a reflected constructor that takes a size, a target
    // class and a surface group ID. Every reflection failure becomes CamDeviceImplException code
    // 42, and for InvocationTargetException the cause thrown by the constructor is the one logged.
    private <T> OutputConfiguration createOutputConfiguration(
            Size size, Class<T> klass, int surfaceGroupID)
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

    // Each handler type gets its own thread, created lazily the first time it is asked for and
    // then reused. Two readers that ask for the same type share one thread, so their images are
    // handled one after another.
    private Handler getImageReaderHandler(ImageReaderHandlerType type) {
        CLog.v(TAG, "getImageReaderHandler - " + type);

        // The lock makes check-then-create atomic, so two callers asking for the same type never
        // start two threads.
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

    private void sendPictureCallback(PictureData pictureData) {
        // Image listeners on several reader threads may fill the same PictureData; holding its
        // lock makes the completeness check and the dispatch happen once, by whichever listener
        // delivers the last part.
        synchronized (pictureData) {
            // An incomplete entry returns here and leaves the map untouched, so a later image for
            // the same timestamp can still complete it.
            if (pictureData.isFullData()) {   // picture, thumbnail, depth image are taken all
                CLog.d(TAG, "sendPictureCallback - pictureData timestamp %d", pictureData.getTimeStamp());

                Handler postHandler;
                List<PictureData.ImageGroup> imageGroups = pictureData.getImageGroups();
                for (PictureData.ImageGroup imageGroup : imageGroups) {
                    switch (imageGroup.getType()) {
                        case 0: // picture
                            postHandler = mSendPictureHandler;
                            // When the handler is gone or post returns false the runnable will
                            // never close the image, so it must be closed here or its reader slot
                            // stays held.
                            if ((postHandler == null) || !postHandler.post(new SendPictureRunnable(imageGroup,
                                    pictureData.getCallbackHolder().getCallback(), pictureData.hasThumbnailImage()))) {
                                CLog.e(TAG, "sendPictureCallback - sendPictureHandler(%s) is null or can't post " +
                                        "imageGroup(timestamp %d) via sendPictureRunnable", postHandler,
                                        pictureData.getTimeStamp());
                                imageGroup.closeImage();
                            }
                            break;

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

                        case 2: // picture depth
                            // Depth images share the picture thread with full pictures, so a depth
                            // callback is never delivered while a picture callback is still
                            // running.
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

                // The runnables keep their own references to the groups, so clearing the list only
                // stops this PictureData from closing them again.
                imageGroups.clear();
            } else {
                return;
            }
        }

        // Discard older picture data that never became complete
        Map<Long, PictureData> pictureDataMap = mTimestampToPictureDataMappingTable.headMap(pictureData.getTimeStamp(),
                true);
        // Remove the current entry first so the loop below only discards older, incomplete entries
        // and never closes images that were just posted.
        pictureDataMap.remove(pictureData.getTimeStamp());
        if (!pictureDataMap.isEmpty()) {
            for (PictureData anotherPictureData : pictureDataMap.values()) {
                // Lock each older entry the same way sendPictureCallback locks its own argument,
                // so an image arriving for it cannot add to its groups while they are being
                // closed.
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

    // A null parameter or one whose text form is empty is rejected with code 41 before the device
    // is touched. Any failure while applying the parameters is reported as code 42.
    private void setCameraParameter(SemCameraParameter rawParams) throws CamDeviceImplException {
        try {
            ConditionChecker.checkNotNull(rawParams, "params");
            ConditionChecker.checkNotEmpty(rawParams.toString(), "raw params");
        } catch (IllegalArgumentException e) {
            throw new CamDeviceImplException(41, e);
        }

        // The interface lock keeps the parameters from being applied while a session callback is
        // changing the session state.
        synchronized (mInterfaceLock) {
            CLog.d(TAG, "setCameraParameter - rawParam " + rawParams.toString());

            try {
                SemCameraParameter.applyToCameraDevice(mCameraDevice, rawParams);
            } catch (Exception e) {
                throw new CamDeviceImplException(42, e);
            }
        }
    }

    // Starting again without stopping first replaces the fields and leaves the old threads
    // running.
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

    // Each thread drains the messages already queued, and the join waits for it to exit. If the
    // wait is interrupted, quit drops whatever is still pending. The fields are nulled in finally,
    // so posting code sees null and closes images itself.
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

    // Each thread is drained and joined in turn. The map is cleared only after all of them have
    // exited, so the next getImageReaderHandler call starts fresh threads.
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
            // Locking the reader and checking isClosed keeps the buffer from being read after its
            // reader has been closed on another thread. The image is closed outside the lock
            // whether or not the callback ran.
            synchronized (reader) {
                if (!reader.isClosed() && (mThumbnailCallback != null)) {
                    mThumbnailCallback.onThumbnailTaken(mImageGroup.getImageBuffer(), mCamCapability);
                }
            }

            mImageGroup.closeImage();
        }
    }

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
                    // The stored callback is either the single-shot or the burst interface. Any
                    // other type delivers nothing, but the image is still closed below.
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

    // These callbacks run on the camera framework's thread. Client callbacks are posted to the
    // session-callback thread, so the client never blocks the framework and always sees them in
    // order.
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
            CLog.d(TAG, "CameraCaptureSession StateCallback onClosed " + session);

            SessionStateCallback sessionStateCallback;
            synchronized (mInterfaceLock) {
                // Only clear the current session if it is the one closing. A newer session may
                // already have replaced it.
                if (session.equals(mCaptureSession)) {
                    mCaptureSession = null;
                }

                // The remove reads and drops the mapping under the interface lock, so
                // onDisconnected is posted at most once per session.
                sessionStateCallback = mSessionStateCbMappingTable.remove(session);
            }
            // These maps are concurrent, so they are cleared outside the interface lock.
            mPictureCbMappingTable.remove(session);
            mThumbnailCbMappingTable.remove(session);
            mBurstPictureCbMappingTable.remove(session);
            mPictureDepthCbMappingTable.remove(session);

            if (sessionStateCallback != null) {
                final SessionStateCallback callback = sessionStateCallback;
                // The handler is read once into a local because stopBackgroundHandlerThread may
                // set the field to null at any time.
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

            synchronized (mInterfaceLock) {
                // The pending configure request is finished, so it is no longer the latest one.
                // The current session is dropped either way.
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

                mLatestSessionStateCallback = null;
                // A session that finishes configuring after the device has closed is neither
                // stored nor reported to the client.
                if (mIsClosed) {
                    CLog.e(TAG, "CameraCaptureSession StateCallback onConfigured - CamDevice is closed");
                    return;
                } else {
                    mCaptureSession = session;
                    // Recording the callback here is what lets onClosed later deliver
                    // onDisconnected to this same client.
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

    public interface SessionStateCallback {
        void onConfigured(CameraCaptureSession session);

        void onConfigureFailed(CameraCaptureSession session);

        void onDisconnected(CameraCaptureSession session);

        void onDeviceClosed(CameraCaptureSession session);
    }

    public interface PictureCallback {
        void onShutter();

        void onPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability,
                boolean hasThumbnailImage);

        void onError(CaptureFailure captureFailure);
    }

    public interface BurstPictureCallback {
        void onBurstPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability,
                boolean hasThumbnailImage);

        void onBurstRequestError(int requestError);

        void onBurstRequestApplied(int numOfAppliedRequests);

        void onBurstRequestRemoved(int numOfRemovedRequests);
    }

    public interface ThumbnailCallback {
        void onThumbnailTaken(ImageBuffer imageBuffer, CamCapability camCapability);
    }

    public interface PictureDepthCallback {
        void onPictureDepth(ImageBuffer imageBuffer, CamCapability camCapability);
    }
}
