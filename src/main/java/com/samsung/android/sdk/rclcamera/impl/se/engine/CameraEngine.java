/*
 * Drives one SemCamera device for preview on a TextureView, still capture saved to the image
 * directory and registered with MediaStore, and video recording through MediaRecorder. Callers add
 * CameraCommand entries to mCommandQueue through scheduleCameraCommand, and the do* methods carry
 * out each step; the asynchronous ones hand blocking device calls to short-lived threads and
 * report back with mCommandQueue.completeCommand(). Progress is tracked in a CAMERA_STATE value
 * guarded by mCameraStateLock, moving through IDLE, INITIALIZED, PREVIEW_STARTING, PREVIEWING,
 * CAPTURING and RECORDING, and other threads block on it through waitForCameraState. onResume
 * starts the background thread, engine handler and queue handler that onPause drains and stops,
 * and mIsEngineStarted, true only between the two, gates writes to the device.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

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
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.Toast;

import b.a.a.a.a.h;
import b.a.a.a.b.f.a.a_2;
import b.a.a.a.b.f.b_2;
import b.a.a.a.b.l.a.f;
import b.a.a.a.b.l.a.r;
import b.a.a.a.b.l.d.n;
import b.a.a.a.e;
import b.a.a.a.g;

import com.samsung.android.camera.core.SemCamera;
import com.samsung.android.sdk.rclcamera.impl.se.R;
import com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.se.MSG_TYPE;
import com.samsung.android.sdk.rclcamera.impl.se.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.CameraRecordingUI;
import com.samsung.android.sdk.rclcamera.impl.se.ui.widget.AutoFitTextureView;
import com.samsung.android.sdk.rclcamera.impl.se.util.CameraOrientationEventManager;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil$Size;
import com.samsung.android.util.SemLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for its texture view's surface, camera setting changes, device orientation
 * and MediaRecorder info and error events, so those callbacks arrive here and update the same
 * fields that the command methods read.
 */
@SuppressWarnings({"unused", "WeakerAccess", "ResultOfMethodCallIgnored"})
public class CameraEngine implements TextureView.SurfaceTextureListener, CameraSetting.OnCameraSettingChangedListener,
        CameraOrientationEventManager.CameraOrientationEventListener, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {
    final static String TAG = "RCL/2.0.64/" + CameraEngine.class.getSimpleName();

    // Values for mPreviewSurfaceState, written by the SurfaceTextureListener callbacks;
    // doStartPreviewAsync refuses to start while the state is DESTROYED.
    private static final int PREVIEW_SURFACE_DESTROYED = 0;
    private static final int PREVIEW_SURFACE_CREATED = 1;
    private static final int PREVIEW_SURFACE_CHANGED = 2;

    // Passed to semSetAuthor in initializeRecord before the recording profile is applied.
    private static final int RECORD_AUTHOR_PARAM = 0;
    // Shooting mode passed to setShootingMode when the front camera opens with beauty requested,
    // alongside DEFAULT_SELFIE_LEVEL for setBeautyLevel.
    private static final int BEAUTY_MODE = 7;
    private static final int DEFAULT_SELFIE_LEVEL = 2;

    // Delay after each autofocus callback before RESET_AUTO_FOCUS_COMPLETE is posted to the engine
    // handler.
    private static final int DELAY_TIME_TO_RESET_TOUCH_FOCUS = 3000; // ms
    // doOpenCamera reports failure on the fifth failed attempt; with its 100 ms-per-retry back-off
    // the waits between attempts add up to 100 + 200 + 300 + 400 = 1000 ms.
    private static final int OPEN_RETRY_NUMBER = 5;

    final CameraSetting mCameraSetting;
    // Chosen by doStartPreviewAsync from the supported preview sizes; updateTextureViewSize reads
    // it on the UI thread to set the view's aspect ratio.
    ProviderUtil$Size mPreviewSize;
    // Written by cropJpegData (first the camera resolution, then the cropped bitmap's size) and
    // read by createImageFileName for the WIDTH and HEIGHT columns; -1 in either makes the camera
    // resolution be used instead.
    int mCroppedWidth, mCroppedHeight;
    // One Parameters object shared by every setter in the class: edits accumulate in it and each
    // setParameters call sends the whole object, so a change made without a push, such as the
    // recording hint, reaches the device with the next push.
    SemCamera.Parameters mCameraParameter;
    // Bound to mBackgroundThread's looper in onResume and nulled in onPause; doStopPreview uses it
    // without a null check, so stopping preview needs the engine resumed.
    CameraEngine$EngineHandler mEngineHandler;
    // Created in initializeRecord and released by releaseMediaRecorder; null whenever no recording
    // is prepared.
    MediaRecorder mMediaRecorder;
    CommandQueue mCommandQueue;
    AutoFitTextureView mTextureView;
    RclCameraFragmentImpl mProvider;
    SemCamera.CameraInfo mCameraInfo;
    // Set by doOpenCamera, released and nulled by doCloseCamera.
    SemCamera mCamera;
    // Bound to the looper of the thread that runs the constructor, so every Runnable posted here
    // runs on that thread.
    Handler mUIHandler;

    /**
     * Guards access to {@link #mTextureView}.
     */
    final Object mTextureViewLock = new Object();
    private final Object mCameraStateLock = new Object();
    int mPreviewSurfaceState = PREVIEW_SURFACE_DESTROYED;
    // Cleared just before initializeRecord unlocks the camera for MediaRecorder and set again only
    // when the reconnect in releaseMediaRecorder succeeds; while false, setParameters, startZoom
    // and stopZoom return without touching the device.
    boolean mIsCameraLocked = true;
    // Set by mErrorCallback and cleared in onResume; while set, doAutoFocusAsync does nothing.
    boolean mOnError = false;
    // Set after a black overlay was shown for an aspect-ratio switch, so the overlay can be hidden
    // once the new preview is up.
    boolean mNeedHideBlackRectVI = false;
    private ContentValues mVideoFileContentValues, mImageFileContentValues;
    private ContentResolver mContentResolver;
    // Attempt counter for the recursive retries in doOpenCamera; reset to 0 when an open sequence
    // ends or retrying stops.
    private int mRetry = 0;
    // Guarded by mCameraStateLock; read through getCameraState and changed only through
    // setCameraState so that waiters in waitForCameraState are woken.
    private CameraEngine$CAMERA_STATE mCameraState = CameraEngine$CAMERA_STATE.IDLE;
    // True between onResume and onPause; gates setParameters, onCameraSettingChanged, the
    // INITIALIZED transition in doOpenCamera and further open retries.
    private boolean mIsEngineStarted = false;
    // When true, "auto" flash is turned into torch for recording in
    // setCamcorderPreviewParameterSync and doResumeVideoRecording.
    private boolean mIsFlashAutoEnabled = false;
    private Context mContext;
    private HandlerThread mBackgroundThread;
    // Final path of the video, chosen by createVideoFileName; the recorder writes to
    // mTempVideoFileName, which is renamed to this path when recording stops.
    private String mCurrentVideoFileName;
    private int mMaxZoomLevel;
    private int mMaxZoomRatio;
    private String mTempVideoFileName;
    // Rotation computed at shutter time; sent to the camera with setRotation and stored in the
    // image's ORIENTATION column.
    private int mJpegOrientationOnTake;
    private boolean mIsZoomStarted = false;
    // From the parameter "constant-growth-rate-zoom-supported"; when false, getMaxZoomLevel and
    // getMaxZoomRatio return the fixed 30 and 400.
    private boolean mIsConstantGrowthRateZoomSupported = false;
    private OrientationEventListener mOrientationListener;
    // Lets the duration-limit toast appear at most once per recording; cleared when recording
    // starts and on pause.
    private Toast mMaxSizeReachedToast = null;
    // Threads that run blocking recorder and preview calls off the command thread; the waitFor*
    // methods join only the most recently started instance.
    private Thread mPrepareRecordingThread;
    private Thread mStartRecordingThread;
    private Thread mStartPreviewThread;
    // Last rounded device orientation, seeded from the display rotation in onResume;
    // ORIENTATION_UNKNOWN makes calculateOrientationForPicture return 0.
    private int mLastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    // Updated from MediaRecorder info events and reset to 0 in doPrepareRecordingAsync, together
    // with mRecordingTimeMilliSecond.
    private long mVideoFileSizeInByte;
    private long mRecordingTimeMilliSecond;

    // Posts the reset whether focus succeeded or not; doStopPreview removes a pending reset so it
    // does not fire after preview has ended.
    private final SemCamera.AutoFocusCallback mAutoFocusCallback = new SemCamera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, SemCamera camera) {
            // Schedule the focus reset after a touch focus.
            if (mEngineHandler != null) {
                mEngineHandler.sendEmptyMessageDelayed(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE,
                        DELAY_TIME_TO_RESET_TOUCH_FOCUS);
            }
        }
    };

    // Finishes the TAKE_PICTURE command begun in doTakePictureAsync: the JPEG bytes are written
    // and registered first, state then returns to INITIALIZED rather than PREVIEWING, and only
    // after that is the command reported complete.
    private final SemCamera.PictureCallback mJpegCallback = new SemCamera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, SemCamera camera) {
            saveAndRegisterImage(data);
            setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
            mCommandQueue.completeCommand();
        }
    };

    // Only the flag is kept; the error code itself is logged and not otherwise used.
    private final SemCamera.ErrorCallback mErrorCallback = new SemCamera.ErrorCallback() {
        @Override
        public void onError(int error, SemCamera camera) {
            Log.e(TAG, "Camera error: " + error);
            mOnError = true;
        }
    };

    /**
     * @param context        The context to operate/create resource.
     * @param provider       Current camera service provider.
     * @param cameraSettings {@link CameraSetting} object.
     */
    public CameraEngine(Context context, RclCameraFragmentImpl provider, CameraSetting cameraSettings) {
        // Only the context is checked; the provider and settings are dereferenced by most methods,
        // so both must be non-null as well.
        ProviderUtil.checkNotNull(context);
        mContext = context;
        mProvider = provider;
        mCameraSetting = cameraSettings;
        // The queue is given this engine, so commands it holds act on this instance.
        mCommandQueue = new CommandQueue(this);
        mUIHandler = new Handler(Looper.myLooper());

        mContentResolver = mContext.getContentResolver();
        // Starting in IDLE makes setParameters refuse device writes until a camera has been
        // opened.
        setCameraState(CameraEngine$CAMERA_STATE.IDLE);
    }

    // Rejects a maximum file size too small to hold about two seconds of video. The bitrate in
    // bits per second comes from the setting or, when that is -1, from the profile for the video
    // resolution; times 2 seconds divided by 8 gives bytes. Example: 17,000,000 bps gives
    // 4,250,000 bytes, so a 4,000,000-byte limit returns false. A limit of -1 means none and
    // returns true.
    public boolean checkRequestSize() {
        if (mCameraSetting.getMaxVideoFileSize() != -1L) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
            MediaProfile profile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
            long bitrate = mCameraSetting.getVideoBitrate() == -1 ? profile.videoBitrate : mCameraSetting.getVideoBitrate(); // bps
            long fileSizeRequested = mCameraSetting.getMaxVideoFileSize(); // Bytes
            long fileSizeNetCalFor2Seconds = bitrate * 2 / 8;
            Log.d(TAG, "Requested size: " + fileSizeRequested + ", Ref. size: " + fileSizeNetCalFor2Seconds);
            if ((fileSizeRequested < fileSizeNetCalFor2Seconds)) {
                return false;
            }
        }
        return true;
    }

    public void doAutoFocusAsync() {
        // Runs only while previewing or recording, with "auto" in the supported focus list and no
        // device error; focus mode is switched to auto first so the autoFocus call, whose callback
        // schedules the reset, runs in that mode.
        if (isFocusAvailable("auto") && !isCameraErrorHappened()) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
            doChangeParameter("camera_focus_key", "auto");
            mCamera.autoFocus(mAutoFocusCallback);
        }
    }

    public void doExpandToRecorderSize() {
        mProvider.requestExpandAndWait();
    }

    public void doNotifyRecordingFinished() {
        mProvider.notifyRecordingFinished();
    }

    // Among sizes whose aspect ratio is within 0.01 of the picture's, picks the one whose width is
    // nearest the picture width; sizes with zero height give NaN or infinite ratios and are
    // skipped. If none matches, idx stays 0 and the first entry is returned. Example: for
    // 1440x1080 and sizes 320x240, 512x384, 640x360, the first two match at 1.333 with deltas 1120
    // and 928, so 512x384 wins.
    public SemCamera.Size findThumbnailSize(List<SemCamera.Size> thumbnailSizes, int pictureWidth, int pictureHeight) {
        if (thumbnailSizes == null) {
            return null;
        }
        int idx = 0;
        // Starts above any realistic width difference so the first matching size is always taken.
        int preRealDelta = 100000;

        for (SemCamera.Size tmpSize : thumbnailSizes) {
            double ratio = (double) tmpSize.width / tmpSize.height;
            if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
                continue;
            }
            if (Math.abs(ratio - (double) pictureWidth / pictureHeight) > 0.01) {
                continue;
            }
            int realDelta = Math.abs(tmpSize.width - pictureWidth);
            if (preRealDelta > realDelta) {
                preRealDelta = realDelta;
                idx = thumbnailSizes.indexOf(tmpSize);
            }
        }
        return thumbnailSizes.get(idx);
    }

    public int getCameraOrientation() {
        // Turns display rotation into degrees and combines it with the sensor orientation into the
        // rotation used for setDisplayOrientation, touch focus and cropping. Front camera: (sensor
        // + degrees) % 360, then mirrored as (360 - result) % 360; sensor 270 with display 90
        // gives 0. Back camera: (sensor - degrees + 360) % 360, where the +360 keeps it
        // non-negative; sensor 90 with display 270 gives 180. mCameraInfo must be set, which
        // doOpenCamera does.
        int rotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Facing 1 is the front camera.
        if (mCameraInfo.facing == 1) {
            result = (mCameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (mCameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    public CommandQueue getCommandQueue() {
        return mCommandQueue;
    }

    public int getMaxZoomLevel() {
        // Without constant-growth-rate zoom the device limits are not read, so fixed defaults are
        // reported instead.
        return mIsConstantGrowthRateZoomSupported ? mMaxZoomLevel : 30;
    }

    public int getMaxZoomRatio() {
        return mIsConstantGrowthRateZoomSupported ? mMaxZoomRatio : 400;
    }

    public long getRecordingTimeInMilliSecond() {
        return mRecordingTimeMilliSecond;
    }

    public int getRecordingTimeInSecond() {
        // Integer division truncates: 1999 ms reports as 1 second.
        return (int) (mRecordingTimeMilliSecond / 1000);
    }

    public long getVideoFileLengthInByte() {
        return mVideoFileSizeInByte;
    }

    public boolean isCameraErrorHappened() {
        return mOnError;
    }

    public boolean isCapturing() {
        // A queued TAKE_PICTURE counts, so callers see true before the device has started the
        // capture.
        return isCurrentState(CameraEngine$CAMERA_STATE.CAPTURING) || mCommandQueue.searchRequest(CameraCommand.COMMAND_TYPE.TAKE_PICTURE);
    }

    public boolean isConstantGrowthRateZoomSupported() {
        return mIsConstantGrowthRateZoomSupported;
    }

    public boolean isCurrentState(CameraEngine$CAMERA_STATE state) {
        return getCameraState() == state;
    }

    public boolean isEngineStarted() {
        return mIsEngineStarted;
    }

    public boolean isFocusAvailable(String focusMode) {
        // Requires an active preview or recording as well as the mode being listed in the
        // provider's supported focus modes.
        return (isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING) || isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) && mProvider.getSetting()
                .getSupportedFocus().contains(focusMode);
    }

    public boolean isPhaseAFSupported() {
        // A missing value or "off" means unsupported; any other value counts as supported.
        return (mCameraParameter == null || mCameraParameter.get("phase-af-values") == null || mCameraParameter.get("phase-af-values")
                .equalsIgnoreCase("off")) ? false : true;
    }

    public boolean isSharpCorrectionSupported() {
        return (mCameraParameter == null || mCameraParameter.get("rear-lens-distortion-correction") == null) ? false : true;
    }

    public boolean checkFlashModeSupported(String value) {
        // Only "auto", "on" and "off" are looked up; any other value, such as "torch", returns
        // false. mCameraParameter must already be set.
        switch (value) {
            case "auto":
                return mCameraParameter.getSupportedFlashModes().contains("auto");
            case "on":
                return mCameraParameter.getSupportedFlashModes().contains("on");
            case "off":
                return mCameraParameter.getSupportedFlashModes().contains("off");
            default:
        }
        return false;
    }

    public boolean isPrepareRecording() {
        // && binds tighter than ||, so this is true when PREPARE_RECORD is first in the queue, or
        // when START_RECORD is first and state is not yet RECORDING.
        return mCommandQueue.isFirstRequest(CameraCommand.COMMAND_TYPE.PREPARE_RECORD) || getCommandQueue()
                .isFirstRequest(CameraCommand.COMMAND_TYPE.START_RECORD) && !isCurrentState(CameraEngine$CAMERA_STATE.RECORDING);
    }

    public boolean isPreviewWaiting() {
        // Counts the starting phase and a queued START_PREVIEW as well as an active preview,
        // unlike isPreviewing.
        return EnumSet.of(CameraEngine$CAMERA_STATE.PREVIEWING, CameraEngine$CAMERA_STATE.PREVIEW_STARTING).contains(getCameraState()) || mCommandQueue
                .searchRequest(CameraCommand.COMMAND_TYPE.START_PREVIEW);
    }

    public boolean isPreviewing() {
        return EnumSet.of(CameraEngine$CAMERA_STATE.PREVIEWING).contains(getCameraState());
    }

    public boolean isRecording() {
        // A queued START_RECORD or PREPARE_RECORD counts, so this turns true as soon as recording
        // is requested.
        return isCurrentState(CameraEngine$CAMERA_STATE.RECORDING) || mCommandQueue.searchRequest(CameraCommand.COMMAND_TYPE.START_RECORD) || mCommandQueue
                .searchRequest(CameraCommand.COMMAND_TYPE.PREPARE_RECORD);
    }

    /**
     * Is a necessary condition to use zoom in RCL.
     */
    public boolean isZoomAvailable() {
        boolean result = false;
        if (isZoomSupported()) {
            if (isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING) || isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                result = true;
            } else {
                Log.v(TAG, "Wrong state for scale zoom. It should be previewing or recording.");
            }
        }
        return result;
    }

    public boolean isZoomSupported() {
        // The front camera never reports zoom support here, whatever its parameters say; null
        // settings or parameters also give false.
        return mCameraSetting != null && mCameraParameter != null && !mCameraSetting.isFrontCamera() && mCameraParameter.isZoomSupported();
    }

    @Override // CameraOrientationEventManager.CameraOrientationEventListener
    public void onCameraOrientationChanged(int orientation) {
        // Unknown readings are ignored so the last known orientation stays in use for picture
        // rotation and the recorder's orientation hint.
        if (OrientationEventListener.ORIENTATION_UNKNOWN != orientation) {
            mLastOrientation = ProviderUtil.roundOrientation(orientation);
        }
    }

    @Override // CameraSetting.OnCameraSettingChangedListener
    public void onCameraSettingChanged(String key, String oldValue) {
        // Changes arriving before onResume or after onPause are dropped; only the flash key
        // becomes a CHANGE_PARAMETER command, with the second argument passed on as the command
        // option.
        if (!isEngineStarted()) {
            return;
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": key=" + key + "/value=" + oldValue);
        switch (key) {
            case "camera_flash_key":
                scheduleCameraCommand(CameraCommand.COMMAND_TYPE.CHANGE_PARAMETER, key, oldValue);
                break;
            default:
                break;
        }
    }

    @Override // MediaRecorder.OnErrorListener
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    @Override // MediaRecorder.OnInfoListener
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            case 901: // Recording progress time.
                // Progress arrives as milliseconds in extra; a value of 0 marks the first report,
                // when the provider is asked to show the timer.
                mRecordingTimeMilliSecond = extra;
                if (0 == mRecordingTimeMilliSecond) {
                    mProvider.showRecordingTime();
                }
                break;
            case 900: // Recorded data size.
                // Masks the int into an unsigned long so a size that wraps past 2^31 - 1 reads
                // correctly: an extra of -1 becomes 4,294,967,295.
                mVideoFileSizeInByte = extra & 0xffffffffL;
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                Log.d(TAG, "Max duration limit reached.");
                mProvider.onMaxDurationLimitReached();
                // Only the first limit event of a recording creates and shows the toast; later
                // ones just notify the provider.
                if (mMaxSizeReachedToast == null) {
                    mMaxSizeReachedToast = Toast.makeText(mContext, R.string.__cp__video_reach_size_limit, Toast.LENGTH_SHORT);
                    mMaxSizeReachedToast.show();
                }
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                Log.d(TAG, "Max file size reached.");
                mProvider.onMaxVideoSizeReached();
                break;
        }
    }

    // Teardown order matters: mIsEngineStarted goes false first so device writes and open retries
    // stop, listeners are detached, then up to 5000 ms is given for queued commands to drain
    // before the queue handler stops and remaining requests are dropped, and only then does the
    // background thread quit.
    public void onPause() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mIsEngineStarted = false;
        mCameraSetting.unregisterOnCameraSettingChangedListener(this);
        CameraOrientationEventManager.unregisterListener(this);
        CameraOrientationEventManager.disable();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }

        mMaxSizeReachedToast = null;

        mCommandQueue.waitForQueueEmpty(5000);
        mCommandQueue.stopHandler();
        mCommandQueue.clearRequests();
        mEngineHandler = null;

        stopBackgroundThread();

    }

    // Rebuilds what onPause tore down: the background thread and a new EngineHandler on its
    // looper, then the queue handler with stale requests cleared, before mIsEngineStarted is set.
    // The error flag is cleared and mLastOrientation seeded from the display so a picture taken
    // before any orientation event still gets a rotation.
    public void onResume() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCameraSetting.registerOnCameraSettingChangedListener(this);

        this.setCameraState(CameraEngine$CAMERA_STATE.IDLE);

        startBackgroundThread();
        mEngineHandler = new CameraEngine$EngineHandler(this, mBackgroundThread.getLooper());

        mCommandQueue.startHandler();
        mCommandQueue.clearRequests();
        mIsEngineStarted = true;
        mOnError = false;
        mLastOrientation = ProviderUtil.getOrientationFromDisplayRotation(mContext);

        CameraOrientationEventManager.enable();
        CameraOrientationEventManager.registerListener(this);

        if (mOrientationListener == null) {
            // Separate from CameraOrientationEventManager: this listener only refreshes the
            // preview's display orientation while previewing; it is created once and enabled again
            // on each resume.
            mOrientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (isPreviewing()) {
                        updateTextureViewOrientation();
                    }
                }
            };
        }
        mOrientationListener.enable();
    }

    @Override // TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // Recorded before the check below so a START_PREVIEW that runs next sees a usable surface.
        mPreviewSurfaceState = PREVIEW_SURFACE_CREATED;

        // Starts preview itself only when the fragment's static flag asks for it, a camera is open
        // but not previewing (INITIALIZED), and no START_PREVIEW is queued yet; in every other
        // case the provider is told and decides.
        if (RclCameraFragmentImpl.mNeedToStartPreview && isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED) &&
                // There is only one START_PREVIEW in command queue.
                !mCommandQueue.searchRequest(CameraCommand.COMMAND_TYPE.START_PREVIEW)) {
            scheduleCameraCommand(CameraCommand.COMMAND_TYPE.START_PREVIEW);
        } else {
            mProvider.onSurfaceTextureAvailable();
        }

    }

    @Override // TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // Marked destroyed first so a START_PREVIEW still waiting in the queue returns early
        // instead of binding the dying texture.
        mPreviewSurfaceState = PREVIEW_SURFACE_DESTROYED;
        // Joins the preview-start thread so STOP_PREVIEW is not queued while startPreview is still
        // running; then this thread blocks up to 5000 ms for INITIALIZED or IDLE. Returning true
        // tells TextureView the SurfaceTexture may be released after this call.
        waitForStartPreviewThreadComplete();
        if (mIsEngineStarted) {
            Log.d(TAG, "Stop preview before destroying surface texture...");
            scheduleCameraCommand(CameraCommand.COMMAND_TYPE.STOP_PREVIEW);
            waitForCameraState(EnumSet.of(CameraEngine$CAMERA_STATE.INITIALIZED, CameraEngine$CAMERA_STATE.IDLE), 5000);
            Log.d(TAG, "Wait done...");
        }
        return true;
    }

    @Override // TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " width=" + width + " height=" + height);
        mPreviewSurfaceState = PREVIEW_SURFACE_CHANGED;
    }

    @Override // TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void removeCameraCommand(CameraCommand.COMMAND_TYPE type) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + type);
        mCommandQueue.removeRequest(type);
    }

    /**
     * Schedule the {@link CameraCommand} in the queue.
     *
     * @param type    Request command to be scheduled.
     * @param options Optional request detail.
     */
    public void scheduleCameraCommand(CameraCommand.COMMAND_TYPE type, Object... options) {
        // Delegates with no completion Runnable.
        scheduleCameraCommand(type, null, options);
    }

    /**
     * Schedule the {@link CameraCommand} in the queue.
     *
     * @param type           Request command to be scheduled.
     * @param onTaskFinished {@link Runnable} to perform after request executed.
     * @param options        Optional request detail.
     */
    public void scheduleCameraCommand(CameraCommand.COMMAND_TYPE type, Runnable onTaskFinished, Object... options) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + type);
        // Each call adds a new command; duplicates are not filtered here, so callers that need a
        // single entry check searchRequest first.
        mCommandQueue.addCommand(new CameraCommand(type, onTaskFinished, options));
    }

    public void setFlashAutoEnabled(boolean b) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + b);
        this.mIsFlashAutoEnabled = b;
    }

    public void setTextureView(AutoFitTextureView textureView) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        ProviderUtil.checkNotNull(textureView);
        // The lock keeps cropJpegData, doStartPreviewAsync and the posted UI runnable from seeing
        // the view change mid-use; this engine becomes the view's surface listener.
        synchronized (mTextureViewLock) {
            mTextureView = textureView;
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Set focus position on touched position.
     *
     * @param x x location of touched position.
     * @param y y location of touched position.
     */
    public void setTouchFocusPosition(int x, int y) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", x : " + x + ", y : " + y);
        int surfaceWidth;
        int surfaceHeight;
        // For display orientations 90 and 270 the view's width and height are swapped to match the
        // sensor frame; x and y are used as given.
        if (getCameraOrientation() == 180 || getCameraOrientation() == 0) {
            surfaceWidth = (int) mProvider.getTextureViewWidth();
            surfaceHeight = (int) mProvider.getTextureViewHeight();
        } else {
            surfaceWidth = (int) mProvider.getTextureViewHeight();
            surfaceHeight = (int) mProvider.getTextureViewWidth();
        }
        int afBaseWidth = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
        int afBaseHeight = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);

        // Top-left corner of a focus box of the resource size, centred on the touch and clamped so
        // the box stays on the surface.
        int left = ProviderUtil.clamp(x - afBaseWidth / 2, 0, surfaceWidth - afBaseWidth);
        int top = ProviderUtil.clamp(y - afBaseHeight / 2, 0, surfaceHeight - afBaseHeight);

        // Position(x,y) has to be a value between -1000 and 1000.
        List<SemCamera.Area> areas = new ArrayList<SemCamera.Area>();
        areas.add(new SemCamera.Area(new Rect(), 1));
        // Maps surface pixels to -1000..1000 as round(v / size * 2000) - 1000. Example: surface
        // 1080x1440, box 200x200, touch (540, 720) gives left 440 and top 620, and the area
        // becomes left -185, top -139, right 185, bottom 139.
        areas.get(0).rect.left = ProviderUtil.clamp(Math.round(((float) left / surfaceWidth) * 2000) - 1000, -1000, 1000);
        areas.get(0).rect.top = ProviderUtil.clamp(Math.round(((float) top / surfaceHeight) * 2000) - 1000, -1000, 1000);
        areas.get(0).rect.right = ProviderUtil.clamp(Math.round(((float) (left + afBaseWidth) / surfaceWidth) * 2000) - 1000, -1000, 1000);
        areas.get(0).rect.bottom = ProviderUtil.clamp(Math.round(((float) (top + afBaseHeight) / surfaceHeight) * 2000) - 1000, -1000, 1000);
        // One area with weight 1; setParameters pushes it only while a camera is open, the engine
        // started and the device locked.
        mCameraParameter.setFocusAreas(areas);
        setParameters(mCameraParameter);
    }

    /**
     * Set zoom level to camera parameter.
     */
    public void setZoom() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", level : " + mCameraSetting.getZoomValue());
        // The zoom level comes from CameraSetting; without parameters the call is ignored, and the
        // push has the same guards as any other.
        if (mCameraParameter != null) {
            mCameraParameter.set("zoom", mCameraSetting.getZoomValue());
            setParameters(mCameraParameter);
        }
    }

    public void startZoom() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // While MediaRecorder holds the unlocked camera, zoom calls are refused; mIsZoomStarted
        // lets stopZoom skip a stop that had no matching start.
        if (!mIsCameraLocked) {
            SemLog.secE(TAG, "camera device is unlocked, so return");
            return;
        }
        if (mCamera != null) {
            mCamera.startZoom();
            mIsZoomStarted = true;
        }
    }

    public void stopZoom() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!mIsCameraLocked) {
            SemLog.secE(TAG, "camera device is unlocked, so return");
            return;
        }
        if (mCamera != null && mIsZoomStarted) {
            mCamera.stopZoom();
            mIsZoomStarted = false;
        }
    }

    public void updateTextureViewOrientation() {
        if (mCamera != null) {
            // Called when preview starts and from the orientation listener, so the preview follows
            // display rotation.
            mCamera.setDisplayOrientation(getCameraOrientation());
        }
    }

    public void updateTextureViewSize() {
        // Needs a chosen preview size and an opened camera; otherwise nothing is posted.
        if (mPreviewSize == null || mCameraInfo == null) {
            return;
        }
        // The orientation is computed on the calling thread and the UI thread only applies it; for
        // 90 or 270 the preview size is passed as height by width, so a 1920x1080 preview sets a
        // 1080:1920 aspect.
        final int orientation = getCameraOrientation();
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mTextureViewLock) {
                    if (mTextureView == null) {
                        return;
                    }
                    if ((orientation == 90) || (orientation == 270)) {
                        mTextureView.setAspectRatio(mPreviewSize.height(), mPreviewSize.width());
                    } else {
                        mTextureView.setAspectRatio(mPreviewSize.width(), mPreviewSize.height());
                    }
                }
            }
        });
    }

    public void waitForStartPreviewThreadComplete() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - start");
        try {
            if (mStartPreviewThread != null) {
                // Joins only the most recent start thread; an interrupt ends the wait early and is
                // not re-raised.
                mStartPreviewThread.join();
            }
        } catch (InterruptedException e) {
            // nothing to do
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - end");
    }

    public void waitForStartRecordingThreadComplete() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - start");
        try {
            if (mStartRecordingThread != null) {
                mStartRecordingThread.join();
            }
        } catch (InterruptedException e) {
            // nothing to do
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - end");
    }

    protected CameraEngine$CAMERA_STATE getCameraState() {
        // Reads under the same lock setCameraState writes under, so a state set on a worker thread
        // is seen here.
        synchronized (mCameraStateLock) {
            return mCameraState;
        }
    }

    /**
     * Update the camera state flag and notify all threads for this change.
     *
     * @param state {@link CameraEngine$CAMERA_STATE} to be set.
     */
    void setCameraState(CameraEngine$CAMERA_STATE state) {
        synchronized (mCameraStateLock) {
            // notifyAll runs even when the state is unchanged, so every waiter wakes and re-checks
            // its own condition.
            if (mCameraState != state) {
                Log.d(TAG, "Change camera state from " + mCameraState.name() + " to " + state.name());
                mCameraState = state;
            }
            mCameraStateLock.notifyAll();
        }
    }

    // Prepares parameters for video. The recording hint is written into mCameraParameter but
    // reaches the device only with the next push, which doChangeParameter makes when flash
    // changes. "on" becomes torch when torch is supported; "auto" becomes torch only after
    // setFlashAutoEnabled(true); other cases leave flash untouched.
    protected void setCamcorderPreviewParameterSync() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mCameraParameter != null) {
            mCameraParameter.setRecordingHint(true);
        }

        if (mCameraSetting.isCurrentFlashMode("on") && mCameraSetting.getSupportedFlash().contains("torch")) {
            doChangeParameter("camera_flash_key", "torch");
        } else if (mIsFlashAutoEnabled && mCameraSetting.isCurrentFlashMode("auto") && mCameraSetting.getSupportedFlash()
                .contains("torch")) {
            doChangeParameter("camera_flash_key", "torch");
        }
    }

    // Undoes the video setup for stills: hint false, and the setting's "on" or "auto" re-applied
    // so a torch set for recording is replaced; "off" or any other value leaves the flash
    // parameter as it is.
    protected void setCameraPreviewParameterSync() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mCameraParameter != null) {
            mCameraParameter.setRecordingHint(false);
        }

        if (mCameraSetting.isCurrentFlashMode("on")) {
            doChangeParameter("camera_flash_key", "on");
        } else if (mCameraSetting.isCurrentFlashMode("auto")) {
            doChangeParameter("camera_flash_key", "auto");
        }
    }

    protected void setParameters(SemCamera.Parameters params) {
        // Silently drops the push when no camera is open (IDLE or null), the engine is paused, or
        // the recorder holds the unlocked camera; callers get no error, and the edits stay in
        // mCameraParameter for the next push.
        if (isCurrentState(CameraEngine$CAMERA_STATE.IDLE) || mCamera == null || !mIsEngineStarted) {
            SemLog.secE(TAG, "camera is closed, so return");
            return;
        }

        if (!mIsCameraLocked) {
            SemLog.secE(TAG, "camera device is unlocked, so return");
            return;
        }
        mCamera.setParameters(params);

    }

    // Undoes a prepared or started recording without registering anything: the recorder is reset
    // and released, which also relocks the camera, audio focus and alert sounds are restored, and
    // both the temp and the final file are deleted.
    void doCancelVideoRecording() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mProvider.keepDeviceOn(false);
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            releaseMediaRecorder();
        }
        mProvider.abandonAudioFocus();
        ProviderUtil.enableAlertSound(mContext);
        cleanupRecordingFile();
    }

    // Applies one setting to the shared parameters and pushes. Focus updates both CameraSetting
    // and the parameter; flash also turns the device's auto-flash callback on for "auto" and off
    // otherwise; resolution expects "WIDTHxHEIGHT", so "4000x3000" gives 4000 by 3000. Unknown
    // keys log and return before any push, leaving earlier edits pending.
    void doChangeParameter(String param, String value) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        switch (param) {
            case "camera_focus_key":
                mCameraSetting.setFocus(value);
                mCameraParameter.setFocusMode(value);
                break;
            case "camera_flash_key":
                mCameraParameter.setFlashMode(value);
                if ("auto".equals(value)) {
                    mCamera.setFlashAutoCallbackEnabled(true);
                } else {
                    mCamera.setFlashAutoCallbackEnabled(false);
                }
                break;
            case "camera_resolution_key":
                // A value without "x" yields one element and reading s[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] s = TextUtils.split(value, "x");
                mCameraParameter.setPictureSize(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
                break;
            default:
                Log.e(TAG, "Unknown key(" + param + ")/value(" + value + ")");
                return;
        }
        setParameters(mCameraParameter);
    }

    void doCloseCamera() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // Callbacks are cleared before release so no error or extra-info event reaches this engine
        // for a released device; state goes to IDLE even when no camera was open, which wakes any
        // waitForCameraState caller waiting for IDLE.
        if (mCamera != null) {
            mCamera.setErrorCallback(null);
            mCamera.setExtraInfoListener(null);
            mCamera.release();
            mCamera = null;
        }
        mCameraInfo = null;
        setCameraState(CameraEngine$CAMERA_STATE.IDLE);
    }

    // Runs once a camera is open: picture size from the setting, phase AF on for the rear camera
    // and off for the front when the device lists it, lens distortion correction off when present,
    // focus and flash from the setting, then one push. Zoom limits are read only when
    // constant-growth-rate zoom is reported.
    void doInitializeParameter() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mCameraParameter == null) {
            Log.e(TAG, "Return. Camera parameter is null");
            return;
        }

        ProviderUtil$Size size = mCameraSetting.getCameraResolution();
        mCameraParameter.setPictureSize(size.width(), size.height());

        if (isPhaseAFSupported()) {
            if (mCameraSetting.isFrontCamera()) {
                mCameraParameter.set("phase-af", "off");
            } else {
                mCameraParameter.set("phase-af", "on");
            }
        }

        if (isSharpCorrectionSupported()) {
            mCameraParameter.set("rear-lens-distortion-correction", "off");
        }

        mCameraParameter.setFocusMode(mCameraSetting.getFocus());
        mCameraParameter.setFlashMode(mCameraSetting.getFlash());
        setParameters(mCameraParameter);

        if (mCameraSetting.isCurrentFlashMode("auto")) {
            // Enabled after the push, and mCamera is used unchecked, so this relies on a
            // successful open.
            mCamera.setFlashAutoCallbackEnabled(true);
        }

        mIsConstantGrowthRateZoomSupported = getConstantGrowthRateZoomSupported(mCameraParameter);
        if (mIsConstantGrowthRateZoomSupported) {
            setMaxZoom();
        }
    }

    void doLockOrientationChange(boolean bLock) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + bLock);
        mProvider.lockOrientationChange(bLock);
    }

    /**
     * Open the camera, retrying while the maximum number of camera users is reached.
     */
    void doOpenCamera() {
        // Opens the configured camera id, reads its info and parameters, and installs the error
        // and extra-info callbacks before announcing INITIALIZED. Failures caught here are
        // reported to the provider rather than thrown.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        try {
            mCamera = SemCamera.open(mCameraSetting.getCameraId());
            // Shutter sound mode 2 is set right after opening; doTakePictureAsync and
            // doStopVideoRecording also set it back to 2.
            mCamera.setShutterSoundMode(2);
            mCameraInfo = new SemCamera.CameraInfo();
            SemCamera.getCameraInfo(mCameraSetting.getCameraId(), mCameraInfo);

            // Beauty mode only for the front camera when the provider asks; any failure is ignored
            // so the camera still opens without it.
            if (mCameraInfo.facing == 1 && mProvider.isFrontBeautyRequested()) {
                try {
                    mCamera.setShootingMode(CameraEngine.BEAUTY_MODE);
                    mCamera.setBeautyLevel(true, DEFAULT_SELFIE_LEVEL);
                } catch (Exception e) {
                }
            }

            mCameraParameter = mCamera.getParameters();
            // Null parameters are turned into an exception so the generic handler below reports
            // the failure.
            if (mCameraParameter == null) {
                Log.e(TAG, "Parameter is null. Camera is opened, but released by evict.");
                throw new RuntimeException("Parameter is null.");
            }
            mCamera.setErrorCallback(mErrorCallback);
            mCamera.setExtraInfoListener(mProvider);
            // If the engine was paused during the open, the camera stays open but state remains
            // IDLE and the provider is not told.
            if (isEngineStarted()) {
                setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
                mProvider.onCameraOpened();
            }
        } catch (SemCamera.CameraMaxUsersRuntimeException e) {
            mRetry++;
            SemLog.secV(TAG, "CameraMaxUsersRuntimeException occurred. Retry " + mRetry);
            if (mRetry < OPEN_RETRY_NUMBER) {
                // A pause during retrying resets the counter and stops without reporting an error.
                if (!mIsEngineStarted) {
                    SemLog.secV(TAG, "quit retry right now by pausing cross app");
                    mRetry = 0;
                    return;
                }
                try {
                    // The back-off grows linearly with the attempt count: 100, 200, 300, then 400
                    // ms.
                    Thread.sleep(100 * mRetry);
                } catch (InterruptedException interruptEx) {
                    interruptEx.printStackTrace();
                }
                // Recursive retry; the innermost call resets mRetry when it ends, so this return
                // skips the reset below.
                doOpenCamera();
                return;
            }
            if (mRetry >= OPEN_RETRY_NUMBER) {
                Log.e(TAG, "Retry to open camera failed", e);
                //Show message
                mProvider.showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
                mProvider.onErrorOccurred(0);
            }
        } catch (Exception e) {
            // Any other failure is reported at once, with no retry.
            Log.e(TAG, "Open camera failed", e);
            mProvider.showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
            mProvider.onErrorOccurred(0);
        }
        mRetry = 0;
    }

    // Turns flash off unless the setting is already off, so a torch used while recording goes
    // dark, then pauses the camera before the recorder; both mCamera and mMediaRecorder must be
    // non-null, as during a started recording.
    void doPauseVideoRecording() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mProvider.keepDeviceOn(false);
        if (!mCameraSetting.isCurrentFlashMode("off")) {
            doChangeParameter("camera_flash_key", "off");
        }
        ProviderUtil.enableAlertSound(mContext);
        mProvider.abandonAudioFocus();
        mCamera.pauseRecording();
        mMediaRecorder.pause();
    }

    /**
     * Execute the recorder initialization on a separate thread.
     */
    void doPrepareRecordingAsync() {
        if (mProvider.isMicrophonePlugged()) {
            Log.v(TAG, "Headset with microphone is plugged");
            Toast.makeText(mContext, R.string.__cp__recording_using_earphone_mic, Toast.LENGTH_SHORT).show();
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        // Evaluated only when assertions are enabled; 0 is PackageManager.PERMISSION_GRANTED.
        assert (mContext.checkPermission("android.permission.RECORD_AUDIO", android.os.Process.myPid(),
                android.os.Process.myUid()) == 0);
        // A recorder left from an earlier attempt is released first, which also reconnects the
        // camera before it is unlocked again.
        if (mMediaRecorder != null) {
            Log.d(TAG, "MediaRecording is already initialized. Release it first.");
            releaseMediaRecorder();
        }
        // Counters reset before the worker starts so the first progress events count from zero.
        mVideoFileSizeInByte = 0;
        mRecordingTimeMilliSecond = 0;
        if (mCamera != null) {
            // initializeRecord runs on its own thread and this method returns as soon as it
            // starts; without a camera no thread is created.
            mPrepareRecordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initializeRecord();
                }
            });
            mPrepareRecordingThread.start();
        }
    }

    // Mirrors doPauseVideoRecording in reverse: screen kept on, torch restored under the same rule
    // as setCamcorderPreviewParameterSync, alert sounds muted and audio focus taken, then the
    // camera resumes before the recorder.
    void doResumeVideoRecording() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mProvider.keepDeviceOn(true);
        if (mCameraSetting.isCurrentFlashMode("on") && mCameraSetting.getSupportedFlash().contains("torch")) {
            doChangeParameter("camera_flash_key", "torch");
        } else if (mIsFlashAutoEnabled && mCameraSetting.isCurrentFlashMode("auto") && mCameraSetting.getSupportedFlash()
                .contains("torch")) {
            doChangeParameter("camera_flash_key", "torch");
        }
        ProviderUtil.disableAlertSound(mContext);
        mProvider.requestAudioFocus();
        mCamera.resumeRecording();
        mMediaRecorder.resume();
    }

    /**
     * Execute the preview initialization.
     *
     * @param forRecord True if video recording will be started after preview done.
     */
    void doStartPreviewAsync(boolean forRecord) {
        // The whole configuration runs under mTextureViewLock, and every early return, including
        // the failure path, reports completion so the START_PREVIEW command is never left open.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": for_record=" + forRecord);
        ProviderUtil$Size requestSize;
        synchronized (mTextureViewLock) {
            // Illegal status to start preview.
            if (!mTextureView.isAvailable()) {
                Log.d(TAG, "return. TextureView is not yet available.");
                mCommandQueue.completeCommand();
                return;
            }

            if (mPreviewSurfaceState == PREVIEW_SURFACE_DESTROYED) {
                Log.d(TAG, "return. TextureView is destroyed.");
                mCommandQueue.completeCommand();
                return;
            }

            if (mCamera == null) {
                Log.d(TAG, "return. Camera is null.");
                mCommandQueue.completeCommand();
                return;
            }

            if (mCameraParameter == null) {
                Log.e(TAG, "return. Camera parameter is null.");
                mCommandQueue.completeCommand();
                return;
            }

            // The preview size is chosen to suit the video resolution when forRecord is true and
            // the picture resolution otherwise.
            requestSize = forRecord ? mCameraSetting.getVideoResolution() : mCameraSetting.getCameraResolution();
            mPreviewSize = ProviderUtil
                    .getOptimalPreviewSize(mContext, ProviderUtil$Size.buildListFromCameraSizes(mCameraParameter.getSupportedPreviewSizes()),
                            requestSize);

            Log.d(TAG, "Picture/Video Size: " + (forRecord ?
                    mCameraSetting.getVideoResolution() : mCameraSetting.getCameraResolution()) + " Preview Size: " + mPreviewSize.width() + "x" +
                    mPreviewSize.height());

            mCameraParameter.setPreviewSize(mPreviewSize.width(), mPreviewSize.height());

            // "video-size" is set from the profile only when the device lists supported video
            // sizes.
            if (forRecord && (mCameraParameter.getSupportedVideoSizes() != null)) {
                MediaProfile profile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
                mCameraParameter.set("video-size", profile.videoWidth + "x" + profile.videoHeight);
            }
            List<SemCamera.Size> supportedThumbnailSizes = mCameraParameter.getSupportedJpegThumbnailSizes();
            // A thumbnail size is chosen only when more than one is offered, matched to the
            // preview rather than the picture size.
            if (supportedThumbnailSizes != null && supportedThumbnailSizes.size() > 1) {
                SemCamera.Size size = findThumbnailSize(supportedThumbnailSizes, mPreviewSize.width(), mPreviewSize.height());
                if (size != null) {
                    Log.d(TAG, "Thumbnail size  width x height: " + size.width + "x" + size.height);
                    mCameraParameter.setJpegThumbnailSize(size.width, size.height);
                }
            }
            int[] range;
            // Recording asks for a fixed range with both ends at fps * 1000, since frame-rate
            // ranges are scaled by 1000 (30 fps gives 30000, 30000), with -1 falling back to the
            // profile's rate; stills ask for 15000 to 30000.
            if (forRecord) {
                MediaProfile profile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
                int fps = mCameraSetting.getVideoFrameRate() == -1 ? profile.videoFps : mCameraSetting.getVideoFrameRate();
                range = findBestFpsRange(mCameraParameter.getSupportedPreviewFpsRanges(), fps * 1000, fps * 1000);
            } else {
                range = findBestFpsRange(mCameraParameter.getSupportedPreviewFpsRanges(), 15 * 1000, 30 * 1000);
            }
            if (range != null) {
                Log.d(TAG, "Setting fps range to " + range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " + range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                mCameraParameter.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
            // A failure while sizing the view, binding the texture or pushing parameters reports
            // error 1 and completes the command, leaving state unchanged.
            try {
                updateTextureViewSize();
                updateTextureViewOrientation();
                mCamera.setPreviewTexture(mTextureView.getSurfaceTexture());

                setParameters(mCameraParameter);
            } catch (Exception e) {
                Log.e(TAG, "start preview fail.", e);
                mProvider.onErrorOccurred(1);
                mCommandQueue.completeCommand();
                return;
            }

            // startPreview runs off this thread; state becomes PREVIEW_STARTING before the thread
            // starts so isPreviewWaiting stays true throughout, and the thread sets PREVIEWING
            // before completing the command.
            mStartPreviewThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.startPreview();
                    setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
                    mCommandQueue.completeCommand();
                }
            });
            setCameraState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING);
            mStartPreviewThread.start();
        }
    }

    // Expects mMediaRecorder already prepared by initializeRecord. start runs on its own thread:
    // success sets RECORDING, any exception reports error 2, and completion is reported in both
    // cases from the finally block.
    void doStartVideoRecordingAsync() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mProvider.keepDeviceOn(true);
        mMaxSizeReachedToast = null;
        mStartRecordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ProviderUtil.disableAlertSound(mContext);
                    mProvider.requestAudioFocus();
                    mMediaRecorder.start();
                    setCameraState(CameraEngine$CAMERA_STATE.RECORDING);
                } catch (Exception e) {
                    Log.e(TAG, "Fail to start media recorder.", e);
                    mProvider.onErrorOccurred(2);
                } finally {
                    mCommandQueue.completeCommand();
                }
            }
        });
        mStartRecordingThread.start();

    }

    void doStopPreview() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // A pending focus reset is dropped so it cannot run against a stopped preview.
        if (mEngineHandler.hasMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE)) {
            mEngineHandler.removeMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE);
        }

        if (mCamera != null) {
            mCamera.stopPreview();
        }
        // State becomes INITIALIZED even when no camera is open.
        setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
    }

    // Moves the recorder's output from the temp path to the final name; a failure is only logged,
    // and registerVideo still reads the final path.
    private void renameTempFile() {
        // Rename temp file to real one.
        if (mTempVideoFileName != null && mCurrentVideoFileName != null) {
            if (!new File(mTempVideoFileName).renameTo(new File(mCurrentVideoFileName))) {
                Log.e(TAG, "Failed to rename temp file.");
            }
        }
    }

    // Order: screen keep-on released, stop sound played, temp file renamed, then the recorder is
    // stopped and released (relocking the camera) and the video registered; a null Uri reports
    // error 4. Any exception in that sequence releases the recorder and reports error 2. Without a
    // recorder only sound, audio focus and shutter mode are restored.
    void doStopVideoRecording() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mProvider.keepDeviceOn(false);
        mProvider.playCameraSound(1, 0);
        Log.d(TAG, "PLAY RECORDING SOUND STOP");

        renameTempFile();
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                releaseMediaRecorder();
                Uri uri = registerVideo();
                if (uri != null) {
                    mProvider.onVideoStoringComplete(uri);
                } else {
                    mProvider.onErrorOccurred(4);
                }
            }
            ProviderUtil.enableAlertSound(mContext);
            mProvider.abandonAudioFocus();
            mCamera.setShutterSoundMode(2);
        } catch (Exception e) {
            Log.e(TAG, "Fail to stop video recorder.", e);
            releaseMediaRecorder();
            mProvider.onErrorOccurred(2);
        }
    }

    // Advances CameraSetting to the next camera and tells the provider; the resize is posted to
    // the UI thread, where updateTextureViewSize posts again, so the aspect ratio is applied one
    // UI pass later using whichever camera's info and preview size are current then.
    void doSwitchCamera() {
        mCameraSetting.setNextCamera();
        mProvider.onSwitchButtonClicked();

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                updateTextureViewSize();
            }
        });
    }

    // Same as doSwitchCamera() but selects the given facing instead of the next camera.
    void doSwitchCamera(int nCameraFacing) {
        mCameraSetting.setCameraFacing(nCameraFacing);
        mProvider.onSwitchButtonClicked();

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                updateTextureViewSize();
            }
        });
    }

    /**
     * Prepare for switching preview aspect before starting preview for recording or capturing.
     *
     * @param forRecording True if it will switch to video mode.
     */
    void doSwitchPreviewAspectForRecording(boolean forRecording) {
        // Computes the preview size the target mode would get; when its width-to-height ratio
        // differs from the view's current ratio, a black overlay is shown and the provider waits
        // for it before the flag is set. Requires mCameraParameter.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + forRecording);
        ProviderUtil$Size size = ProviderUtil.getOptimalPreviewSize(mContext,
                ProviderUtil$Size.buildListFromCameraSizes(mCameraParameter.getSupportedPreviewSizes()),
                forRecording ? mCameraSetting.getVideoResolution() : mCameraSetting.getCameraResolution());

        if (needToResizeForAspectRatio((double) size.width() / size.height())) {
            Log.d(TAG, "Start VI...");
            mProvider.showBlackOverlayWithAnimation(true);
            mProvider.waitForAspectVI();
            mNeedHideBlackRectVI = true;
        }

    }

    /**
     * Prepare for switching preview aspect to the next camera facing.
     */
    void doSwitchPreviewAspectForSwitchingCamera() {
        // Uses the next camera's resolution list, so the decision is made before the switch; an
        // empty list skips the overlay.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        List<ProviderUtil$Size> capabilitiesOfNextCamera = mCameraSetting.getSupportedCameraResolution(mCameraSetting.getNextCameraFacing());
        if (capabilitiesOfNextCamera.size() > 0) {
            ProviderUtil$Size size = ProviderUtil.getOptimalPreviewSize(mContext,
                    capabilitiesOfNextCamera, mCameraSetting.getCameraResolutionForFacing(mCameraSetting.getNextCameraFacing()));
            if (needToResizeForAspectRatio((double) size.width() / size.height())) {
                Log.d(TAG, "Start VI...");
                mProvider.showBlackOverlayWithAnimation(true);
                mProvider.waitForAspectVI();
                mNeedHideBlackRectVI = true;
            }
        }
    }

    void doTakePictureAsync() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // Outside PREVIEWING the command completes at once; otherwise completion comes later from
        // mJpegCallback.
        if (!isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
            Log.e(TAG, "Take picture only can be performed under preview state.");
            mCommandQueue.completeCommand();
        } else {
            mProvider.onShutterButtonClicked();
            // Call state 2 is off-hook.
            if (mCameraSetting.getForcedShutterSound() != 1 && mProvider.getCurrentCallState() == 2) {
                mCamera.setShutterSoundMode(0);
            } else {
                mCamera.setShutterSoundMode(2);
            }
            // Rotation comes from the last device orientation and is kept for the image's
            // ORIENTATION column.
            mJpegOrientationOnTake = calculateOrientationForPicture(mLastOrientation);
            mCameraParameter.setRotation(mJpegOrientationOnTake);
            setParameters(mCameraParameter);
            // Focus is triggered with no callback, so no reset is scheduled for this capture.
            mCamera.autoFocus(null);
            mCamera.takePicture(new SemCamera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            }, null, mJpegCallback);
            // CAPTURING is set after takePicture returns, and isCapturing also counts a queued
            // TAKE_PICTURE.
            setCameraState(CameraEngine$CAMERA_STATE.CAPTURING);
        }
    }

    /**
     * Wait for camera state to be changed to expected state.
     *
     * @return True if camera reached requested state, false if it was timeout.
     */
    boolean waitForCameraState(EnumSet<CameraEngine$CAMERA_STATE> r, long timeout) {
        // Waits on mCameraStateLock, which setCameraState notifies on every call. Remaining time
        // is recomputed after each wake against a fixed deadline, so wakes for other states do not
        // extend the total: with 5000 ms, a wake at 3000 ms leaves 2000 ms. Interrupts are
        // swallowed and waiting continues; a state already in r returns true at once.
        long remainingTime = timeout;
        long startTime = SystemClock.uptimeMillis();
        long endTime = startTime + timeout;
        synchronized (mCameraStateLock) {
            while (!r.contains(mCameraState)) {
                try {
                    mCameraStateLock.wait(remainingTime);
                } catch (InterruptedException e) {
                    // Nothing to do.
                }
                remainingTime = endTime - SystemClock.uptimeMillis();
                if (remainingTime <= 0) {
                    Log.w(TAG, "Timeout waiting.");
                    return false;
                }
            }
            Log.v(TAG, "Wait done.");
            return true;
        }
    }

    // Combines sensor orientation with the device orientation in degrees into the JPEG or recorder
    // rotation. Front: (sensor - device + 360) % 360, so sensor 270 and device 90 give 180. Back:
    // (sensor + device) % 360, so 90 and 270 give 0. No camera info or an unknown orientation
    // gives 0.
    private int calculateOrientationForPicture(int orientation) {
        int result;
        if (mCameraInfo == null || orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            result = 0;
        } else if (1 == mCameraInfo.facing) {
            result = (mCameraInfo.orientation - orientation + 360) % 360;
        } else {
            result = (mCameraInfo.orientation + orientation) % 360;
        }
        return result;
    }

    // Deletes both candidate files; a name is cleared only when its delete succeeds, so a missing
    // or undeletable file keeps its name.
    final void cleanupRecordingFile() {
        if (mCurrentVideoFileName != null) {
            File mCurrentFile = new File(mCurrentVideoFileName);
            if (mCurrentFile.delete()) {
                Log.v(TAG, "Intermediate video file deleted");
                mCurrentVideoFileName = null;
            }
        }
        if (mTempVideoFileName != null) {
            File mTempFile = new File(mTempVideoFileName);
            if (mTempFile.delete()) {
                Log.v(TAG, "Intermediate video file deleted");
                mTempVideoFileName = null;
            }
        }
    }

    // Builds a path in the saving directory from the current time with pattern yyyyMMdd_kkmmss;
    // when taken, tries the same stem with "(0)", "(1)" and so on until free. The MediaStore
    // values left in mImageFileContentValues are inserted right after the write, so this must run
    // before each insert; DATE_TAKEN is the same millisecond token used for the name.
    private String createImageFileName() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        createSavingDirectory();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getDefault());
        long dateToken = cal.getTimeInMillis();
        String fileCandidate = DateFormat.format("yyyyMMdd_kkmmss", dateToken).toString();
        String tmpFileName = fileCandidate + ".jpg";
        int numTrial = 0;
        File file = new File(ProviderUtil.getImageSavingDir() + "/" + tmpFileName);
        while (file.exists()) {
            Log.d(TAG, "Duplicated Image file name.");
            // Each retry rebuilds the name from the same timestamp, so only the counter changes
            // between candidates.
            fileCandidate = DateFormat.format("yyyyMMdd_kkmmss", dateToken).toString() + "(" + numTrial + ")";
            tmpFileName = fileCandidate + ".jpg";
            file = new File(ProviderUtil.getImageSavingDir() + "/" + tmpFileName);
            numTrial++;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, fileCandidate);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, tmpFileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateToken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        // Cropped dimensions are used unless either is -1.
        if ((mCroppedWidth != -1) && (mCroppedHeight != -1)) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, mCroppedWidth);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, mCroppedHeight);
        } else {
            values.put(MediaStore.Images.ImageColumns.WIDTH, mCameraSetting.getCameraResolution().width());
            values.put(MediaStore.Images.ImageColumns.HEIGHT, mCameraSetting.getCameraResolution().height());
        }
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, mJpegOrientationOnTake);
        values.put("langagecode", Locale.getDefault().toString());
        mImageFileContentValues = values;
        return file.getPath();
    }

    // A failed mkdirs is only logged; the later file write then fails and is handled there.
    private void createSavingDirectory() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        File path = new File(ProviderUtil.getImageSavingDir());
        if (!path.exists()) {
            boolean result = path.mkdirs();
            if (!result) {
                Log.e(TAG, "Fail to Create Directory");
            }
        }
    }

    // The recorder always writes to the fixed "temp_video" path; the final name is made unique as
    // for images, with extension and MIME type from the format: THREE_GPP gives .3gp and
    // video/3gpp, everything else .mp4 and video/mp4. mVideoFileContentValues is completed later
    // by registerVideo.
    private void createVideoFileName(int outputFormat) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        createSavingDirectory();
        mTempVideoFileName = ProviderUtil.getImageSavingDir() + "/temp_video";
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getDefault());
        long dateToken = cal.getTimeInMillis();
        String videoExtension;
        String mime;
        switch (outputFormat) {
            case MediaRecorder.OutputFormat.THREE_GPP:
                videoExtension = ".3gp";
                mime = "video/3gpp";
                break;
            case MediaRecorder.OutputFormat.DEFAULT:
            case MediaRecorder.OutputFormat.MPEG_4:
            default:
                videoExtension = ".mp4";
                mime = "video/mp4";
                break;
        }
        String fileCandidate = DateFormat.format("yyyyMMdd_kkmmss", dateToken).toString();
        String tmpFileName = fileCandidate + videoExtension;
        int numTrial = 0;
        File file = new File(ProviderUtil.getImageSavingDir() + "/" + tmpFileName);
        while (file.exists()) {
            Log.d(TAG, "Duplicated Video file name.");
            fileCandidate = DateFormat.format("yyyyMMdd_kkmmss", dateToken).toString() + "(" + numTrial + ")";
            tmpFileName = fileCandidate + videoExtension;
            file = new File(ProviderUtil.getImageSavingDir() + "/" + tmpFileName);
            numTrial++;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, fileCandidate);
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, tmpFileName);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateToken);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, mime);
        values.put(MediaStore.Video.VideoColumns.DATA, file.getPath());
        values.put("langagecode", Locale.getDefault().toString());
        mVideoFileContentValues = values;
        mCurrentVideoFileName = file.getPath();
    }

    // Crops the JPEG about its centre by the ratio pair, shifts it horizontally by the view's crop
    // offset, re-encodes at the parameters' JPEG quality, then copies metadata onto the new bytes.
    // Example: camera 4000x3000, orientation 0, ratio (1.0, 0.75), offset 0 gives crop rect (0,
    // 375)-(4000, 2625), a 4000x2250 result.
    final byte[] cropJpegData(byte[] data, Pair<Float, Float> ratio) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", Start [" + System.currentTimeMillis() + "]");
        Trace.beginSection(Thread.currentThread().getStackTrace()[2].getMethodName());
        int cameraWidth = mCameraSetting.getCameraResolution().width();
        int cameraHeight = mCameraSetting.getCameraResolution().height();
        mCroppedWidth = cameraWidth;
        mCroppedHeight = cameraHeight;
        // Starts as the full frame and is later clipped to the crop, so it never extends past the
        // image.
        RectF srcRect = new RectF(0, 0, cameraWidth, cameraHeight);
        Matrix matrix = new Matrix();
        matrix.reset();

        // Before revise the picture size, we should fix width and height.
        RectF cropRect = new RectF(0, 0, cameraWidth, cameraHeight);

        //Scale will set based on the width, height will revise with ratio
        int offset;

        synchronized (mTextureViewLock) {
            // For orientations 90 and 270 the scale pair and the offset-ratio component are
            // swapped; on the back camera the offset is negated, and in the rotated case also
            // shifted by the view's posX.
            if ((getCameraOrientation() == 90) || (getCameraOrientation() == 270)) {
                matrix.setScale(ratio.second, ratio.first);
                offset = (int) (cameraWidth * (float) mTextureView.getCropOffsetRatio().second);
                // Facing 0 is the back camera.
                if (mCameraInfo.facing == 0) {
                    offset = -offset + mTextureView.posX;
                }
            } else {
                matrix.setScale(ratio.first, ratio.second);
                offset = (int) (cameraWidth * (float) mTextureView.getCropOffsetRatio().first);
                if (mCameraInfo.facing == 0) {
                    offset = -offset;
                }
            }
        }
        // Centres the crop rect on the origin so the scale acts about its centre, moves it back to
        // the image centre, then shifts it left by half the offset.
        cropRect.offsetTo(-cropRect.centerX(), -cropRect.centerY());
        matrix.mapRect(cropRect);
        cropRect.offset(srcRect.centerX(), srcRect.centerY());
        cropRect.offset(-offset / 2f, 0);

        //If picture size less than preview size
        //we must have a restriction to avoid out of boundary when crop
        srcRect.intersect(cropRect);
        Log.e(TAG, "cropSize: " + cropRect + " imageSize: " + srcRect);

        Bitmap bitmap = null;
        Bitmap croppedBitmap = null;
        // If decoding fails, bos stays empty and mCroppedWidth and mCroppedHeight keep the camera
        // resolution.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            // The float edges are truncated to whole pixels.
            croppedBitmap = Bitmap.createBitmap(bitmap, (int) srcRect.left, (int) srcRect.top, (int) srcRect.width(), (int) srcRect.height());
            bitmap.recycle();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, mCameraParameter.getJpegQuality(), bos);
            mCroppedWidth = croppedBitmap.getWidth();
            mCroppedHeight = croppedBitmap.getHeight();
            croppedBitmap.recycle();
        }
        // bos is replaced by bos2 only after the whole block completes, so each catch below
        // returns the cropped JPEG exactly as compressed; when the parsed result is not a b_2 or
        // its field a is null, the block is skipped and bos is returned unchanged.
        ByteArrayOutputStream bos2 = new ByteArrayOutputStream(bos.size());
        try {
            h exif = g.a(data);
            b_2 exifInfo = null;
            if (exif instanceof b_2) {
                exifInfo = (b_2) exif;
            }
            if (exifInfo != null && exifInfo.a != null) {
                n exifIfd = exifInfo.a.b();
                n ifd = new n(exifIfd.a);
                for (b.a.a.a.b.l.d.h field : exifIfd.a()) {
                    if (r.n == r.a(field.a)) {
                        continue;
                    }
                    ifd.a(field);
                }

                // Replace the stored image width and height with the cropped size.
                if (ifd.b() != null) {
                    ifd.b().a(f.aA);
                    ifd.b().a(f.aA, (short) mCroppedWidth);

                    ifd.a(f.aB);
                    ifd.b().a(f.aB, (short) mCroppedHeight);
                }

                a_2 exifWriter = new a_2();
                exifWriter.a(bos.toByteArray(), bos2, ifd);
                bos2.close();

                bos = bos2;
            }
        } catch (e exception) {
            // In case of fail to copy exif just return cropped picture without exif.
            Log.e(TAG, "Fail to copy exif.", exception);
            return bos.toByteArray();
        } catch (b.a.a.a.f exception) {
            Log.e(TAG, "Fail to copy exif.", exception);
            return bos.toByteArray();
        } catch (IOException exception) {
            Log.e(TAG, "Fail to copy exif.", exception);
            return bos.toByteArray();
        } catch (NegativeArraySizeException e) {
            Log.e(TAG, "Fail to copy exif len=" + (data == null ? "null" : data.length), e);
            return bos.toByteArray();
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", End [" + System.currentTimeMillis() + "]");
        Trace.endSection();
        return bos.toByteArray();
    }

    // Scans from last to first. At the first range whose max equals maxFps: an equal min returns
    // it; otherwise, from that index downward, the first range whose min equals or is below minFps
    // (max not rechecked), else the first entry. A range with a smaller max met first is returned;
    // with no hit the first entry is returned, {0, 0} for an empty list. Example: 15000-30000 over
    // [[15000,15000],[8000,30000],[24000,30000],[30000,30000]] returns [8000,30000].
    private int[] findBestFpsRange(List<int[]> fpsRanges, int minFps, int maxFps) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        Log.d(TAG, "Request fps range: " + minFps + ", " + maxFps);
        Log.d(TAG, "Will be selected from: " + Arrays.deepToString(fpsRanges.toArray()));
        int[] rangeFind = new int[2];
        //set fps range in descending order
        for (int i = fpsRanges.size() - 1; i >= 0; i--) {
            rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] = fpsRanges.get(i)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] = fpsRanges.get(i)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            if (maxFps == rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                if (minFps == rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]) {
                    Log.d(TAG, "find best fps range : " + rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " +
                            rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                    return rangeFind;
                } else if (i != 0) {
                    for (int j = i; j >= 0; j--) {
                        rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] = fpsRanges.get(j)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                        rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] = fpsRanges.get(j)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
                        if (minFps == rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]) {
                            Log
                                    .d(TAG, "find best fps range : " + rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " +
                                            rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                            return rangeFind;
                        } else if (minFps > rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]) {
                            Log
                                    .d(TAG, "find best fps range : " + rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " +
                                            rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                            return rangeFind;
                        }
                    }
                    Log.d(TAG, "find best fps range : " + rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " + rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                    return rangeFind;
                } else {
                    Log.d(TAG, "find best fps range : " + rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " +
                            rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                    return rangeFind;
                }

            } else if (maxFps > rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                Log.d(TAG, "find best fps range : " + rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " +
                        rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                return rangeFind;
            }
        }
        Log.d(TAG, "find best fps range : " + rangeFind[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " +
                rangeFind[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        return rangeFind;
    }

    private boolean getConstantGrowthRateZoomSupported(SemCamera.Parameters parameters) {
        // Only the exact string "true" counts; a missing parameter gives false.
        return "true".equals(parameters.get("constant-growth-rate-zoom-supported"));
    }

    // Runs on the prepare thread. MediaRecorder requires this order: camera handed over after
    // unlock, sources, output format, encoders and sizes, output file, then prepare. On any
    // failure the queued START_RECORD is removed, the provider cancels the recording UI, error 2
    // is reported, and the recorder is released and files deleted, with failures during that
    // cleanup ignored.
    final void initializeRecord() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        Trace.beginSection(Thread.currentThread().getStackTrace()[2].getMethodName());
        try {
            //create media recorder instance.
            mMediaRecorder = new MediaRecorder();

            //Step 1: unlock and set camera to MediaRecorder
            mIsCameraLocked = false;
            mCamera.unlock();
            mMediaRecorder.semSetCamera(mCamera);
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.setOnInfoListener(this);

            mMediaRecorder.semSetAuthor(CameraEngine.RECORD_AUTHOR_PARAM);

            setRecordingProfile();
            // Uses the same rotation formula as still pictures, from the last device orientation.
            int recorderOrientation = calculateOrientationForPicture(mLastOrientation);
            mMediaRecorder.setOrientationHint(recorderOrientation);
            Log.d(TAG, "MediaRecorder.prepare()");
            mMediaRecorder.prepare();
        } catch (Exception e) {
            Log.e(TAG, "Fail to initialize media recorder.", e);
            mCommandQueue.removeRequest(CameraCommand.COMMAND_TYPE.START_RECORD);
            mProvider.handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_CANCEL);
            mProvider.onErrorOccurred(2);
            try {
                releaseMediaRecorder();
                cleanupRecordingFile();
            } catch (Exception ignored) {

            }
        }
        Trace.endSection();
    }

    // True only when a view exists, its current ratio is non-negative, and the target differs by
    // Double.compare; 1920/1080 and 1280/720 produce the same double and count as equal.
    private boolean needToResizeForAspectRatio(double size) {
        boolean result = false;
        synchronized (mTextureViewLock) {
            if (mTextureView != null) {
                Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + "Current: " + mTextureView.getAspectRatio() + " Target: "
                        + size);
                if ((mTextureView.getAspectRatio() < 0) || (Double.compare(size, mTextureView.getAspectRatio()) == 0)) {
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    // Completes the values from createVideoFileName: size read from the file at the final path, so
    // after the rename; resolution text; codec names from the setting or, at -1, the profile, with
    // only H.263, H.264, AAC and AMR_NB named. Listed insert failures are logged and give null,
    // which doStopVideoRecording reports as an error.
    private Uri registerVideo() throws IOException {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mVideoFileContentValues.put(MediaStore.Video.VideoColumns.SIZE, (new File(mCurrentVideoFileName)).length());
        mVideoFileContentValues.put(MediaStore.Video.VideoColumns.RESOLUTION, mCameraSetting.getVideoResolution().toString());
        if (mCameraSetting.getVideoEncoder() == -1) {
            MediaProfile profile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
            if (profile.videoEncoder == MediaRecorder.VideoEncoder.H263) {
                mVideoFileContentValues.put("video_codec_info", "H.263");
            } else if (profile.videoEncoder == MediaRecorder.VideoEncoder.H264) {
                mVideoFileContentValues.put("video_codec_info", "H.264");
            }
        } else {
            if (mCameraSetting.getVideoEncoder() == MediaRecorder.VideoEncoder.H263) {
                mVideoFileContentValues.put("video_codec_info", "H.263");
            } else if (mCameraSetting.getVideoEncoder() == MediaRecorder.VideoEncoder.H264) {
                mVideoFileContentValues.put("video_codec_info", "H.264");
            }
        }
        if (mCameraSetting.getAudioEncoder() == -1) {
            MediaProfile profile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
            if (profile.audioEncoder == MediaRecorder.AudioEncoder.AAC) {
                mVideoFileContentValues.put("audio_codec_info", "AAC");
            } else if (profile.audioEncoder == MediaRecorder.AudioEncoder.AMR_NB) {
                mVideoFileContentValues.put("audio_codec_info", "AMR");
            }
        } else {
            if (mCameraSetting.getAudioEncoder() == MediaRecorder.AudioEncoder.AAC) {
                mVideoFileContentValues.put("audio_codec_info", "AAC");
            } else if (mCameraSetting.getAudioEncoder() == MediaRecorder.AudioEncoder.AMR_NB) {
                mVideoFileContentValues.put("audio_codec_info", "AMR");
            }
        }
        // Get Duration time from Metadata retriever.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mCurrentVideoFileName);
            // Duration is read from the file's metadata; an IllegalArgumentException from
            // setDataSource falls back to the last progress time in milliseconds, and the
            // retriever is released either way.
            mVideoFileContentValues.put(MediaStore.Video.VideoColumns.DURATION, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "setDataSource failed");
            // Use a backup way to get the video length.
            mVideoFileContentValues.put(MediaStore.Video.VideoColumns.DURATION, mRecordingTimeMilliSecond);
        } finally {
            retriever.release();
        }
        Uri uri = null;
        try {
            uri = mContentResolver.insert(Uri.parse("content://media/external/video/media"), mVideoFileContentValues);
        } catch (SQLiteFullException e) {
            Log.e(TAG, "Not enough space in database", e);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "insert failed", e);
        } catch (IllegalStateException e) {
            Log.e(TAG, "insert failed", e);
        } catch (SecurityException e) {
            Log.e(TAG, "insert failed", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "ContentResolver insert failed", e);
        }
        return uri;
    }

    // Listeners are cleared before reset and release so no further onInfo updates arrive;
    // reconnect returns the camera to this process, and the lock flag is set only when it
    // succeeds, so after a failed reconnect setParameters and zoom keep refusing. The camera is
    // reconnected whether or not a recorder existed.
    final void releaseMediaRecorder() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.reconnect();
                mIsCameraLocked = true;
            } catch (IOException ex) {
                Log.w(TAG, "Camera reconnect fail.", ex);
            }
        }
    }

    // Writes the bytes as given to the path from createImageFileName; a write failure returns null
    // with no MediaStore row, while an insert failure returns null and leaves the file on disk.
    // The stream is closed by try-with-resources on every path.
    final Uri saveAndRegisterImage(byte[] data) {
        Uri uri = null;
        String path = createImageFileName();
        File file = new File(path);
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(data);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found.", e);
            return uri;
        } catch (IOException e) {
            Log.e(TAG, "IO Exception.", e);
            return uri;
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException", e);
            return uri;
        }

        try {
            uri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageFileContentValues);
        } catch (SQLiteFullException e) {
            Log.e(TAG, "Not enough space in database", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "ContentResolver insert failed", e);
        }
        return uri;
    }

    private void setMaxZoom() {
        // The ratio list is indexed by zoom level, so the entry at the highest level gives the
        // maximum ratio; a null list leaves mMaxZoomRatio at its earlier value.
        mMaxZoomLevel = mCameraParameter.getMaxZoom();
        if (mCameraParameter.getZoomRatios() != null) {
            mMaxZoomRatio = mCameraParameter.getZoomRatios().get(mMaxZoomLevel);
        }
    }

    // Every setting holding -1 falls back to the MediaProfile for the video resolution, and the
    // same format value is used for the recorder and for the file name so the extension matches
    // the container.
    private void setRecordingProfile() {
        // Step 2: Set input source.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

        // Step 2-1: Set optional parameter
        mMediaRecorder.semSetDurationInterval(50);

        // The file-size progress interval depends on the resolution string; resolutions not listed
        // keep the recorder's default.
        switch (mCameraSetting.getVideoResolution().toString()) {
            case "1920x1080":
                mMediaRecorder.semSetFileSizeInterval(716800L);
                break;
            case "1440x1080":
                mMediaRecorder.semSetFileSizeInterval(614400L);
                break;
            case "1280x720":
                mMediaRecorder.semSetFileSizeInterval(512000L);
                break;
            case "720x480":
                mMediaRecorder.semSetFileSizeInterval(122880L);
                break;
            case "640x480":
                mMediaRecorder.semSetFileSizeInterval(102400L);
                break;
            case "320x240":
                mMediaRecorder.semSetFileSizeInterval(30720L);
                break;
            case "176x144":
                mMediaRecorder.semSetFileSizeInterval(6144L);
                break;
            default:
        }

        // Seconds are converted to milliseconds (30 s gives 30000), and -1 becomes 0, which
        // MediaRecorder treats as no limit; the file-size limit follows the same -1 to 0 rule.
        mMediaRecorder.setMaxDuration(
                mCameraSetting.getVideoMaxDuration() == -1 ? 0 : (mCameraSetting.getVideoMaxDuration() * 1000));
        mMediaRecorder.setMaxFileSize(mCameraSetting.getMaxVideoFileSize() == -1L ?
                0 : mCameraSetting.getMaxVideoFileSize());

        MediaProfile profile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());

        mMediaRecorder.setOutputFormat(mCameraSetting.getVideoOutputFormat() == -1 ? profile.outputFormat :
                mCameraSetting.getVideoOutputFormat());

        // Step 3-2: Set video.
        mMediaRecorder
                .setVideoEncoder(mCameraSetting.getVideoEncoder() == -1 ? profile.videoEncoder :
                        mCameraSetting.getVideoEncoder());
        mMediaRecorder.setVideoSize(profile.videoWidth, profile.videoHeight);
        mMediaRecorder.setVideoEncodingBitRate(
                mCameraSetting.getVideoBitrate() == -1 ? profile.videoBitrate : mCameraSetting.getVideoBitrate());
        mMediaRecorder.setVideoFrameRate(
                mCameraSetting.getVideoFrameRate() == -1 ? profile.videoFps : mCameraSetting.getVideoFrameRate());

        // Step 3-3: Set audio.
        mMediaRecorder
                .setAudioEncoder(mCameraSetting.getAudioEncoder() == -1 ? profile.audioEncoder :
                        mCameraSetting.getAudioEncoder());
        mMediaRecorder.setAudioChannels(
                mCameraSetting.getAudioChannels() == -1 ? profile.audioChannel : mCameraSetting.getAudioChannels());
        mMediaRecorder.setAudioSamplingRate(mCameraSetting.getAudioSamplingRate() == -1 ?
                profile.audioSamplingRate : mCameraSetting.getAudioSamplingRate());
        mMediaRecorder.setAudioEncodingBitRate(mCameraSetting.getAudioBitrate() == -1 ?
                profile.audioBitrate : mCameraSetting.getAudioBitrate());

        // Step 3-4: Set output file.
        createVideoFileName(mCameraSetting.getVideoOutputFormat() == -1 ? profile.outputFormat :
                mCameraSetting.getVideoOutputFormat());
        // The recorder writes to the temp path; doStopVideoRecording renames it to
        // mCurrentVideoFileName.
        mMediaRecorder.setOutputFile(mTempVideoFileName);

    }

    private void startBackgroundThread() {
        // One thread is reused while the field is non-null, so repeated resumes without a pause do
        // not start a second thread.
        if (mBackgroundThread == null) {
            mBackgroundThread = new HandlerThread("CommandThread");
            mBackgroundThread.start();
        }
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely lets messages already due finish before the looper stops; the field is
            // cleared only after join returns, so an interrupted join keeps the old reference.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
