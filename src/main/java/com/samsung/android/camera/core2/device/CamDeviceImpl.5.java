package com.samsung.android.camera.core2.device;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.util.BlockingImageReader;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns one CameraDevice, its current CameraCaptureSession and the ImageReaders that feed that
 * session's outputs. Public session work is serialized on mInterfaceLock.
 */
public class CamDeviceImpl extends CamDevice {
    private final CLog.Tag TAG;
    private final Object mInterfaceLock = new Object();
    private CameraDevice mCameraDevice;
    private Handler mBackgroundHandler;

    private CameraCaptureSession mCaptureSession;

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

    private final List<OutputConfiguration> mOutputConfigurationList = new ArrayList<>();

    /**
     * Keyed by session, so a session being replaced can be removed here and told it was
     * disconnected exactly once.
     */
    private final Map<CameraCaptureSession, SessionStateCallback> mSessionStateCbMappingTable = new HashMap<>();
    /**
     * Maps each raw ImageReader to its BlockingImageReader wrapper. Every wrapper created in
     * createCaptureSession is put here and removed before it is closed, so the two stay in step.
     */
    private final Map<ImageReader, BlockingImageReader> mBlockingImageReaderMap = new ConcurrentHashMap<>();
    private final Map<ImageReader, PreviewCallback> mPreviewCbMappingTable = new ConcurrentHashMap<>();
    private final Map<ImageReader, PreviewDepthCallback> mPreviewDepthCbMappingTable = new ConcurrentHashMap<>();

    private Handler mSendSessionCallbackHandler;

    private SessionStateCallback mLatestSessionStateCallback;

    enum SessionModes {
        SESSION_MODE_DEFAULT,
        SESSION_MODE_HIGH_SPEED
    }

    private SessionModes mSessionMode = SessionModes.SESSION_MODE_DEFAULT;

    public interface SessionStateCallback {
        void onConfigured(CameraCaptureSession session);

        void onConfigureFailed(CameraCaptureSession session);

        void onDisconnected(CameraCaptureSession session);

        void onDeviceClosed(CameraCaptureSession session);
    }

    private enum ImageReaderHandlerType {
        PREVIEW,
        PREVIEW_DEPTH,
        PICTURE,
        SECOND_PICTURE,
        THUMBNAIL,
        PICTURE_DEPTH;
    }

    /**
     * Rebuilds every output for a new session, reusing picture, thumbnail and picture-depth
     * readers whose configuration is unchanged, then asks the device to create the session. A null
     * sessionParam or a null callback fails with code 41 before any state changes. Any failure
     * other than CameraAccessException while creating the session fails with code 42.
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

            // A non-zero repeating-state id means a repeating request is still running. It is
            // stopped first so it no longer targets surfaces that are about to be closed. A
            // failure here is only logged so the new session can still be created.
            if (getRepeatingState().getId() != 0) {
                try {
                    stopRepeating();
                } catch (Exception e) {
                    CLog.e(TAG, "createCaptureSession - stopRepeating is failed : " + e);
                }
            }

            // The previous session's callback is taken out of the table and told onDisconnected
            // through mSendSessionCallbackHandler rather than inline, so it never runs while
            // mInterfaceLock is held. If there is no handler or the post fails, the notification
            // is dropped and only logged.
            if (mCaptureSession != null) {
                SessionStateCallback oldSessionCallback = mSessionStateCbMappingTable.remove(mCaptureSession);
                // Copied to a local so the posted lambda keeps the old session even after
                // mCaptureSession changes.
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

            mPreviewSurface = sessionParam.previewSurface;
            mPreviewSurfaceSize = sessionParam.previewSurfaceSize;
            mPreviewSurfaceSource = sessionParam.previewSurfaceSource;
            mRecordSurface = sessionParam.recordSurface;

            // The preview reader is always recreated, never reused. Its callback entry is removed
            // before close so the listener can no longer find a callback for a closed reader. The
            // sync on the reader lets this wait for anyone else synchronized on the same reader.
            if (mPreviewImageReader != null) {
                synchronized (mPreviewImageReader) {
                    CLog.v(TAG, "createCaptureSession - close previewImageReader");
                    mPreviewCbMappingTable.remove(mPreviewImageReader);
                    mPreviewImageReader.close();
                    mPreviewImageReader = null;
                }
            }

            // A preview callback reader is built only when both its size (first) and its entry
            // (second) are present. It is always YUV_420_888 with 3 buffers.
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

            // In this pair, first is the image format and second is the size. A format of 0 counts
            // as "no depth preview", the same as null.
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

            // The four blocking readers share one pattern. A null configuration closes the old
            // reader. A configuration that checkBlockingImageReader accepts keeps the old reader
            // and its map entry. Otherwise the old reader is closed and a new 5-buffer reader is
            // made, but only when the format is non-null and non-zero and the size is non-null. A
            // configuration whose format is 0 therefore leaves this slot empty.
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
                            // The origin reader is removed from the map before close, so the map
                            // never holds a closed reader.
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
                        mBlockingImageReaderMap.put(mFirstPictureImageReader.getOriginImageReader(),
                                mFirstPictureImageReader);
                    }
                }
            }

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

            // Unlike the other blocking readers, the thumbnail reader takes only a size. Its
            // format is always YUV_420_888.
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

            // The output list is rebuilt from scratch on every call. Items are added in a fixed
            // order: preview, record, preview callback, first picture, second picture, thumbnail,
            // preview depth, picture depth. The second argument passed to
            // createOutputConfiguration differs per kind of output.
            mOutputConfigurationList.clear();
            mDeferredPreviewOutputConfiguration = null;

            // A ready preview Surface takes priority. Without one, a preview size alone yields a
            // deferred configuration whose surface is attached later. It uses SurfaceHolder as the
            // source class when none was given. If neither a surface nor a size is given, the
            // session has no preview output.
            if (mPreviewSurface != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mPreviewSurface, 1));
            } else if (mPreviewSurfaceSize != null) {
                mDeferredPreviewOutputConfiguration = createOutputConfiguration(
                        mPreviewSurfaceSize,
                        mPreviewSurfaceSource != null ? mPreviewSurfaceSource : SurfaceHolder.class,
                        1);
                mOutputConfigurationList.add(mDeferredPreviewOutputConfiguration);
            }

            if (mRecordSurface != null) {
                mOutputConfigurationList.add(createOutputConfiguration(mRecordSurface, 1));
            }

            // The preview callback output uses the value carried in previewCbConfiguration.second,
            // falling back to 1 when it is missing.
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
                // The wrapped callback gets sessionParam.callback. Session events are delivered on
                // mBackgroundHandler.
                mCameraDevice.createCaptureSessionByOutputConfigurations(
                        mOutputConfigurationList,
                        new CaptureSessionStateCallback(sessionParam.callback),
                        mBackgroundHandler
                );
                CLog.v(TAG, "createCaptureSessionByOutputConfigurations E");
                // The mode is reset to default only after the create call has returned without
                // throwing. On failure the previous mode is left as it was.
                mSessionMode = SessionModes.SESSION_MODE_DEFAULT;
            } catch (CameraAccessException e) {
                throw new CamAccessException(e);
            } catch (Exception e) {
                throw new CamDeviceImplException(42, e);
            }

            // Recorded only after session creation was accepted, so a throwing call leaves the
            // previous latest callback in place.
            mLatestSessionStateCallback = sessionParam.callback;
        }
    }
}
