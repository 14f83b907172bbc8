/*
 * Drives a camera session for its provider. Public calls such as startEngine, changeShootingMode,
 * switchCamera and handleSingleShutterReleased become ordered RequestId sequences on a
 * RequestQueue. Callbacks from the camera device, the maker, the TextureView and the orientation
 * manager then notify those queued requests so the next step can go on. The engine itself holds
 * the current State and CaptureState, the last rounded device orientation, the fixed preview
 * buffer size, and one shared LastContentData describing the latest saved picture. Captured JPEGs
 * may be cropped to the visible preview area, then written and registered in the media store on a
 * single worker thread, while listener calls go through postToUiThread, which holds them while the
 * provider is not running.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Trace;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPrivateKey;
import com.samsung.android.feature.SemGateConfig;
import com.samsung.android.sdk.rclcamera.impl.core2.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.CameraHolder;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.MakerHolder;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.MakerPrivateSetting;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.RequestId;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.RequestQueue;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.AeAfManager;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CallbackManager;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.RecordingManager;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;
import com.samsung.android.sdk.rclcamera.impl.core2.provider.CameraOrientationEventManager;
import com.samsung.android.sdk.rclcamera.impl.core2.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.widget.AutoFitTextureView;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CameraResolution;
import com.samsung.android.sdk.rclcamera.impl.core2.util.ExifUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.ImageUtils;
import com.samsung.android.sdk.rclcamera.impl.core2.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.SemExtendedFormatUtils;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

/**
 * Serves at once as the TextureView listener, the maker connection listener, the request-queue
 * empty listener and the orientation listener, so all of these event sources feed the same state
 * fields below.
 */
public class CommonEngine implements TextureView.SurfaceTextureListener, MakerHolder.MakerEventListener,
        RequestQueue.EmptyListener, InternalEngine, CameraOrientationEventManager.CameraOrientationEventListener {
    private static final String TAG = "RCL/2.1.53/" + CommonEngine.class.getSimpleName();
    /**
     * Guards mTextureView between setTextureView, the UI-thread aspect-ratio update in
     * updateTextureViewSize and the crop-offset read in cropJpegData.
     */
    private final Object mTextureViewLock = new Object();
    /**
     * Filled by createImageFileName with the media-store row for the next image and read by
     * saveAndRegisterImage when it inserts that row.
     */
    private ContentValues mImageFileContentValues;
    private ContentValues mVideoFileContentValues;

    private AutoFitTextureView mTextureView;
    /**
     * Set by handleCameraError and cleared by startEngine or setCameraErrorHappened; mErrorType
     * keeps the last code passed to handleCameraError, or -1 if none was passed since
     * construction.
     */
    private boolean mOnError = false;
    private int mErrorType = -1;

    private LightConditionCallbackManager mLightConditionCallbackManager = null;
    private CameraDeviceStateCallbackManager mCameraDeviceStateCallbackManager = null;
    private PreviewCallbackManager mPreviewCallbackManager = null;
    /**
     * Listeners told on the UI thread each time the request queue drains; copy-on-write, so
     * registration may happen while onEmpty iterates.
     */
    private final List<Engine.RequestQueueEmptyListener> mRequestQueueEmptyListeners
            = new CopyOnWriteArrayList<>();

    private AeAfManagerImpl mAeAfManager = null;
    private CallbackManagerImpl mCallbackManager = null;
    private RecordingManagerImpl mRecordingManager = null;
    private BeautyController mBeautyController = null;
    private ZoomController mZoomController = null;
    private RequestEventManager mRequestEventManager = null;
    private PictureProcessor mPictureProcessor = null;

    private PreviewSnapShotCallbackManager mPreviewSnapShotCallbackManager = null;

    private Engine.PreviewEventListener mPreviewEventListener = null;
    private Engine.GenericEventListener mGenericEventListener = null;
    private Engine.SingleCaptureEventListener mSingleCaptureEventListener = null;
    private Engine.DBUpdateListener mPrepareDBUpdateListener = null;
    private final Object mUiThreadRunnableListLock = new Object();
    /**
     * Holds UI runnables posted from background threads while the provider is not running; created
     * in startEngine, flushed and set to null in prepareToStopEngine, and guarded by
     * mUiThreadRunnableListLock.
     */
    private List<Runnable> mUiThreadRunnableList;

    private ShootingModeFeature mShootingModeFeature = null;
    private Context mContext;
    private ContentResolver mContentResolver;
    private RclCameraFragmentImpl mProvider;
    private CameraSetting mCameraSettings;
    private MakerHolder mMakerHolder;
    private RequestQueue mRequestQueue;
    /**
     * One shared record of the latest saved content, created anew in startEngine; picture tasks
     * overwrite its fields, and listeners receive this same object.
     */
    private LastContentData mLastContentData = null;
    private Engine.State mCurrentState = Engine.State.IDLE;
    private Engine.CaptureState mCurrentCaptureState = Engine.CaptureState.IDLE;
    /**
     * Last device orientation after Util.roundOrientation, or ORIENTATION_UNKNOWN until the first
     * orientation event, in which case pictures get orientation 0.
     */
    private int mLastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Size the preview SurfaceTexture buffer is forced to; (0,0) until setFixedSurfaceSize is
     * called, and replaced rather than mutated.
     */
    private Size mFixedSurfaceSize = new Size(0, 0);
    /**
     * Whether the first frame since onResume has already reapplied the fixed buffer size in
     * onSurfaceTextureUpdated.
     */
    private boolean mIsSurfaceUpdated = false;
    /**
     * Pixel size of the last cropped JPEG from cropJpegData, also used by createImageFileName for
     * the media-store width and height.
     */
    private int mCroppedWidth;
    private int mCroppedHeight;
    /**
     * Holds a latch handed in by setSizeChangeLatch; whichever TextureView callback comes first
     * takes it with getAndSet(null), so it is counted down at most once.
     */
    private AtomicReference<CountDownLatch> mLatchReference
            = new AtomicReference<>();
    private Engine.MakerEventListener mMakerEventListener = null;
    private Context mApplicationContext;
    private boolean mIsPreviewSurfaceCreated = false;
    private PictureCallbackManager mPictureCallbackManager = null;

    /**
     * The provider must already have an activity, because the application context is taken from it
     * here. MakerHolder is built before RequestQueue, which takes it, and AeAfManagerImpl and
     * RecordingManagerImpl are built before CallbackManagerImpl, which wraps both.
     */
    public CommonEngine(Context context, RclCameraFragmentImpl provider,
                        CameraSetting cameraSetting) {
        Log.d(TAG, "CommonEngine");
        mContext = context;
        mProvider = provider;
        mApplicationContext = mProvider.getActivity().getApplicationContext();
        mCameraSettings = cameraSetting;
        // Gives the settings object a back reference to this engine before any other part is
        // created.
        mCameraSettings.setEngine(this);
        mShootingModeFeature = mProvider.getShootingModeFeature();

        mMakerHolder = new MakerHolder(this);
        mRequestQueue = new RequestQueue(this, mMakerHolder);
        mPictureCallbackManager = new PictureCallbackManager();
        mContentResolver = mContext.getContentResolver();
        mBeautyController = new BeautyController(this);
        mZoomController = new ZoomController(this);

        mRequestEventManager = new RequestEventManager();

        mAeAfManager = new AeAfManagerImpl(mProvider, this);
        mRecordingManager = new RecordingManagerImpl(this);
        mCallbackManager = new CallbackManagerImpl(this, mAeAfManager,
                mRecordingManager);
        mPreviewSnapShotCallbackManager = new PreviewSnapShotCallbackManager();
        mLightConditionCallbackManager = new LightConditionCallbackManager();
        mCameraDeviceStateCallbackManager = new CameraDeviceStateCallbackManager();
        mPreviewCallbackManager = new PreviewCallbackManager();
    }

    @Override
    public int calculateOrientationForPicture() {
        int degree = 0;
        if (mLastOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int sensorOrientation = getCapability().getSensorOrientation();
            if (mCameraSettings.getCameraFacing() == 1) {
                degree = (sensorOrientation + mLastOrientation) % 360;
            } else if (mCameraSettings.getSelfFlip() == 1) {
                degree = (sensorOrientation + mLastOrientation + 180) % 360;
            } else {
                degree = (sensorOrientation - mLastOrientation + 360) % 360;
            }
        }
        Log.d(TAG, "calculateOrientationForPicture orientation : " + degree);
        return degree;
    }

    @Override
    public void changeAePrecaptureTriggerState(InternalEngine.AeAfTriggerState state) {
        mAeAfManager.changeAePrecaptureTriggerState(state);
    }

    @Override
    public void changeAfTriggerState(InternalEngine.AeAfTriggerState state) {
        mAeAfManager.changeAfTriggerState(state);
    }

    @Override
    public void changeCaptureState(Engine.CaptureState newCaptureState) {
        if (newCaptureState == null) {
            throw new IllegalArgumentException("newCaptureState is null");
        }
        Log.d(TAG, "changeCaptureState : " + mCurrentCaptureState.name()
                + " -> " + newCaptureState.name());
        mCurrentCaptureState = newCaptureState;
    }

    @Override
    public void changeEffectRecordingMode() {
        mRequestQueue.addRequest(RequestId.STOP_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_CONNECTING_MAKER);
        mRequestQueue.addRequest(RequestId.WAIT_PREVIEW_SURFACE);
        mRequestQueue.addRequest(RequestId.CHANGE_PREVIEW_SURFACE_SIZE,
                mCameraSettings.getCamcorderResolution());
        mRequestQueue.addRequest(RequestId.PREPARE_MAKER);
        mRequestQueue.addRequest(RequestId.PREPARE_MEDIA_RECORDER);
        mRequestQueue.addRequest(RequestId.CONNECT_MAKER);
        mRequestQueue.addRequest(RequestId.PREPARE_START_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_PREVIEW);
    }

    @Override
    public void changeRecordingMode(int newShootingModeId) {
        Log.d(TAG, "changeRecordingMode : shootingModeId=" + newShootingModeId);
        mRequestQueue.addRequest(RequestId.STOP_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_CONNECTING_MAKER);
        mRequestQueue.addRequest(RequestId.INITIALIZE_VIDEO_MAKER, newShootingModeId);
        mRequestQueue.addRequest(RequestId.WAIT_PREVIEW_SURFACE);
        mRequestQueue.addRequest(RequestId.CHANGE_PREVIEW_SURFACE_SIZE,
                mCameraSettings.getCamcorderResolution());
        mRequestQueue.addRequest(RequestId.PREPARE_VIDEO_MAKER);
        mRequestQueue.addRequest(RequestId.PREPARE_MEDIA_RECORDER);
        mRequestQueue.addRequest(RequestId.CONNECT_MAKER);
        mRequestQueue.addRequest(RequestId.PREPARE_START_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_PREVIEW);
    }

    @Override
    public void changeShootingMode(int shootingModeId, boolean facingSwitch) {
        Log.d(TAG, "changeShootingMode shootingModeId : " + shootingModeId
                + " and isFacingSwitch : " + facingSwitch);
        int currentFacing = mCameraSettings.getCameraFacing();
        int currentCameraId = mCameraSettings.getCameraId();
        int nextFacing = currentFacing;
        // Picks the opposite-facing camera id when switching, otherwise the same-facing id
        // reported by the shooting-mode feature held since construction.
        int nextCameraId = getNextCameraId(facingSwitch);
        Log.d(TAG, "changeShootingMode currentFacing : " + currentFacing + ", nextFacing : "
                + nextFacing);
        Log.d(TAG, "changeShootingMode currentCameraId : " + currentCameraId + ", nextCameraId : "
                + nextCameraId);
        int nextResolution;
        if (facingSwitch) {
            switchCamera(nextCameraId, facingSwitch);
            // Facing 1 becomes 0, and any other value becomes 1.
            nextFacing = (currentFacing != 1) ? 1 : 0;
        } else {
            if (currentCameraId != nextCameraId) {
                switchCamera(nextCameraId, facingSwitch);
            }
        }
        mRequestQueue.addRequest(RequestId.STOP_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_CONNECTING_MAKER);
        // Recording-preview-only modes size the preview from the camcorder resolution for the next
        // facing and prepare a video maker and the media recorder; other modes use the
        // still-picture resolution and a plain maker.
        if (mShootingModeFeature.isUsingRecordingPreviewOnly()) {
            mRequestQueue.addRequest(RequestId.INITIALIZE_VIDEO_MAKER, shootingModeId);
            mRequestQueue.addRequest(RequestId.WAIT_PREVIEW_SURFACE);
            // Facing 1 takes the back camcorder resolution, and any other facing takes the front
            // one.
            nextResolution = ((nextFacing == 1) ?
                    mCameraSettings.getBackCamcorderResolution() :
                    mCameraSettings.getFrontCamcorderResolution());
            Log.d(TAG, "changeShootingMode nextResolution(1) : " + nextResolution);
            mRequestQueue.addRequest(RequestId.CHANGE_PREVIEW_SURFACE_SIZE, nextResolution);
            mRequestQueue.addRequest(RequestId.PREPARE_VIDEO_MAKER);
            mRequestQueue.addRequest(RequestId.PREPARE_MEDIA_RECORDER);
        } else {
            mRequestQueue.addRequest(RequestId.INITIALIZE_MAKER, shootingModeId);
            mRequestQueue.addRequest(RequestId.WAIT_PREVIEW_SURFACE);
            nextResolution = (nextFacing == 1) ?
                    mCameraSettings.getBackCameraResolution() :
                    mCameraSettings.getFrontCameraResolution();
            Log.d(TAG, "changeShootingMode nextResolution(2) : " + nextResolution);
            mRequestQueue.addRequest(RequestId.CHANGE_PREVIEW_SURFACE_SIZE, nextResolution);
            mRequestQueue.addRequest(RequestId.PREPARE_MAKER);
        }
        mRequestQueue.addRequest(RequestId.CONNECT_MAKER);
        mRequestQueue.addRequest(RequestId.PREPARE_START_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_PREVIEW);
        // Queued last, so the completion notice, carrying facingSwitch, comes after the restarted
        // preview.
        mRequestQueue.addRequest(RequestId.NOTIFY_CHANGE_SHOOTING_MODE_COMPLETED, facingSwitch);
    }

    @Override
    public void changeState(Engine.State newState) {
        if (newState == null) {
            throw new IllegalArgumentException("newState is null");
        }
        Log.d(TAG, "changeState : " + mCurrentState.name() + " -> " + newState.name());
        mCurrentState = newState;
    }

    /**
     * Returns true when no limit (-1) is set, and false when the limit is below the reference
     * size. The bitrate falls back to the profile for the current camcorder resolution when the
     * setting is -1. Example: 17,000,000 bits/s gives 17,000,000 * 4 / 8 = 8,500,000 bytes, so a
     * 5,000,000-byte limit is rejected.
     */
    public boolean checkRequestSize() {
        if (mCameraSettings.getMaxVideoFileSize() != -1L) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
            MediaProfile profile = MediaProfile
                    .getProfile(new ProviderUtil.Size(CameraResolution.getResolutionSize(
                            mCameraSettings.getCamcorderResolution())));
            long maxSize = mCameraSettings.getMaxVideoFileSize();
            // The int bitrate is multiplied by 4L below, so the product is computed as a long and
            // a large bitrate cannot overflow.
            int bitrate = (mCameraSettings.getVideoBitrate() == -1) ?
                    profile.videoBitrate :
                    mCameraSettings.getVideoBitrate();
            // Reference size: four seconds of video at the given bitrate, in bytes
            long refSize = bitrate * 4L / 8L;
            Log.d(TAG, "Requested size: " + maxSize + ", Ref. size: " + refSize);
            if (maxSize < refSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns without change until a texture view, a fixed size and an activity all exist. For
     * ROTATION_90 and ROTATION_270 the view is mapped onto the buffer rect with width and height
     * swapped, scaled so the buffer covers the view, and rotated by 90*(rotation-2): ROTATION_90
     * (1) gives -90 degrees and ROTATION_270 (3) gives 90. ROTATION_180 only rotates by 180, and
     * ROTATION_0 leaves the identity matrix.
     */
    public void configureTransform(int viewWidth, int viewHeight) {
        Activity activity = mProvider.getActivity();
        if (null == mTextureView || null == mFixedSurfaceSize || null == activity) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, mFixedSurfaceSize.getHeight(),
                mFixedSurfaceSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio is taken so the buffer fills the view and overflows on one axis
            // rather than leaving bars. Example: view 2400x1080 with fixed size 1920x1080 gives
            // max(1080/1080, 2400/1920) = 1.25.
            float scale = Math.max((float) viewHeight / mFixedSurfaceSize.getHeight(),
                    (float) viewWidth / mFixedSurfaceSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        mTextureView.setTransform(matrix);
    }

    @Override
    public void enableTorchFlash(boolean enable) {
        mRecordingManager.enableTorchFlash(enable);
    }

    @Override
    public AeAfManager getAeAfManager() {
        return mAeAfManager;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    @Override
    public CameraContext getCameraContext() {
        return mProvider;
    }

    @Override
    public CamDevice.StateCallback getCameraDeviceStateCallback() {
        return mCameraDeviceStateCallbackManager;
    }

    @Override
    public int getCameraFacing(int cameraId) {
        int facing = -1;
        switch (cameraId) {
            case 0:
                facing = 1;
                break;
            case 1:
                facing = 0;
                break;
        }
        return facing;
    }

    public int getCameraOrientation() {
        return mLastOrientation;
    }

    @Override
    public Capability getCapability() {
        // Looks up the capability of the current camera id through the process-wide CameraHolder
        // instance.
        return getCameraHolder().getCapability(mCameraSettings.getCameraId());
    }

    @Override
    public Engine.CaptureState getCurrentCaptureState() {
        return mCurrentCaptureState;
    }

    @Override
    public Surface getCurrentPreviewSurface() {
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        Surface surface;
        if (null == surfaceTexture) {
            Log.d(TAG, "return getCurrentPreviewSurface, texture is null!");
            surface = null;
        } else {
            surfaceTexture.setDefaultBufferSize(
                    mFixedSurfaceSize.getWidth(), mFixedSurfaceSize.getHeight());
            Log.d(TAG, "getCurrentPreviewSurface, width : " + mFixedSurfaceSize.getWidth()
                    + ", height : " + mFixedSurfaceSize.getHeight());
            surface = new Surface(surfaceTexture);
        }
        return surface;
    }

    @Override
    public Engine.State getCurrentState() {
        return mCurrentState;
    }

    public int getErrorType() {
        return mErrorType;
    }

    @Override
    public Size getFixedSurfaceSize() {
        return mFixedSurfaceSize;
    }

    @Override
    public Engine.GenericEventListener getGenericEventListener() {
        return mGenericEventListener;
    }

    @Override
    public void setGenericEventListener(Engine.GenericEventListener listener) {
        mGenericEventListener = listener;
    }

    @Override
    public Engine.ContentData getLastContentData() {
        return mLastContentData;
    }

    @Override
    public Engine.MakerEventListener getMakerEventListener() {
        return mMakerEventListener;
    }

    @Override
    public void setMakerEventListener(Engine.MakerEventListener listener) {
        mMakerEventListener = listener;
    }

    @Override
    public int getMaxZoomLevel() {
        return mZoomController.getMaxZoomLevel();
    }

    public int getMaxZoomRatio() {
        return 400;
    }

    @Override
    public MediaRecorder getMediaRecorder() {
        return mRecordingManager.getMediaRecorder();
    }

    @Override
    public void setMediaRecorder(MediaRecorder mediaRecorder) {
        mRecordingManager.setMediaRecorder(mediaRecorder);
    }

    @Override
    public InternalEngine.RecordingEventListener getRecordingEventListener() {
        return mRecordingManager;
    }

    @Override
    public RecordingManager getRecordingManager() {
        return mRecordingManager;
    }

    @Override
    public InternalEngine.RequestEventListener getRequestEventListener() {
        return mRequestEventManager;
    }

    @Override
    public Rect getScalerCropRegion() {
        return mZoomController.getScalerCropRegion();
    }

    public ShootingModeFeature getShootingModeFeature() {
        return mShootingModeFeature;
    }

    @Override
    public Engine.SingleCaptureEventListener getSingleCaptureEventListener() {
        return mSingleCaptureEventListener;
    }

    @Override
    public void setSingleCaptureEventListener(Engine.SingleCaptureEventListener listener) {
        mSingleCaptureEventListener = listener;
    }

    public SurfaceTexture getSurfaceTexture() {
        // Requires setTextureView to have been called, since mTextureView is used directly.
        return mTextureView.getSurfaceTexture();
    }

    @Override
    public float getVideoStabilizationCropRatio(int videoStabilizationType) {
        return mRecordingManager.getVideoStabilizationCropRatio(videoStabilizationType);
    }

    @Override
    public void handleCamAccessException(int errorReason) {
        Log.e(TAG, "handleCamAccessException errorReason : " + errorReason);
        switch (errorReason) {
            case 1:
                handleCameraError(-4);
                break;
            case 2:
            case 3:
                handleCameraError(-1);
                mProvider.onErrorOccurred(0);
                break;
            case 4:
            case 5:
                handleCameraError(-2);
                break;
        }
    }

    /**
     * The error is recorded before finishing, so isCameraErrorHappened and getErrorType report it
     * at once. The finish goes through postToUiThread, so from a background thread while the
     * provider is not running it waits in the pending list; nothing is posted when the activity is
     * gone.
     */
    public void handleCameraError(final int error) {
        mOnError = true;
        mErrorType = error;
        if (mProvider.getActivity() != null) {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    mProvider.finishOnError(error);
                }
            });
        }
    }

    @Override
    public void handleSingleShutterReleased(CameraContext.CaptureMethod captureMethod) {
        Log.d(TAG, "handleSingleShutterReleased");

        if (!isCurrentState(Engine.State.PREVIEWING)) {
            Log.w(TAG, "Return, wrong state for take picture: " + getCurrentState());
            return;
        }
        if (!isCurrentCaptureState(Engine.CaptureState.IDLE)
                && !isCurrentCaptureState(Engine.CaptureState.PREPARING)) {
            Log.w(TAG, "Return, wrong capture state for take picture: "
                    + getCurrentCaptureState());
            return;
        }
        if (mRequestQueue.isRequested(RequestId.TAKE_PICTURE)) {
            Log.w(TAG, "handleSingleShutterReleased : returned because duplicated TAKE_PICTURE"
                    + " request is skipped");
            return;
        }
        if (mRequestQueue.isRequested(RequestId.START_CONNECTING_MAKER)) {
            Log.w(TAG, "handleShutterReleased : Return, start connecting maker is requested.");
            return;
        }
        if (mCameraSettings.getStorage() == 1 &&
                mPictureProcessor.getQueuedTaskCount() >= CameraDeviceConfig.MAX_SAVING_TASK_QUEUE_SIZE) {
            Log.w(TAG, "handleSingleShutterReleased : "
                    + "Saving task queue size limit exceeded, return.");
            return;
        }
        Log.i("CameraPerformance",
                "Capture - AddTakePictureRequest : Point[" + System.currentTimeMillis() + "]");
        // The AE/AF trigger for capture starts before TAKE_PICTURE is queued, and onPictureTaken
        // resets it later; the shutter-click and capture-request notices follow once the request
        // is in.
        startAeAfTriggerForTakingPicture(true);
        mRequestQueue.addRequest(RequestId.TAKE_PICTURE);
        mProvider.onShutterButtonClicked();
        if (mSingleCaptureEventListener != null) {
            mSingleCaptureEventListener.onSingleCaptureRequested();
        }
    }

    @Override
    public boolean isAutoFlashRequired() {
        int lightCondition = mLightConditionCallbackManager.getCurrentLightCondition();
        return (lightCondition == 32
                || lightCondition == 33);
    }

    @Override
    public boolean isAutoFocusTriggerRequired() {
        return mAeAfManager.isAutoFocusTriggerRequired();
    }

    public boolean isCameraErrorHappened() {
        return mOnError;
    }

    public void setCameraErrorHappened(boolean error) {
        mOnError = error;
    }

    @Override
    public boolean isCurrentCaptureState(Engine.CaptureState expectedState) {
        return mCurrentCaptureState.equals(expectedState);
    }

    @Override
    public boolean isCurrentState(Engine.State expectedState) {
        return mCurrentState.equals(expectedState);
    }

    @Override
    public boolean isEffectProcessorActivated() {
        return false;
    }

    public boolean isPhaseAFSupported() {
        return true;
    }

    @Override
    public boolean isPreCaptureTriggerRequired() {
        // Precapture is needed only when the mode supports flash and the latest light condition
        // calls for it.
        return mShootingModeFeature.isFlashSupported() && isAutoFlashRequired();
    }

    @Override
    public boolean isPreviewSurfaceCreated() {
        return mIsPreviewSurfaceCreated;
    }

    @Override
    public boolean isRecordingRestarting() {
        return mRecordingManager.isRecordingRestarting();
    }

    public boolean isRecordingStarted() {
        return mRecordingManager.isRecordingStarted();
    }

    @Override
    public boolean isRequestQueueEmpty() {
        return mRequestQueue.isEmpty();
    }

    public boolean isSwitchingCamera() {
        return false;
    }

    @Override
    public boolean isTorchFlashEnabled() {
        return mRecordingManager.isTorchFlashEnabled();
    }

    @Override
    public boolean isTorchFlashRequired() {
        return mRecordingManager.isTorchFlashRequired();
    }

    public boolean isZoomAvailable() {
        return mShootingModeFeature.isZoomSupported();
    }

    @Override
    public void onCameraOrientationChanged(int sensorOrientation) {
        int newOrientation = Util.roundOrientation(sensorOrientation);
        if (mLastOrientation != newOrientation) {
            Log.d(TAG, "onCameraOrientationChanged : newOrientation=" + newOrientation);
            mLastOrientation = newOrientation;
            if (isCurrentState(Engine.State.PREVIEWING)) {
                setDeviceOrientation(mLastOrientation);
            }
        }
    }

    @Override
    public void onConnectFailed() {
        Log.v(TAG, "onConnectFailed");
        handleCameraError(-20);
    }

    @Override
    public void onConnected() {
        Log.i("CameraPerformance",
                "Maker - ConnectMakerRequest : End[" + System.currentTimeMillis() + "]");
        mRequestQueue.notifyRequest(RequestId.CONNECT_MAKER);

        if (getCurrentState() == Engine.State.SHUTDOWN) {
            Log.w(TAG, "onConnected : SHUTDOWN state. return.");
            return;
        }
        enableDefaultCallbacks();
        setDeviceOrientation(mLastOrientation);
    }

    @Override
    public void onDisconnected() {
        // On older platform versions, release a pending STOP_PREVIEW request on disconnection
        if (Build.VERSION.SEM_INT <= 24) {
            mRequestQueue.notifyRequest(RequestId.STOP_PREVIEW);
        }
    }

    @Override
    public void onEmpty() {
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mRequestQueueEmptyListeners) {
                    for (Engine.RequestQueueEmptyListener listener : mRequestQueueEmptyListeners) {
                        listener.onEmpty();
                    }
                }
            }
        });
    }

    /**
     * When the TextureView is already available, onSurfaceTextureAvailable will not be delivered
     * for it, so the surface is marked created and a waiting WAIT_PREVIEW_SURFACE is released
     * here; otherwise the listener is set so that callback does it. Clearing mIsSurfaceUpdated
     * makes the next drawn frame reapply the fixed buffer size.
     */
    public void onResume() {
        Log.v(TAG, "onResume");
        if (mTextureView.isAvailable()) {
            mIsPreviewSurfaceCreated = true;
            if (mRequestQueue.isWaiting(RequestId.WAIT_PREVIEW_SURFACE)) {
                mRequestQueue.notifyRequest(RequestId.WAIT_PREVIEW_SURFACE);
            }
            Log.d(TAG, "mIsPreviewSurfaceCreated = " + mIsPreviewSurfaceCreated);
        } else {
            mTextureView.setSurfaceTextureListener(this);
        }
        mIsSurfaceUpdated = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mIsPreviewSurfaceCreated = true;

        mProvider.onSurfaceTextureAvailable();
        if (mRequestQueue.isWaiting(RequestId.WAIT_PREVIEW_SURFACE)) {
            mRequestQueue.notifyRequest(RequestId.WAIT_PREVIEW_SURFACE);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mIsPreviewSurfaceCreated = false;

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged : " + width + "x" + height);
        surface.setDefaultBufferSize(mFixedSurfaceSize.getWidth(), mFixedSurfaceSize.getHeight());
        mTextureView.setVisibility(View.VISIBLE);
        if (mTextureView.getPreviewRect().width() == width &&
                mTextureView.getPreviewRect().height() == height) {
            CountDownLatch latch = mLatchReference.getAndSet(null);
            if (latch != null) {
                Log.d(TAG, "Texture view is updated via size change path. CountDown!");
                latch.countDown();
            }
        } else {
            Log.d(TAG, "Size is not matched with requested one");
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (!mIsSurfaceUpdated) {
            Log.d(TAG, "onSurfaceTextureUpdated, width : " + mFixedSurfaceSize.getWidth()
                    + ", height : " + mFixedSurfaceSize.getHeight());
            surface.setDefaultBufferSize(mFixedSurfaceSize.getWidth(), mFixedSurfaceSize.getHeight());
            mIsSurfaceUpdated = true;
        }
            CountDownLatch latch = mLatchReference.getAndSet(null);
            if (latch != null) {
                Log.d(TAG, "Texture view is updated via draw path. CountDown!");
                latch.countDown();
            }
    }

    @Override
    public void postToUiThread(Runnable runnable) {
        if (mProvider.isRunning()) {
            Activity activity = mProvider.getActivity();
            if (null != activity) {
                activity.runOnUiThread(runnable);
            }
        } else {
            synchronized (mUiThreadRunnableListLock) {
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    Activity activity = mProvider.getActivity();
                    if (null != activity) {
                        activity.runOnUiThread(runnable);
                    }
                } else if (mUiThreadRunnableList != null) {
                    mUiThreadRunnableList.add(runnable);
                } else {
                    Log.w(TAG, "postToUiThread : Can't handle runnable.");
                }
            }
        }
    }

    @Override
    public void prepareToStopEngine() {
        mPictureCallbackManager.stop();
        mRequestQueue.prepareToStop();
        stopPictureProcessor();
        synchronized (mUiThreadRunnableListLock) {
            if (mUiThreadRunnableList != null) {
                Log.d(TAG, "stopEngine : Runnable list size that are"
                        + " waiting to be executed = " + mUiThreadRunnableList.size());
                for (Runnable runnable : mUiThreadRunnableList) {
                    mProvider.getActivity().runOnUiThread(runnable);
                }
                mUiThreadRunnableList.clear();
                mUiThreadRunnableList = null;
            }
        }
    }

    @Override
    public void reconnectMaker() {
        Log.d(TAG, "reconnectMaker");
        mRequestQueue.addRequest(RequestId.STOP_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_CONNECTING_MAKER);
        mRequestQueue.addRequest(RequestId.WAIT_PREVIEW_SURFACE);
        mRequestQueue.addRequest(RequestId.CHANGE_PREVIEW_SURFACE_SIZE,
                mCameraSettings.getCameraResolution());
        mRequestQueue.addRequest(RequestId.PREPARE_MAKER);
        mRequestQueue.addRequest(RequestId.CONNECT_MAKER);
        mRequestQueue.addRequest(RequestId.PREPARE_START_PREVIEW);
        mRequestQueue.addRequest(RequestId.START_PREVIEW);
    }

    @Override
    public void registerRequestQueueEmptyListener(Engine.RequestQueueEmptyListener listener) {
        if (!mRequestQueueEmptyListeners.contains(listener)) {
            mRequestQueueEmptyListeners.add(listener);
        }
    }

    @Override
    public void restorePreviousMakerForRecording(int previousShootingModeId) {
        Log.v(TAG, "restorePreviousMakerForRecording");
        mRequestQueue.addRequest(RequestId.START_CONNECTING_MAKER);
        mRequestQueue.addRequest(RequestId.INITIALIZE_MAKER, previousShootingModeId);
    }

    @Override
    public void setFixedSurfaceSize(int width, int height) {
        mFixedSurfaceSize = new Size(width, height);
    }

    @Override
    public void setPrepareDBUpdateListener(Engine.DBUpdateListener listener) {
        this.mPrepareDBUpdateListener = listener;
    }

    @Override
    public void setPreviewEventListener(Engine.PreviewEventListener listener) {
        Log.d(TAG, "setPreviewEventListener");
        this.mPreviewEventListener = listener;
    }

    @Override
    public void setSizeChangeLatch(CountDownLatch latch) {
        Log.d(TAG, "setSizeChangeLatch");
        mLatchReference.set(latch);
    }

    @Override
    public void setSkinToneLevel(int level) {
        mBeautyController.setSkinToneLevel(level);
    }

    /**
     * Rejects null, and sets this engine as the surface listener under the same lock that the crop
     * code reads the view under.
     */
    public void setTextureView(AutoFitTextureView textureView) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        ProviderUtil.checkNotNull(textureView);

        synchronized (mTextureViewLock) {
            mTextureView = textureView;
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void setVideoFilePath(String filePath) {
        mLastContentData.setFilePath(filePath);
    }

    @Override
    public void showRecordingTime() {
        mProvider.showRecordingTime();
    }

    @Override
    public void shutdownEngine() {
        mTextureView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void startEngine() {
        Log.v(TAG, "startEngine");
        mOnError = false;

        mMakerHolder.startCallbackHandler();
        mRequestQueue.start();
        mUiThreadRunnableList = new ArrayList<>();
        if (mTextureView != null) {
            Log.i("CameraPerformance", "Surface - CreateSurface : Start["
                    + System.currentTimeMillis() + "]");
            mTextureView.setVisibility(View.VISIBLE);
        }
        mRequestQueue.addRequest(RequestId.OPEN_CAMERA,
                mCameraSettings.getCameraId());
        mAeAfManager.start();
        mBeautyController.start();
        mZoomController.start();
        CameraOrientationEventManager.getInstance(mContext)
                .registerListener(this);
        mLastContentData = new LastContentData();
        startPictureProcessor();
    }

    @Override
    public void startZoom() {
        mZoomController.startZoom();
    }

    @Override
    public void stopEngine() {
        Log.i("CameraPerformance", "Exit - StopEngine : Start["
                + System.currentTimeMillis() + "]");

        CameraOrientationEventManager.getInstance(mContext).unregisterListener(this);
        mAeAfManager.stop();
        mBeautyController.stop();
        mZoomController.stop();
        mRequestQueue.addRequest(RequestId.STOP_PREVIEW);
        mRequestQueue.addRequest(RequestId.CLOSE_CAMERA, mCameraSettings.getCameraId());
        mRequestQueue.stop();
        mMakerHolder.stopCallbackHandler();
        Log.i("CameraPerformance", "Exit - StopEngine : End["
                + System.currentTimeMillis() + "]");
    }

    @Override
    public void stopRecordingTime() {
        mProvider.stopRecordingTime();
    }

    @Override
    public void stopZoom() {
        mZoomController.stopZoom();
    }

    @Override
    public void switchCamera(int nextCameraId, boolean facingSwitch) {
        Log.d(TAG, "switchCamera : cameraId=" + nextCameraId
                + " isFacingSwitch=" + facingSwitch);
        mCameraSettings.setZoomValue(mCameraSettings.getDefaultValue(
                CameraSettingsBase.Key.ZOOM_VALUE));
        mRequestQueue.addRequest(RequestId.STOP_PREVIEW);
        mRequestQueue.addRequest(RequestId.CLOSE_CAMERA, mCameraSettings.getCameraId());
        mRequestQueue.addRequest(RequestId.NOTIFY_SWITCH_CAMERA_PREPARED,
                nextCameraId);
        mRequestQueue.addRequest(RequestId.OPEN_CAMERA, nextCameraId);
    }

    @Override
    public void takePreviewSnapshot() {
        mRequestQueue.addRequest(RequestId.TAKE_PREVIEW_SNAPSHOT);
    }

    @Override
    public void takeVideoSnapshot() {
        if (mRequestQueue.isRequested(RequestId.TAKE_VIDEO_SNAPSHOT)) {
            Log.w(TAG, "takeVideoSnapshot : returned because duplicated TAKE_VIDEO_SNAPSHOT"
                    + " request is skipped");
            return;
        }
        mRequestQueue.addRequest(RequestId.TAKE_VIDEO_SNAPSHOT);
    }

    @Override
    public void unregisterRequestQueueEmptyListener(Engine.RequestQueueEmptyListener listener) {
        mRequestQueueEmptyListeners.remove(listener);
    }


    /**
     * Skipped while the state is OPENED or no fixed size exists. The sensor orientation is read on
     * the calling thread and captured for the UI runnable, which sets the aspect ratio under the
     * texture view lock.
     */
    public void updateTextureViewSize() {
        if (mFixedSurfaceSize != null && !isCurrentState(Engine.State.OPENED)) {
            final int orientation = getCapability().getSensorOrientation();
            mProvider.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mTextureViewLock) {
                        mTextureView.setAspectRatio(mFixedSurfaceSize.getWidth(),
                                mFixedSurfaceSize.getHeight(), orientation);
                    }
                }
            });
        }
    }

    @Override
    public void waitForChangeAeAfState() {
        mAeAfManager.waitForChangeAeAfState();
    }

    /**
     * Settings are queued as an APPLY_SETTINGS request rather than applied within this call.
     */
    void applySettings(InternalEngine.MakerPublicSettingsUpdater updater) {
        if (updater == null) {
            throw new IllegalArgumentException("makerSettings are null!");
        }
        mRequestQueue.addRequest(RequestId.APPLY_SETTINGS, updater);
    }

    /**
     * Shrinks the crop region evenly on both sides to the still-picture aspect ratio, keeping its
     * center. A region narrower than the picture ratio loses height, otherwise width. Example: a
     * 4000x3000 region with ratio 16/9 ≈ 1.778 has 1.333 <= 1.778, so deltaY = (3000 -
     * 4000/1.778)/2 ≈ 375, leaving 4000x2250; with ratio 1.0, deltaX = (4000 - 3000)/2 = 500,
     * leaving 3000x3000. The argument is copied, not changed.
     */
    Rect getCropRegionByPictureRatio(Rect displayCropRegion) {
        int deltaX = 0, deltaY = 0;
        Rect basicCropRegion = new Rect(displayCropRegion);
        float ratio = (float) basicCropRegion.width() / basicCropRegion.height();
        float ratioPicture = (float) CameraResolution.getAspectRatio(mCameraSettings.getCameraResolution());
        if (ratio <= ratioPicture) {
            deltaY = (int) ((basicCropRegion.height() - basicCropRegion.width() / ratioPicture) / 2);
        } else {
            deltaX = (int) ((basicCropRegion.width() - basicCropRegion.height() * ratioPicture) / 2);
        }
        basicCropRegion.inset(deltaX, deltaY);
        return basicCropRegion;
    }

    LightConditionCallbackManager getLightConditionCallbackManager() {
        return mLightConditionCallbackManager;
    }

    MakerHolder getMakerHolder() {
        return mMakerHolder;
    }

    PictureCallbackManager getPictureCallbackManager() {
        return mPictureCallbackManager;
    }

    PictureProcessor getPictureProcessor() {
        return mPictureProcessor;
    }

    PreviewCallbackManager getPreviewCallbackManager() {
        return mPreviewCallbackManager;
    }

    RequestEventManager getRequestEventManager() {
        return mRequestEventManager;
    }

    RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    ZoomController getZoomController() {
        return mZoomController;
    }

    /**
     * True while either step of taking a picture is still queued.
     */
    boolean isCaptureRequested() {
        return mRequestQueue.isRequested(RequestId.PREPARE_TAKE_PICTURE)
                || mRequestQueue.isRequested(RequestId.TAKE_PICTURE);
    }

    void resetAeAfTriggerForTakingPicture() {
        mAeAfManager.resetAeAfTriggerForTakingPicture();
    }

    <T> void setPrivateSetting(MakerPrivateKey<T> key, T value) {
        // Wraps key and value in a MakerPrivateSetting and queues it, so the value reaches the
        // maker in order with the requests around it.
        mRequestQueue.addRequest(RequestId.SET_PRIVATE_SETTING, new MakerPrivateSetting(key, value));
    }

    void startAeAfTriggerForTakingPicture(boolean startPrecapture) {
        mAeAfManager.startAeAfTriggerForTakingPicture(startPrecapture);
    }

    /**
     * Builds a timestamp name and, while that file exists, retries with a numbered suffix from (0)
     * upward: base.jpg, then base(0).jpg, base(1).jpg. The media-store row is stored in
     * mImageFileContentValues and the full path is returned; width and height come from the last
     * crop unless either is -1, in which case they come from the camera resolution.
     */
    private String createImageFileName() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        String imageFileName;
        String fileNameToSave;
        createSavingDirectory();

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getDefault());
        long dateTaken = cal.getTimeInMillis();
        imageFileName = DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString();
        fileNameToSave = imageFileName + ".jpg";

        File f = new File(ProviderUtil.getImageSavingDir() + '/' + fileNameToSave);
        int subNumber = 0;
        while (f.exists()) {
            Log.d(TAG, "Duplicated Image file name.");
            imageFileName = DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString();
            imageFileName += "(" + subNumber + ")";
            fileNameToSave = imageFileName + ".jpg";
            f = new File(ProviderUtil.getImageSavingDir() + '/' + fileNameToSave);
            subNumber++;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageFileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileNameToSave);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, f.getPath());

        if (mCroppedWidth != -1 && mCroppedHeight != -1) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, mCroppedWidth);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, mCroppedHeight);
        } else {
            values.put(MediaStore.Images.ImageColumns.WIDTH, mCameraSettings.getResolutionSizeByCameraResolution().getWidth());
            values.put(MediaStore.Images.ImageColumns.HEIGHT, mCameraSettings.getResolutionSizeByCameraResolution().getHeight());
        }

        // The orientation reflects the device orientation at the moment the name is built.
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, calculateOrientationForPicture());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.d(TAG, "<omy> langagecode enabled for less to P OS");
            values.put("langagecode", Locale.getDefault().toString());
        }

        mImageFileContentValues = values;
        return f.getPath();
    }

    /**
     * A failed mkdirs is only logged.
     */
    private void createSavingDirectory() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        File folder = new File(ProviderUtil.getImageSavingDir());
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e(TAG, "Fail to Create Directory");
            }
        }
    }

    /**
     * Reads all remaining bytes from the buffer, crops the decoded image to the part of the frame
     * shown in the preview, re-encodes it as JPEG at quality 50 and copies the original EXIF onto
     * it with the new size. If reading or writing the metadata fails, the re-encoded JPEG is
     * returned without EXIF.
     */
    private ByteBuffer cropJpegData(ByteBuffer dataBuffer, Pair<Float, Float> visibleAreaRatio) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", Start ["
                + System.currentTimeMillis() + "]");
        Trace.beginSection(Thread.currentThread().getStackTrace()[2].getMethodName());

        byte[] originalData = new byte[dataBuffer.remaining()];
        dataBuffer.get(originalData);
        int defaultWidth = mCameraSettings.getResolutionSizeByCameraResolution().getWidth();
        int defaultHeight = mCameraSettings.getResolutionSizeByCameraResolution().getHeight();

        // The cropped size defaults to the full camera resolution until a bitmap is actually
        // produced.
        mCroppedWidth = defaultWidth;
        mCroppedHeight = defaultHeight;

        RectF srcRect = new RectF(0, 0, defaultWidth, defaultHeight);
        RectF resultRect;
        int scaledNextOffsetX;

        Matrix matrix = new Matrix();
        matrix.reset();
        RectF srcRectInverted = new RectF(0, 0, defaultWidth, defaultHeight);
        // The scale axes follow device orientation: landscape scales width by the first ratio and
        // portrait by the second, and the texture view's crop offset ratio is turned into pixels
        // of image width. Facing 1 negates that offset.
        synchronized (mTextureViewLock) {
            if (Util.isDeviceLandscape(mProvider.getActivity())) {
                matrix.setScale(visibleAreaRatio.first, visibleAreaRatio.second);
                scaledNextOffsetX = (int) (mTextureView.getCropOffsetRatio().second
                        * defaultWidth);
                if (mCameraSettings.getCameraFacing() == 1) {
                    scaledNextOffsetX = -scaledNextOffsetX;
                }
            } else {
                matrix.setScale(visibleAreaRatio.second, visibleAreaRatio.first);
                scaledNextOffsetX = (int) (mTextureView.getCropOffsetRatio().first
                        * defaultWidth);
                if (mCameraSettings.getCameraFacing() == 1) {
                    scaledNextOffsetX = -scaledNextOffsetX;
                }
            }
        }
        // Centers the full-size rect on the origin so the scale shrinks it around the image
        // center, moves it back, and shifts it by half the offset; the intersect then clamps it to
        // the image. Example: 4000x3000, landscape ratios (0.8, 1.0) and offset 0 give a 3200x3000
        // rect at left 400, top 0.
        srcRectInverted.offsetTo(-srcRectInverted.centerX(), -srcRectInverted.centerY());
        matrix.mapRect(srcRectInverted);
        srcRectInverted.offset(srcRect.centerX(), srcRect.centerY());
        srcRectInverted.offset(-scaledNextOffsetX / 2f, 0);
        resultRect = srcRect;
        resultRect.intersect(srcRectInverted);

        Log.e(TAG, "cropSize: " + srcRectInverted + " imageSize: " + resultRect);
        // If the bytes do not decode, no bitmap is cropped and the cropped size stays at the
        // camera resolution.
        Bitmap srcBitmap = BitmapFactory.decodeByteArray(originalData, 0, originalData.length);
        Bitmap resultBitmap = null;
        if (srcBitmap != null) {
            resultBitmap = Bitmap.createBitmap(srcBitmap, (int) resultRect.left,
                    (int) resultRect.top, (int) resultRect.width(), (int) resultRect.height());
            srcBitmap.recycle();
        }

        ByteArrayOutputStream jpegByteArrayOutputStream
                = new ByteArrayOutputStream(originalData.length);
        ByteArrayOutputStream resultJpegByteArrayOutputStream;
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            // The compressed bitmap carries no EXIF, which the block below restores. The cropped
            // size is taken from the bitmap actually produced.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG,50, jpegByteArrayOutputStream);
            mCroppedWidth = resultBitmap.getWidth();
            mCroppedHeight = resultBitmap.getHeight();
            resultBitmap.recycle();
        }
        resultJpegByteArrayOutputStream = new ByteArrayOutputStream(jpegByteArrayOutputStream.size());

        try {
            // Copies every EXIF directory except IFD1, the thumbnail directory, into a new set,
            // then replaces the EXIF image width and length with the cropped size, written as
            // short values.
            ImageMetadata meta = Imaging.getMetadata(originalData);
            JpegImageMetadata jpegImageMetadata = (meta instanceof JpegImageMetadata) ?
                    (JpegImageMetadata) meta : null;
            if (jpegImageMetadata != null && jpegImageMetadata.getExif() != null) {
                TiffOutputSet srcSet = jpegImageMetadata.getExif().getOutputSet();
                TiffOutputSet corrTiffSet = new TiffOutputSet(srcSet.byteOrder);
                for (TiffOutputDirectory directory : srcSet.getDirectories()) {
                    if (TiffDirectoryType.EXIF_DIRECTORY_IFD1 !=
                            TiffDirectoryType.getExifDirectoryType(directory.type)) {
                        corrTiffSet.addDirectory(directory);
                    }
                }
                if (corrTiffSet.getExifDirectory() != null) {
                    corrTiffSet.getExifDirectory().removeField(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH);
                    corrTiffSet.getExifDirectory().add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH,
                            (short) mCroppedWidth);
                    corrTiffSet.removeField(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH);
                    corrTiffSet.getExifDirectory().add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH,
                            (short) mCroppedHeight);
                }
                // Inserts the corrected EXIF into the new JPEG without recompressing it; only on
                // success does the returned data switch to the rewritten stream.
                new ExifRewriter().updateExifMetadataLossless(jpegByteArrayOutputStream.toByteArray(),
                        resultJpegByteArrayOutputStream, corrTiffSet);
                resultJpegByteArrayOutputStream.close();
                jpegByteArrayOutputStream = resultJpegByteArrayOutputStream;
            }
        } catch (ImageReadException e) {
            Log.e(TAG, "Fail to copy exif.", e);
            return ByteBuffer.wrap(jpegByteArrayOutputStream.toByteArray());
        } catch (ImageWriteException e) {
            Log.e(TAG, "Fail to copy exif.", e);
            return ByteBuffer.wrap(jpegByteArrayOutputStream.toByteArray());
        } catch (IOException e) {
            Log.e(TAG, "Fail to copy exif.", e);
            return ByteBuffer.wrap(jpegByteArrayOutputStream.toByteArray());
        } catch (NegativeArraySizeException e) {
            Log.e(TAG, "Fail to copy exif len=" + (originalData == null ? "null" : originalData.length), e);
            return ByteBuffer.wrap(jpegByteArrayOutputStream.toByteArray());
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", End ["
                + System.currentTimeMillis() + "]");
        Trace.endSection();

        return ByteBuffer.wrap(jpegByteArrayOutputStream.toByteArray());
    }

    /**
     * Each maker callback is enabled only when the shooting mode supports the matching feature,
     * and video snapshots need both recording and picture support. AE/AF state, preview snapshot
     * and preview state callbacks are set for every mode.
     */
    private void enableDefaultCallbacks() {
        if (mShootingModeFeature.isFlashSupported()) {
            mCallbackManager.enableLightConditionCallback(true);
        }
        if (mShootingModeFeature.isRecordingSupported()) {
            mCallbackManager.enableRecordStateCallback(true);
        }
        if (mShootingModeFeature.isTakingPictureSupported()) {
            mCallbackManager.enablePictureCallback(true);
        }
        if (mShootingModeFeature.isRecordingSupported()
                && mShootingModeFeature.isTakingPictureSupported()) {
            mCallbackManager.enableVideoSnapshotCallback(true);
        }
        mCallbackManager.enableAeAfStateCallback(true);
        mMakerHolder.setPreviewSnapShotCallback(mPreviewSnapShotCallbackManager);
        mMakerHolder.setPreviewStateCallback(mRequestEventManager);
    }

    private CameraHolder getCameraHolder() {
        return CameraHolder.instance(mApplicationContext);
    }

    /**
     * Facing 1 with a switch picks the front id and without one the back id; any other facing
     * picks the back id when switching and the front id when not.
     */
    private int getNextCameraId(boolean isFacingSwitch) {
        int currentFacing = mCameraSettings.getCameraFacing();
        Log.d(TAG, "getNextCameraId currentCameraFacing : " + currentFacing);
        return (currentFacing == 1) ?
                (isFacingSwitch ? mShootingModeFeature.getFrontCameraId() :
                        mShootingModeFeature.getBackCameraId()) :
                (isFacingSwitch ? mShootingModeFeature.getBackCameraId() :
                        mShootingModeFeature.getFrontCameraId());
    }

    private void insertToDB(ContentValues newValues) {
        Log.i("CameraPerformance",
                "Capture - InsertToDB : Start[" + System.currentTimeMillis() + "]");
        ContentValues values = newValues;
        ExifInterface exif;
        try {
            exif = new ExifInterface(mLastContentData.getFilePath());
        } catch (IOException e) {
            Log.e(TAG, "Could not read exif tags : " + e);
            exif = null;
        }

        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        mLastContentData.setOrientation(ExifUtil.convertExifOrientationToMediaOrientation
                (exifOrientation));
        mLastContentData.setWidth(Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)));
        mLastContentData.setHeight(Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)));

        values.put(MediaStore.Images.Media.TITLE, mLastContentData.getTitle());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, mLastContentData.getFileName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, mLastContentData.getDateTaken());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, mLastContentData.getDateTaken() / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, mLastContentData.getFilePath());
        values.put(MediaStore.Images.Media.HEIGHT, mLastContentData.getHeight());
        values.put(MediaStore.Images.Media.WIDTH, mLastContentData.getWidth());
        values.put(MediaStore.Images.Media.ORIENTATION, mLastContentData.getOrientation());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.d(TAG, "<omy> langagecode enabled for less to P OS");
            values.put("langagecode", Locale.getDefault().toString());
        }

        File file = new File(mLastContentData.getFilePath());
        SemExtendedFormatUtils.insertUTCToSEF(file, mLastContentData.getDateTaken());
        SemExtendedFormatUtils.insertMobileCountryCodeDataToSEF(mContext, file);
        if (mPrepareDBUpdateListener != null && mPrepareDBUpdateListener
                .onDBUpdatePrepared(values, file)) {
            Log.d(TAG, "do not update DB.");
        } else {
            values.put(MediaStore.MediaColumns.SIZE, new File(mLastContentData.getFilePath()).length());
            Uri newUri = mContentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (SemGateConfig.isGateEnabled()) {
                Log.i("GATE", "<GATE-M>" + "PICTURE_TAKEN"
                        + " : " + mLastContentData.getFilePath() + " </GATE-M>");
            }
            mLastContentData.setContentUri(newUri);
            mLastContentData.setContentType(Engine.ContentData.Type.IMAGE);
            Log.i("CameraPerformance", "Capture - InsertToDB : End["
                    + System.currentTimeMillis() + "]");
        }
    }

    /**
     * Writes the buffer from position zero to the path chosen by createImageFileName, then inserts
     * the row that call prepared. Returns null when the write fails, and also when the insert
     * throws a full-database or argument error.
     */
    private Uri saveAndRegisterImage(ByteBuffer imageData) {
        String filePath = createImageFileName();
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.getChannel().write((ByteBuffer) imageData.clear());
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found.", e);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "IO Exception.", e);
            return null;
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException", e);
            return null;
        }

        Uri uri = null;

        try {
            uri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mImageFileContentValues);
        } catch (SQLiteFullException e) {
            Log.e(TAG, "Not enough space in database", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "ContentResolver insert failed", e);
        }
        return uri;
    }

    /**
     * Sends the orientation as a queued private maker setting.
     */
    private void setDeviceOrientation(int orientation) {
        setPrivateSetting(MakerPrivateKey.DEVICE_ORIENTATION, orientation);
    }

    /**
     * Reuses an existing processor object, but initialize always creates a new executor.
     */
    private void startPictureProcessor() {
        if (mPictureProcessor == null) {
            mPictureProcessor = new PictureProcessor();
        }
        mPictureProcessor.initialize();
    }

    private void stopPictureProcessor() {
        if (mPictureProcessor != null) {
            mPictureProcessor.release();
            mPictureProcessor = null;
        }
    }

    /**
     * Saves pictures one at a time on a single worker thread with an unbounded queue, so tasks
     * writing the shared mLastContentData never run at the same time as one another.
     */
    class PictureProcessor {
        private ThreadPoolExecutor mExecutor;

        /**
         * Counts the tasks waiting in the queue, not the one running, and gives 0 once the
         * executor is gone.
         */
        long getQueuedTaskCount() {
            if (mExecutor != null) {
                return mExecutor.getQueue().size();
            }
            return 0;
        }

        /**
         * The picture is dropped with an error log when the processor is not initialized. The
         * saving directory, the current time and the picture orientation are captured now, so
         * later rotation or storage changes do not affect a queued save.
         */
        void process(final ByteBuffer picture, final Size size) {
            if (mExecutor == null) {
                Log.e(TAG, "PictureProcessor.process : cannot execute.");
                return;
            }
            String dir = getPictureSavingDirectory();
            mExecutor.submit(new PictureSavingTask(picture, dir, size,
                    Util.getCurrentTimeInMillis(), calculateOrientationForPicture()));
        }

        private String getPictureSavingDirectory() {
            return ImageUtils.getImageSavingDir(mCameraSettings.getStorage());
        }

        /**
         * One core and one maximum thread; the 60-second keep-alive does not apply to the core
         * thread unless core timeouts are enabled.
         */
        private void initialize() {
            mExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        /**
         * shutdown lets queued saves finish while rejecting new ones; the wait lasts at most 60
         * seconds, and the executor is dropped even after a timeout or interrupt.
         */
        private void release() {
            mExecutor.shutdown();
            try {
                boolean result = mExecutor.awaitTermination(60, TimeUnit.SECONDS);
                Log.v(TAG, "PictureProcessor.release : " + result);
            } catch (InterruptedException e) {
                Log.e(TAG, "PictureProcessor.release : awaitTermination interrupted.");
            }
            mExecutor = null;
        }

        /**
         * Saves one picture, registers it in the media store and fills mLastContentData. mSize
         * starts as the size reported with the picture and is replaced by the EXIF size when the
         * saved file can be read.
         */
        private class PictureSavingTask implements Callable<Boolean> {
            private final ByteBuffer mPicture;
            private final String mDirectory;
            private final long mDateTaken;
            private final int mOrientation;
            private Size mSize;
            private String mFileName;
            /**
             * Set when the DB-update listener takes over the insert, so this task skips its own.
             */
            private boolean mDBUpdateTakenOver = false;

            PictureSavingTask(ByteBuffer picture, String directory, Size size,
                              long dateTaken, int orientation) {
                mPicture = picture;
                mDirectory = directory;
                mDateTaken = dateTaken;
                mOrientation = orientation;
                mSize = size;
            }

            @Override
            public Boolean call() throws Exception {
                if (mPicture == null) {
                    insertToDB(new ContentValues());
                } else {
                    saveJpegImage();
                }
                postToUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getGenericEventListener() != null) {
                            getGenericEventListener().onPictureSaved(mLastContentData);
                        }
                    }
                });

                return true;
            }

            /**
             * EXIF from the saved file overrides the orientation set in saveJpegImage and the size
             * reported by the camera; if reading fails, both stay as they were and a null exif is
             * passed on.
             */
            private void insertToDB(ContentValues values) {
                Log.i("CameraPerformance",
                        "Capture - InsertToDB : Start[" + System.currentTimeMillis() + "]");
                ContentValues values2 = values;
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(mLastContentData.getFilePath());
                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                    mLastContentData.setOrientation(ExifUtil.convertExifOrientationToMediaOrientation
                            (exifOrientation));
                    mSize = new Size(Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)),
                            Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)));
                } catch (IOException e) {
                    Log.e(TAG, "Could not read exif tags : " + e);
                }
                setContentValues(values2, exif);
                if (mDBUpdateTakenOver) {
                    return;
                }
                Uri newUri = mContentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
                if (SemGateConfig.isGateEnabled()) {
                    Log.i("GATE", "<GATE-M>" + "PICTURE_TAKEN"
                            + " : " + mLastContentData.getFilePath() + " </GATE-M>");
                }
                mLastContentData.setContentUri(newUri);
                mLastContentData.setContentType(Engine.ContentData.Type.IMAGE);
                Log.i("CameraPerformance", "Capture - InsertToDB : End["
                        + System.currentTimeMillis() + "]");
            }

            /**
             * Copies the full capacity after rewinding, so the stored bytes do not depend on the
             * buffer's position; an out-of-memory error leaves the capture data cleared.
             */
            private void makeNewCaptureData(ByteBuffer picture) {
                if (picture != null) {
                    byte[] capture = new byte[picture.capacity()];
                    picture.rewind();
                    picture.get(capture);
                    try {
                        mLastContentData.setCaptureData(capture);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "Out of memory while creating bitmap.");
                    }
                }
            }

            /**
             * Order: pick the file name, write, fill mLastContentData, clear the old capture
             * bytes, register in the database, keep the new bytes, and only then report a failed
             * write as an IOException, after the row and the capture copy are done.
             */
            private void saveJpegImage() throws IOException {
                Log.i("CameraPerformance",
                        "Capture - SaveJpegImage : Start[" + System.currentTimeMillis() + "]");
                mFileName = Util.regenerateFileNameIfExists(mDirectory,
                        ImageUtils.createFileName(mDateTaken) + ".jpg");

                boolean captureResult = ImageUtils.writeImage(mDirectory, mFileName, mDateTaken, mPicture);

                mLastContentData.setTitle(Util.getFileNameWithoutExtension(mFileName));
                mLastContentData.setFilePath(mDirectory + '/' + mFileName);
                mLastContentData.setDateTaken(mDateTaken);
                mLastContentData.setOrientation(mOrientation);
                Log.i("CameraPerformance",
                        "Capture - SaveJpegImage : End[" + System.currentTimeMillis() + "]");
                mLastContentData.clearCaptureData();
                ByteBuffer picture = mPicture;
                insertToDB(new ContentValues());
                makeNewCaptureData(picture);
                if (!captureResult) {
                    throw new IOException("PictureSavingTask : Saving failed");
                }
            }

            private void setContentValues(ContentValues values, ExifInterface exif) {
                values.put(MediaStore.Images.Media.TITLE, mLastContentData.getTitle());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, mFileName);
                values.put(MediaStore.Images.Media.DATE_TAKEN, mDateTaken);
                // DATE_MODIFIED is stored in seconds: 1,700,000 ms becomes 1,700.
                values.put(MediaStore.Images.Media.DATE_MODIFIED, mDateTaken / 1000);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, mDirectory + '/' + mFileName);
                values.put(MediaStore.Images.Media.WIDTH, mSize.getWidth());
                values.put(MediaStore.Images.Media.HEIGHT, mSize.getHeight());
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, mLastContentData.getOrientation());

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    Log.d(TAG, "<omy> langagecode enabled for less to P OS");
                    values.put("langagecode", Locale.getDefault().toString());
                }

                // The UTC time and mobile country code are written into the saved file before the
                // DB-update listener sees it.
                File file = new File(mLastContentData.getFilePath());
                SemExtendedFormatUtils.insertUTCToSEF(file, mLastContentData.getDateTaken());
                SemExtendedFormatUtils.insertMobileCountryCodeDataToSEF(mContext, file);
                // If the listener returns true, it handles the database itself. SIZE is then not
                // added, and insertToDB skips the insert.
                if (mPrepareDBUpdateListener != null
                        && mPrepareDBUpdateListener.onDBUpdatePrepared(values, file)) {
                    Log.d(TAG, "do not update DB.");
                    mDBUpdateTakenOver = true;
                } else {
                    values.put(MediaStore.MediaColumns.SIZE, new File(mDirectory, mFileName).length());
                }
            }
        }
    }

    /**
     * Receives capture results from the maker. mShutterLatch starts with a count of zero, so stop
     * returns at once when no shutter is in progress; it is volatile because onShutter replaces it
     * while stop may read it from another thread.
     */
    class PictureCallbackManager implements MakerInterface.PictureCallback {
        private static final int SHUTTER_LATCH_WAIT_TIMEOUT = 5000;
        private volatile CountDownLatch mShutterLatch = new CountDownLatch(0);

        @Override
        public void onError(int errorReason) {
            Log.e(TAG, "PictureCallback.onError : " + errorReason);
            if (errorReason == 0) {
                handleCameraError(-10);
            }
        }

        @Override
        public void onPictureTaken(ByteBuffer picture, MakerInterface.PictureDataInfo pictureDataInfo) {
            Log.i("CameraPerformance",
                    "Capture - TakePictureRequest : End[" + System.currentTimeMillis() + "]");
            Log.d(TAG, "PictureCallback.onPictureTaken");
            mProvider.abandonAudioFocus();

            if (getCurrentState() == Engine.State.SHUTDOWN) {
                Log.w(TAG, "PictureCallback.onPictureTaken : SHUTDOWN state. return.");
                return;
            }
            // Crops when either visible ratio is set (non-zero) and below 0.95. Example: (0.8, 0)
            // crops; (0, 0) and (0.96, 1.0) do not.
            if (((mProvider.getVisibleAreaRatio().first != 0.0
                    && mProvider.getVisibleAreaRatio().first < 0.95F)
                    || (mProvider.getVisibleAreaRatio().second != 0.0
                    && mProvider.getVisibleAreaRatio().second < 0.95F))) {
                picture = cropJpegData(picture, mProvider.getVisibleAreaRatio());
            }
            if (mPictureProcessor != null) {
                mPictureProcessor.process(picture, pictureDataInfo.getSize());
            }
            mRequestQueue.notifyRequest(RequestId.WAIT_TAKE_PICTURE_COMPLETED);
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSingleCaptureEventListener != null) {
                        mSingleCaptureEventListener.onSingleCaptureCompleted();
                    }
                }
            });
            resetAeAfTriggerForTakingPicture();
        }

        @Override
        public void onProgress(int progress) {
            Log.d(TAG, "PictureCallback.onProgress : " + progress);
        }

        @Override
        public void onShutter() {
            Log.i("CameraPerformance", "Capture - ShutterCallback : Point["
                    + System.currentTimeMillis() + "]");
            mShutterLatch = new CountDownLatch(1);
            if (!mProvider.isRunning()) {
                Log.w(TAG, "onShutter : Camera is not running, return.");
                mRequestQueue.interruptRequest(RequestId.TAKE_PICTURE);
                mShutterLatch.countDown();
                return;
            }
            mProvider.playCameraSound(CameraContext.SoundId.SINGLE_SHUTTER, 0);
            mProvider.startShutterAnimation();
            mRequestQueue.addRequest(RequestId.WAIT_TAKE_PICTURE_COMPLETED);
            mRequestQueue.notifyRequest(RequestId.TAKE_PICTURE);
            mShutterLatch.countDown();
        }

        /**
         * Waits at most SHUTTER_LATCH_WAIT_TIMEOUT milliseconds; a timeout or interrupt only logs
         * and returns.
         */
        void stop() {
            Log.d(TAG, "PictureCallback : stop - start");
            try {
                mShutterLatch.await(SHUTTER_LATCH_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.w(TAG, "Interrupted while waiting shutter latch.");
            }
            Log.d(TAG, "PictureCallback : stop - end");
        }
    }

    /**
     * Tracks the latest maker light condition, which isAutoFlashRequired reads, and passes each
     * report on to the registered listeners.
     */
    class LightConditionCallbackManager implements MakerInterface.LightConditionCallback {
        private List<CallbackManager.LightConditionListener> mLightConditionListeners
                = new CopyOnWriteArrayList<>();

        /**
         * Starts at 0, the value getLightConditionString labels HIGH.
         */
        private int mLightCondition = 0;

        @Override
        public void onLightConditionChanged(Long timestamp, Integer lightCondition) {
            if (lightCondition != null) {
                if (mLightCondition != lightCondition) {
                    Log.d(TAG, "onLightConditionChanged : lightCondition="
                            + getLightConditionString(lightCondition));
                    mLightCondition = lightCondition;
                }
                for (CallbackManager.LightConditionListener listener : mLightConditionListeners) {
                    listener.onLightConditionChanged(lightCondition);
                }
            }
        }

        int getCurrentLightCondition() {
            return mLightCondition;
        }

        void registerLightConditionListener(CallbackManager.LightConditionListener listener) {
            if (!mLightConditionListeners.contains(listener)) {
                mLightConditionListeners.add(listener);
            }
        }

        void unregisterLightConditionListener(CallbackManager.LightConditionListener listener) {
            mLightConditionListeners.remove(listener);
        }

        private String getLightConditionString(Integer lightCondition) {
            String name;
            switch (lightCondition) {
                case 32:
                    name = "FLASH(" + lightCondition + ")";
                    break;
                case 0:
                    name = "HIGH(" + lightCondition + ")";
                    break;
                case 16:
                    name = "LOW(" + lightCondition + ")";
                    break;
                case 17:
                    name = "SIS_LOW(" + lightCondition + ")";
                    break;
                case 18:
                    name = "LLS_LOW(" + lightCondition + ")";
                    break;
                case 33:
                    name = "LLS_FLASH(" + lightCondition + ")";
                    break;
                default:
                    name = "(" + lightCondition + ")";
                    break;
            }
            return name;
        }
    }

    private class CameraDeviceStateCallbackManager implements CamDevice.StateCallback {
        @Override
        public void onCameraDeviceClosed(CamDevice cameraDevice) {
            Log.d(TAG, "onCameraDeviceClosed : id=" + cameraDevice.getId());
            String id = cameraDevice.getId();
            if (id != null && !"".equals(id)) {
                getCameraHolder().setCameraDevice(Integer.parseInt(id), null);
            }
            mRequestQueue.notifyRequest(RequestId.CLOSE_CAMERA);
        }

        @Override
        public void onCameraDeviceDisconnected(CamDevice cameraDevice) {
            Log.d(TAG, "onCameraDeviceDisconnected : id=" + cameraDevice.getId());
            handleCameraError(-3);
        }

        @Override
        public void onCameraDeviceError(CamDevice cameraDevice, int errorCode) {
            Log.d(TAG, "onCameraDeviceError : id=" + cameraDevice.getId()
                    + ", errorCode=" + errorCode);
            switch (errorCode) {
                case 1:
                case 2:
                    handleCameraError(-3);
                    break;
                case 3:
                    handleCameraError(-4);
                    break;
                case 4:
                    handleCameraError(-5);
                    break;
                case 5:
                    handleCameraError(-6);
                    break;
            }
        }

        @Override
        public void onCameraDeviceOpened(CamDevice cameraDevice) {
            Log.d(TAG, "onCameraDeviceOpened : id=" + cameraDevice.getId());
            Log.i("CameraPerformance", "Device - OpenCameraRequest(ID:"
                    + cameraDevice.getId() + ") : End[" + System.currentTimeMillis() + "]");
            getCameraHolder().setCameraDevice(Integer.parseInt(cameraDevice.getId()), cameraDevice);
            mRequestQueue.notifyRequest(RequestId.OPEN_CAMERA);
            mProvider.onCameraOpened();
        }
    }

    private class PreviewCallbackManager implements MakerInterface.PreviewCallback {
        @Override
        public void onPreviewFrame(ByteBuffer buffer, MakerInterface.PreviewCallback.DataInfo info) {
            Log.e(TAG, "onPreviewFrame setFixedSurfaceSize info : " + info);
        }
    }

    /**
     * TAKE_PREVIEW_SNAPSHOT is released on both success and error, so the request does not stay
     * waiting either way.
     */
    private class PreviewSnapShotCallbackManager implements MakerInterface.PreviewSnapShotCallback {
        @Override
        public void onError() {
            Log.e(TAG, "PreviewSnapShotCallbackManager.onError");
            mRequestQueue.notifyRequest(RequestId.TAKE_PREVIEW_SNAPSHOT);
        }

        @Override
        public void onPreviewSnapShotTaken(ByteBuffer dataBuffer, Size imageSize) {
            byte[] previewSnapshotData = new byte[dataBuffer.capacity()];
            dataBuffer.get(previewSnapshotData);
            mRequestQueue.notifyRequest(RequestId.TAKE_PREVIEW_SNAPSHOT);
        }
    }

    /**
     * Tracks the sequence id of the preview start the engine waits for; -1 means none is pending.
     */
    class RequestEventManager implements MakerInterface.PreviewStateCallback,
            MakerInterface.RecordStateCallback, InternalEngine.RequestEventListener {
        private static final int INITIAL_START_PREVIEW_SEQUENCE_ID = -1;
        private int mStartPreviewSequenceId = INITIAL_START_PREVIEW_SEQUENCE_ID;

        @Override
        public void onApplySettingsRequested(int sequenceIdToApply) {
            Log.d(TAG, "onApplySettingsRequested : " + sequenceIdToApply);
        }

        @Override
        public void onPreviewRequestApplied(int appliedSequenceId) {
            Log.d(TAG, "onPreviewRequestApplied : sequenceId = " + appliedSequenceId
                    + ", mStartPreviewSequenceId = " + mStartPreviewSequenceId);
            if (mStartPreviewSequenceId == INITIAL_START_PREVIEW_SEQUENCE_ID
                    || mStartPreviewSequenceId > appliedSequenceId) {
                return;
            }
            Log.i("CameraPerformance", "Device - StartPreviewRequest : End["
                    + System.currentTimeMillis() + "]");
            mRequestQueue.notifyRequest(RequestId.START_PREVIEW);
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mGenericEventListener != null) {
                        mGenericEventListener.onStartPreviewCompleted();
                    }
                    if (mPreviewEventListener != null) {
                        mPreviewEventListener.onStartPreviewCompleted();
                    }
                }
            });
            mStartPreviewSequenceId = INITIAL_START_PREVIEW_SEQUENCE_ID;
        }

        @Override
        public void onPreviewRequestError(int errorSequenceId) {
            Log.d(TAG, "onPreviewRequestError : " + errorSequenceId);
        }

        @Override
        public void onPreviewRequestRemoved(int removedSequenceId) {
            Log.d(TAG, "onPreviewRequestRemoved : " + removedSequenceId);
        }

        @Override
        public void onRecordRequestApplied(int appliedSequenceId) {
            Log.d(TAG, "onRecordRequestApplied : " + appliedSequenceId);
        }

        @Override
        public void onRecordRequestError(int errorSequenceId) {
            Log.d(TAG, "onRecordRequestError : " + errorSequenceId);
        }

        @Override
        public void onRecordRequestRemoved(int removedSequenceId) {
            Log.d(TAG, "onRecordRequestRemoved : " + removedSequenceId);
        }

        @Override
        public void onRestartPreviewRequested(int sequenceIdToApply) {
            Log.d(TAG, "onRestartPreviewRequested : " + sequenceIdToApply);
            mStartPreviewSequenceId = sequenceIdToApply;
        }

        @Override
        public void onResumeVideoRecordingRequested(int sequenceIdToApply) {
            Log.d(TAG, "onResumeVideoRecordingRequested : " + sequenceIdToApply);
        }

        @Override
        public void onStartPreviewRequested(int sequenceIdToApply) {
            Log.d(TAG, "onStartPreviewRequested : " + sequenceIdToApply);
            mStartPreviewSequenceId = sequenceIdToApply;
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mGenericEventListener != null) {
                        mGenericEventListener.onStartPreviewRequested();
                    }
                }
            });
        }

        @Override
        public void onStartVideoRecordingRequested(int sequenceIdToApply) {
            Log.d(TAG, "onStartVideoRecordingRequested : " + sequenceIdToApply);
            mProvider.notifyRecordingStarted();
        }
    }
}
