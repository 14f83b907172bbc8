/*
 * Drives one camera device and one recorder to take still pictures and record video. It keeps the
 * preview on a TextureView and tracks progress in a camera state that is guarded by a lock.
 * Callers queue requests through scheduleCameraCommand, and the do* methods carry out each step,
 * several of them on short-lived threads. Pictures arrive in mJpegCallback, are cropped to the
 * preview aspect on a worker executor, then written to disk and registered with MediaStore. Video
 * is recorded into a fixed temporary file, which is renamed and registered on stop. onResume must
 * run before any command, because it creates the background HandlerThread and the engine handler;
 * onPause drains the queue and tears both down.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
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

import com.samsung.android.sdk.rclcamera.impl.sdl.R;
import com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.sdl.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.CameraRecordingUI;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget.AutoFitTextureView;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.CameraOrientationEventManager;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.ProviderUtil;
import com.sec.android.seccamera.SecCamera;
import com.sec.android.secmediarecorder.SecMediaRecorder;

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
 * Listens to the preview surface lifecycle, camera setting changes, device orientation and
 * recorder info or error events. setTextureView registers it for the surface, onResume for
 * settings and orientation, and initializeRecord for the recorder.
 */
public class CameraEngine
    implements TextureView.SurfaceTextureListener, CameraSetting.OnCameraSettingChangedListener,
    CameraOrientationEventManager.CameraOrientationEventListener, SecMediaRecorder.OnInfoListener, SecMediaRecorder.OnErrorListener {
  static final String TAG = "RCL/2.0.64/" + CameraEngine.class.getSimpleName();
  private static final int RECORD_AUTHOR_PARAM = 0;
  private static final int OPEN_RETRY_NUMBER = 5;
  private static final int PREVIEW_SURFACE_DESTROYED = 0;
  private static final int PREVIEW_SURFACE_CREATED = 1;
  private static final int PREVIEW_SURFACE_CHANGED = 2;
  /**
   * Beauty level and shooting mode that doOpenCamera applies when a front camera opens and the
   * provider asks for front beauty.
   */
  private static final int DEFAULT_SELFIE_LEVEL = 2;
  private static final int BEAUTY_MODE = 7;
  private static final int DELAY_TIME_TO_RESET_TOUCH_FOCUS = 3000;
  /**
   * Holds the user-chosen values; many of its getters return -1 to mean "take the MediaProfile
   * default for the video resolution".
   */
  final CameraSetting mCameraSetting;
  /**
   * Guards mTextureView among setTextureView, doStartPreviewAsync, cropJpegData and
   * needToResizeForAspectRatio, so the view cannot be swapped while one of them reads it.
   */
  final Object mTextureViewLock = new Object();
  /**
   * Guards mCameraState and also serves as the wait/notify monitor that waitForCameraState blocks
   * on.
   */
  private final Object mCameraStateLock = new Object();
  /**
   * Runs when an autofocus pass started by doAutoFocusAsync finishes.
   */
  private final SecCamera.AutoFocusCallback mAutoFocusCallback = new SecCamera.AutoFocusCallback() {
    @Override
    public void onAutoFocus(boolean success, SecCamera secCamera) {
      Log.v(CameraEngine.TAG, "onAutoFocus() : " + success);
      if (secCamera != null) {
        // Schedules a reset of the touch-focus result on the engine handler three seconds later;
        // doStopPreview removes this message if the preview stops first.
        mEngineHandler.sendEmptyMessageDelayed(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE, 3000L);
      }
      // Switches back to continuous-picture after a one-shot auto pass, except when
      // continuous-picture is already set during recording, and only while auto focus is available
      // (previewing or recording).
      if (!("continuous-picture".equals(CameraEngine.this.mCameraParameter.getFocusMode())
          && isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) && isFocusAvailable("auto")) {
        doChangeParameter("camera_focus_key", "continuous-picture");
      }
      mProvider.onAutoFocusCompleted(success, getCameraOrientation());
    }
  };
  /**
   * Receives the JPEG bytes. It brings the preview back at once on the calling thread and leaves
   * the slow crop and save to a worker thread.
   */
  private final SecCamera.PictureCallback mJpegCallback = new SecCamera.PictureCallback() {
    @Override
    public void onPictureTaken(final byte[] data, SecCamera secCamera) {
      Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " Start"
          + " [" + System.currentTimeMillis() + "]");
      mProvider.onPictureTaken(mCameraSetting.getImageOrientationStringValue());
      // The preview is restarted and the state set to PREVIEWING before the save, so isCapturing
      // turns false and new commands can run while the image is still being stored.
      secCamera.startPreview();
      setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
      // Turns phase AF back on after the shot on devices that report it.
      if (isPhaseAFSupported()) {
        mCameraParameter.set("phase-af", "on");
        setParameters(mCameraParameter);
      }
      ProviderUtil.getWorkerExecutor().execute(new Runnable() {
        @Override
        public void run() {
          byte[] croppedData;
          if (data != null && mProvider != null) {
            // Compares aspect ratios to decide which axis to crop: a 4:3 preview (1.333) with a
            // 16:9 capture (1.778) gives scale (1, 0.75); a wider preview than capture scales the
            // other axis; equal ratios keep the bytes unchanged.
            float previewRatio = ((float) mPreviewSize.width()) / mPreviewSize.height();
            float captureRatio = ((float) mCameraSetting.getCameraResolution().width())
                / mCameraSetting.getCameraResolution().height();
            if ((mContext != null) && previewRatio < captureRatio) {
              croppedData = cropJpegData(data,
                  new Pair(Float.valueOf(1.0f), Float.valueOf(previewRatio / captureRatio)));
            } else if (previewRatio > captureRatio) {
              croppedData = cropJpegData(data,
                  new Pair(Float.valueOf(captureRatio / previewRatio), Float.valueOf(1.0f)));
            } else {
              croppedData = data;
            }
            // Returns null when either the file write or the media insert fails, which is reported
            // as error code 3.
            Uri imageUri = saveAndRegisterImage(croppedData);
            if (imageUri == null) {
              Log.e(CameraEngine.TAG, "imageUri is null");
              CameraEngine.this.mProvider.onErrorOccurred(3);
            } else if (CameraEngine.this.mProvider.isInstantUploadMode()) {
              CameraEngine.this.mProvider.onImageStoringComplete(imageUri, data);
            } else {
              CameraEngine.this.mProvider.onImageStoringComplete(imageUri, croppedData);
            }
            // Called after each of the two storing outcomes, but not when the data or the provider
            // is null.
            CameraEngine.this.mProvider.releaseHeapMemory();
          } else {
            CameraEngine.this.mProvider.onErrorOccurred(3);
          }
        }
      });
      Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " End"
          + " [" + System.currentTimeMillis() + "]");
    }
  };
  private Context mContext;
  private String mCurrentVideoFileName;
  private ContentResolver mContentResolver;
  private boolean mIsZoomStarted = false;
  private OrientationEventListener mOrientationListener;
  /**
   * Updated by onInfo while recording and reset to zero by doPrepareRecordingAsync.
   */
  private long mVideoFileSizeInByte;
  private long mRecordingTimeMilliSecond;
  /**
   * Fixed temporary path that the recorder writes into; renameTempFile moves it to
   * mCurrentVideoFileName on stop.
   */
  private String mTempVideoFileName;
  private HandlerThread mBackgroundThread;
  /**
   * Each of these is created for a single run; only the preview and recording threads can be
   * joined through the waitFor* methods.
   */
  private Thread mPrepareRecordingThread;
  private Thread mStartPreviewThread;
  private Thread mStartRecordingThread;
  /**
   * Created in onResume on the background looper and set to null in onPause, so autofocus and
   * stop-preview paths need a resumed engine.
   */
  EngineHandler mEngineHandler;
  RclCameraFragmentImpl mProvider;
  private CameraEngine$CAMERA_STATE mCameraState = CameraEngine$CAMERA_STATE.IDLE;
  /**
   * Queue of pending CameraCommand objects; the is* queries also check it, so they report an
   * action as soon as it is requested.
   */
  CommandQueue mCommandQueue;
  /**
   * Read only when constant-growth-rate zoom is supported; they are filled by setMaxZoom.
   */
  private int mMaxZoomRatio;
  private int mMaxZoomLevel;
  private ContentValues mVideoFileContentValues;
  private ContentValues mImageFileContentValues;
  private boolean mIsEngineStarted = false;
  /**
   * Set by setFlashAutoEnabled; when true, the flash "auto" setting becomes torch during
   * recording.
   */
  private boolean mIsFlashAutoEnabled = false;
  private boolean mIsConstantGrowthRateZoomSupported = false;
  /**
   * Bound to the looper of the thread that built the engine; view updates are posted through it.
   */
  Handler mUIHandler;
  SecCamera mCamera;
  SecCamera.Parameters mCameraParameter;
  /**
   * Counts consecutive open failures caused by too many camera users; doOpenCamera resets it to
   * zero when it exits.
   */
  private int mRetry = 0;
  /**
   * Size of the last cropped JPEG, written into the image's media row by createImageFileName.
   */
  int mCroppedWidth;
  int mCroppedHeight;
  SecCamera.CameraInfo mCameraInfo;
  /**
   * False while the recorder owns the camera (after unlock in initializeRecord); setParameters,
   * startZoom and stopZoom then return without touching the device.
   */
  boolean mIsCameraLocked = true;

  /**
   * Reports every camera error except server death as error code 0 and sets mOnError, which blocks
   * doAutoFocusAsync until onResume clears it.
   */
  private final SecCamera.ErrorCallback mErrorCallback = new SecCamera.ErrorCallback() {
    @Override
    public void onError(int error, SecCamera camera) {
      if (error != SecCamera.CAMERA_ERROR_SERVER_DIED) {
        Log.e(TAG, "callbackForCameraError(). error is " + error);
        mProvider.onErrorOccurred(0);
        mOnError = true;
      }
    }
  };


  /**
   * Set when an aspect change started the black overlay animation, so the overlay can be hidden
   * later.
   */
  boolean mNeedHideBlackRectVI = false;
  AutoFitTextureView mTextureView;
  /**
   * Last device orientation rounded by ProviderUtil; ORIENTATION_UNKNOWN readings never overwrite
   * it.
   */
  private int mLastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
  /**
   * Rotation chosen at capture time; it is also stored in the ORIENTATION column of the saved
   * image.
   */
  private int mJpegOrientationOnTake;
  ProviderUtil.Size mPreviewSize;
  /**
   * Tracks the preview surface lifecycle; doStartPreviewAsync refuses to start while it is
   * PREVIEW_SURFACE_DESTROYED.
   */
  int mPreviewSurfaceState = PREVIEW_SURFACE_DESTROYED;
  SecMediaRecorder mMediaRecorder;
  /**
   * Set by the camera error callback and cleared by onResume.
   */
  boolean mOnError = false;

  /**
   * Needs a thread with a Looper, because the UI handler is bound to Looper.myLooper(). The engine
   * stays IDLE until a camera is opened after onResume.
   */
  public CameraEngine(Context context, RclCameraFragmentImpl provider,
                      CameraSetting cameraSetting) {
    ProviderUtil.checkNotNull(context);
    mContext = context;
    mProvider = provider;
    mCameraSetting = cameraSetting;
    mCommandQueue = new CommandQueue(this);
    mUIHandler = new Handler(Looper.myLooper());

    mContentResolver = mContext.getContentResolver();

    setCameraState(CameraEngine$CAMERA_STATE.IDLE);
  }

  /**
   * Rejects a maximum file size that is too small for the configured or profile bitrate; -1 means
   * no size limit and always passes.
   */
  public boolean checkRequestSize() {
    boolean res = true;

    if (mCameraSetting.getMaxVideoFileSize() != -1) {
      Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
      MediaProfile mediaProfile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());

      long requestedMaxFileSize = mCameraSetting.getMaxVideoFileSize();
      int bitrate = (mCameraSetting.getVideoBitrate() == -1) ? mediaProfile.videoBitrate :
          mCameraSetting.getVideoBitrate();
      // bitrate × 2 / 8 is the byte count of two seconds when the bitrate is in bits per second;
      // for example 12,000,000 gives 3,000,000, so a 2,000,000 byte limit fails.
      long referredMinFileSize = bitrate * 2L / 8L;

      Log.d(TAG, "Requested size: " + requestedMaxFileSize + ", Ref. size: " + referredMinFileSize);
      if (requestedMaxFileSize < referredMinFileSize) {
        res = false;
      }
    }
    return res;
  }

  /**
   * Forces the focus mode to "auto" before starting the pass; mAutoFocusCallback later restores
   * continuous-picture.
   */
  public void doAutoFocusAsync() {
    if (isFocusAvailable("auto") &&
        !isCameraErrorHappened()) {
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

  /**
   * Picks, among sizes within 0.01 of the target aspect ratio, the one whose width is closest to
   * the target width. Null input gives null.
   */
  public SecCamera.Size findThumbnailSize(List<SecCamera.Size> supportedThumbSizes,
                                             int targetWidth, int targetHeight) {
    SecCamera.Size resSize = null;
    if (supportedThumbSizes == null) {
      return resSize;
    }

    double targetRatio = (double) targetWidth / targetHeight;
    // Sizes whose ratio is off by more than 0.01, or that have a zero height, are skipped.
    int diff = 100000;
    int idx = 0;

    for (SecCamera.Size size : supportedThumbSizes) {
      double ratioThumb = (double) size.width / size.height;
      if (Double.isNaN(ratioThumb) || Double.isInfinite(ratioThumb) ||
          Math.abs(ratioThumb - targetRatio) > 0.01) {
        continue;
      }


      // Example: target 1440x1080 with 320x240, 512x384 and 512x288 listed; 512x288 is skipped by
      // ratio, and 512x384 wins with a width gap of 928.
      int diffThumb = Math.abs(size.width - targetWidth);
      if (diff > diffThumb) {
        diff = diffThumb;
        idx = supportedThumbSizes.indexOf(size);
      }
    }

    // If no size passed the ratio test, idx stays 0 and the first listed size is returned.
    resSize = supportedThumbSizes.get(idx);

    return resSize;
  }

  /**
   * Combines the display rotation with the sensor mounting angle to get the preview rotation; the
   * front camera result is mirrored.
   */
  public int getCameraOrientation() {
    final int degrees;
    final WindowManager windowManager = (WindowManager) mContext.getSystemService
        (Context.WINDOW_SERVICE);
    switch (windowManager.getDefaultDisplay().getRotation()) {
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
      default:
        degrees = 0;
    }
    // Examples: back sensor at 90 with display at 0 gives 90; front sensor at 270 with display at
    // 90 gives (360 − 0) % 360 = 0.
    int rotation = mCameraInfo.facing == SecCamera.CameraInfo.CAMERA_FACING_FRONT
        ? (360 - (mCameraInfo.orientation + degrees) % 360) % 360
        : (mCameraInfo.orientation - degrees + 360) % 360;
    return rotation;
  }

  public CommandQueue getCommandQueue() {
    return mCommandQueue;
  }

  /**
   * Without constant-growth-rate zoom support, fixed fallbacks of 30 levels and ratio 400 are
   * reported instead of device values.
   */
  public int getMaxZoomLevel() {
    return mIsConstantGrowthRateZoomSupported ? mMaxZoomLevel : 30;
  }

  public int getMaxZoomRatio() {
    return mIsConstantGrowthRateZoomSupported ? mMaxZoomRatio : 400;
  }

  /**
   * Integer division truncates, so 1999 ms reports as 1 second.
   */
  public int getRecordingTimeInSecond() {
    return (int) (mRecordingTimeMilliSecond / 1000);
  }

  public long getRecordingTimeInMilliSecond() {
    return mRecordingTimeMilliSecond;
  }

  public long getVideoFileLengthInByte() {
    return mVideoFileSizeInByte;
  }

  public boolean isCameraErrorHappened() {
    return mOnError;
  }

  /**
   * Also true while a TAKE_PICTURE request is still queued, before the state changes to CAPTURING.
   */
  public boolean isCapturing() {
    return isCurrentState(CameraEngine$CAMERA_STATE.CAPTURING)
        || mCommandQueue.searchRequest(COMMAND_TYPE.TAKE_PICTURE);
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

  public boolean isFocusAvailable(String focusValue) {
    return (isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)
        || isCurrentState(CameraEngine$CAMERA_STATE.RECORDING))
        && mProvider.getSetting().getSupportedFocus().contains(focusValue);
  }

  /**
   * True only when "phase-af-values" exists and is not "off", compared without regard to case.
   */
  public boolean isPhaseAFSupported() {
    return mCameraParameter == null ? false :
        mCameraParameter.get("phase-af-values") == null ? false :
            mCameraParameter.get("phase-af-values").equalsIgnoreCase("off") ? false : true;
  }

  public boolean isSharpCorrectionSupported() {
    return mCameraParameter == null ? false :
        mCameraParameter.get("rear-lens-distortion-correction") == null ?
            false : true;
  }

  /**
   * Only "on", "auto" and "off" can return true; any other mode string, such as "torch", returns
   * false even when the device lists it.
   */
  public boolean checkFlashModeSupported(String flashMode) {
    switch (flashMode) {
      case "on":
        if (mCameraParameter.getSupportedFlashModes().contains("on")) {
          return true;
        }
        break;
      case "auto":
        if (mCameraParameter.getSupportedFlashModes().contains("auto")) {
          return true;
        }
        break;
      case "off":
        if (mCameraParameter.getSupportedFlashModes().contains("off")) {
          return true;
        }
        break;
    }
    return false;
  }

  /**
   * True while preparation is the head request, or while start-recording is the head request and
   * recording has not yet begun.
   */
  public boolean isPrepareRecording() {
    return mCommandQueue.isFirstRequest(COMMAND_TYPE.PREPARE_RECORD)
        || (getCommandQueue().
            isFirstRequest(COMMAND_TYPE.START_RECORD)
            && !isCurrentState(CameraEngine$CAMERA_STATE.RECORDING));
  }

  /**
   * Counts a starting preview and a queued START_PREVIEW as waiting, not only an active preview.
   */
  public boolean isPreviewWaiting() {
    return EnumSet.of(CameraEngine$CAMERA_STATE.PREVIEWING,
        CameraEngine$CAMERA_STATE.PREVIEW_STARTING).contains(getCameraState())
        || mCommandQueue.searchRequest(COMMAND_TYPE.START_PREVIEW);
  }

  public boolean isPreviewing() {
    return EnumSet.of(CameraEngine$CAMERA_STATE.PREVIEWING).contains(getCameraState());
  }

  /**
   * Counts queued START_RECORD and PREPARE_RECORD requests as recording, so callers see it before
   * the state switches.
   */
  public boolean isRecording() {
    return isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)
        || mCommandQueue.searchRequest(COMMAND_TYPE.START_RECORD)
        || mCommandQueue.searchRequest(COMMAND_TYPE.PREPARE_RECORD);
  }

  public boolean isZoomAvailable() {
    boolean result = false;

    if (isZoomSupported()) {
      if (isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)
          || isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
        result = true;
      } else {
        Log.v(TAG, "Wrong state for scale zoom. It should be previewing or recording.");
      }
    }

    return result;
  }

  /**
   * The front camera never reports zoom support, whatever the parameters say.
   */
  public boolean isZoomSupported() {
    if (mCameraSetting == null || mCameraParameter == null) {
      return false;
    }
    if (mCameraSetting.isFrontCamera()) {
      return false;
    }
    return mCameraParameter.isZoomSupported();
  }

  /**
   * Fed both by CameraOrientationEventManager and by the platform OrientationEventListener made in
   * onResume.
   */
  @Override
  public void onCameraOrientationChanged(int dev_or) {
    if (OrientationEventListener.ORIENTATION_UNKNOWN != dev_or) {
      mLastOrientation = ProviderUtil.roundOrientation(dev_or);
    }
  }

  /**
   * Only flash changes are forwarded, as a queued CHANGE_PARAMETER command; other keys and any
   * change before onResume are ignored.
   */
  @Override
  public void onCameraSettingChanged(String key, String value) {
    if (isEngineStarted()) {
      Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": key=" + key
          + "/value=" + value);
      switch (key) {
        case "camera_flash_key":
          scheduleCameraCommand(COMMAND_TYPE.CHANGE_PARAMETER, key, value);
          break;
      }
    }
  }

  @Override
  public void onError(SecMediaRecorder secMediaRecorder, int what, int extra) {

  }

  /**
   * Copies recorder progress into the engine fields that the getters expose.
   */
  @Override
  public void onInfo(SecMediaRecorder secMediaRecorder, int what, int extra) {
    switch (what) {
      case 901:
        // A first report of zero milliseconds makes the provider show the recording time.
        mRecordingTimeMilliSecond = extra;
        if (0 == mRecordingTimeMilliSecond) {
          mProvider.showRecordingTime();
        }
        break;
      case 900:
        // Masking with 0xFFFFFFFFL reads the int as unsigned, so an extra of −1 becomes 4294967295
        // bytes instead of a negative size.
        mVideoFileSizeInByte = extra & 0xFFFFFFFFL;
        break;
      case 801:
        Log.d(TAG, "Max file size reached.");
        mProvider.onMaxVideoSizeReached();
        break;
      case 800:
        Log.d(TAG, "Max duration limit reached.");
        mProvider.onMaxDurationLimitReached();
        Toast.makeText(mContext, R.string.__cp__video_reach_size_limit, Toast.LENGTH_SHORT).show();
        break;
    }
  }

  /**
   * Tear-down order: stop all listeners first, then let queued commands finish for up to 5 s, then
   * stop and empty the queue, then quit the background thread.
   */
  public void onPause() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    mIsEngineStarted = false;
    mCameraSetting.unregisterOnCameraSettingChangedListener(CameraEngine.this);
    CameraOrientationEventManager.unregisterListener(this);
    CameraOrientationEventManager.disable();
    if (mOrientationListener != null) {
      mOrientationListener.disable();
      mOrientationListener = null;
    }
    mCommandQueue.waitForQueueEmpty(5000);
    mCommandQueue.stopHandler();
    mCommandQueue.clearRequests();
    // After this, paths that use mEngineHandler (autofocus, stop preview) need a new onResume.
    mEngineHandler = null;
    stopBackgroundThread();
  }

  /**
   * Must precede any scheduled command: it creates the background thread and the engine handler on
   * its looper, then starts an empty queue.
   */
  public void onResume() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    mCameraSetting.registerOnCameraSettingChangedListener(CameraEngine.this);

    setCameraState(CameraEngine$CAMERA_STATE.IDLE);

    // startBackgroundThread only creates a thread when none exists, so the looper taken on the
    // next line belongs to a running thread.
    startBackgroundThread();
    mEngineHandler = new EngineHandler(CameraEngine.this, mBackgroundThread.getLooper());
    mCommandQueue.startHandler();
    mCommandQueue.clearRequests();
    mIsEngineStarted = true;
    mOnError = false;
    // Seeds the orientation from the current display rotation, so a picture taken before any
    // sensor event still gets a rotation.
    mLastOrientation = ProviderUtil.getOrientationFromDisplayRotation(mContext);
    CameraOrientationEventManager.enable();
    CameraOrientationEventManager.registerListener(CameraEngine.this);
    if (mOrientationListener == null) {
      mOrientationListener = new OrientationEventListener(mContext) {
        @Override
        public void onOrientationChanged(int orientation) {
          onCameraOrientationChanged(orientation);
        }
      };
    }
    mOrientationListener.enable();
  }

  /**
   * Starts the preview only when the fragment asked for it, the camera is opened (INITIALIZED) and
   * no START_PREVIEW is already queued; otherwise the provider is told the surface exists.
   */
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

    mPreviewSurfaceState = PREVIEW_SURFACE_CREATED;
    if (RclCameraFragmentImpl.mNeedToStartPreview && isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED)
        && !mCommandQueue.searchRequest(COMMAND_TYPE.START_PREVIEW)) {
      scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW);
    } else {
      mProvider.onSurfaceTextureAvailable();
    }
  }

  /**
   * Blocks the caller until the preview is stopped, so the camera does not keep drawing into a
   * surface that is being torn down.
   */
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

    // Marked destroyed first, so a START_PREVIEW that runs after this exits early in
    // doStartPreviewAsync.
    mPreviewSurfaceState = PREVIEW_SURFACE_DESTROYED;
    // Joins a preview start still in progress before stopping, so STOP_PREVIEW does not race the
    // startPreview call.
    waitForStartPreviewThreadComplete();
    if (mIsEngineStarted) {
      Log.d(TAG, "Stop preview before destroying surface texture...");
      scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
      // Waits up to 5 s for doStopPreview or doCloseCamera to reach INITIALIZED or IDLE; on
      // timeout it carries on.
      waitForCameraState(EnumSet.of(CameraEngine$CAMERA_STATE.INITIALIZED, CameraEngine$CAMERA_STATE.IDLE), 5000);
      Log.d(TAG, "Wait done...");
    }
    // Returning true lets the TextureView release the SurfaceTexture itself.
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
        + " width=" + width + " height=" + height);
    mPreviewSurfaceState = PREVIEW_SURFACE_CHANGED;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  public void removeCameraCommand(COMMAND_TYPE commandType) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + commandType);
    mCommandQueue.removeRequest(commandType);
  }

  public void scheduleCameraCommand(COMMAND_TYPE commandType, Object... initObjs) {
    scheduleCameraCommand(commandType, null, initObjs);
  }

  /**
   * postCommand and initObjs travel with the CameraCommand for whoever executes it; this method
   * only queues.
   */
  public void scheduleCameraCommand(COMMAND_TYPE commandType,
                                    Runnable postCommand, Object... initObjs) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + commandType);
    mCommandQueue.addCommand(new CameraCommand(commandType, postCommand, initObjs));
  }

  public void setFlashAutoEnabled(boolean enabled) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + enabled);
    mIsFlashAutoEnabled = enabled;
  }

  /**
   * Also registers the engine as the view's surface listener, so surface events arrive only after
   * this call.
   */
  public void setTextureView(AutoFitTextureView textureView) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    ProviderUtil.checkNotNull(textureView);

    synchronized (mTextureViewLock) {
      mTextureView = textureView;
      mTextureView.setSurfaceTextureListener(this);
    }
  }

  /**
   * Converts a touch point in view pixels to a single focus area in the driver's −1000..1000
   * space.
   */
  public void setTouchFocusPosition(int x, int y) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
        + ", x : " + x + ", y : " + y);
    // For camera orientations 90 and 270 the view width and height are swapped to match the sensor
    // axes; the x and y passed in are used as they are.
    int maxWidth = (getCameraOrientation() == 180 || getCameraOrientation() == 0) ? (int) mProvider.getTextureViewWidth()
        : (int) mProvider.getTextureViewHeight();
    int maxHeight = (getCameraOrientation() == 180 || getCameraOrientation() == 0) ? (int) mProvider.getTextureViewHeight()
        : (int) mProvider.getTextureViewWidth();

    int afWidth = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
    int afHeight = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);

    // Centers a box the size of the af base dimensions on the touch, then clamps it so the whole
    // box stays inside the view.
    int dx = x - afWidth / 2;
    int dy = y - afHeight / 2;

    dx = ProviderUtil.clamp(dx, 0, maxWidth - afWidth);
    dy = ProviderUtil.clamp(dy, 0, maxHeight - afHeight);

    List<SecCamera.Area> focusAreaList = new ArrayList<SecCamera.Area>();
    focusAreaList.add(new SecCamera.Area(new Rect(), 1));

    // Example at orientation 90 with a 1080x1440 view (so 1440x1080 after the swap), a 200x200 box
    // and a touch at (720,540): the box starts at (620,440), giving the area (−139,−185,139,185).
    focusAreaList.get(0).rect.left = ProviderUtil.clamp(Math.round((float) dx / maxWidth * 2000.0f - 1000.0f), -1000, 1000);
    focusAreaList.get(0).rect.top = ProviderUtil.clamp(Math.round((float) dy / maxHeight * 2000.0f - 1000.0f), -1000, 1000);
    focusAreaList.get(0).rect.right = ProviderUtil.clamp(Math.round((float) (afWidth + dx) / maxWidth * 2000.0f - 1000.0f), -1000, 1000);
    focusAreaList.get(0).rect.bottom = ProviderUtil.clamp(Math.round((float) (afHeight + dy) / maxHeight * 2000.0f - 1000.0f), -1000, 1000);

    mCameraParameter.setFocusAreas(focusAreaList);
    setParameters(mCameraParameter);

  }

  /**
   * Writes the zoom level from the settings; it is dropped while the camera is closed or unlocked,
   * as setParameters rules.
   */
  public void setZoom() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
        + ", level : " + mCameraSetting.getZoomValue());
    if (mCameraParameter != null) {
      mCameraParameter.set("zoom", mCameraSetting.getZoomValue());
      setParameters(mCameraParameter);
    }
  }

  /**
   * The zoom calls are skipped while the recorder owns the camera; stopZoom acts only after a
   * startZoom on this engine.
   */
  public void startZoom() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

    if (!mIsCameraLocked) {
      Log.secE(TAG, "camera device is unlocked, so return");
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
      Log.secE(TAG, "camera device is unlocked, so return");
      return;
    }

    if (mCamera != null && mIsZoomStarted == true) {
      mCamera.stopZoom();
      mIsZoomStarted = false;
    }
  }

  public void updateTextureViewOrientation() {
    if (mCamera != null) {
      mCamera.setDisplayOrientation(getCameraOrientation());
    }
  }

  /**
   * Posted to the UI thread because it resizes a view; it is skipped until a preview size and
   * camera info exist.
   */
  public void updateTextureViewSize() {
    if (mPreviewSize == null || mCameraInfo == null) {
      return;
    }
    final int orientation = getCameraOrientation();
    mUIHandler.post(new Runnable() {
      @Override
      public void run() {
        int width = mPreviewSize.width();
        int height = mPreviewSize.height();
        // Width and height are passed swapped, so a 1440x1080 preview sets the view ratio to
        // 1080:1440.
        mTextureView.setAspectRatio(height, width);
      }
    });
  }

  /**
   * Interruptions are swallowed, so the method may return before the thread ends.
   */
  public void waitForStartPreviewThreadComplete() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - start");
    try {
      if (mStartPreviewThread != null)
        mStartPreviewThread.join();
    } catch (java.lang.InterruptedException e) {
    }
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - end");
  }

  public void waitForStartRecordingThreadComplete() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - start");
    try {
      if (mStartRecordingThread != null)
        mStartRecordingThread.join();
    } catch (java.lang.InterruptedException e) {
    }
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " - end");
  }

  protected CameraEngine$CAMERA_STATE getCameraState() {
    synchronized (mCameraStateLock) {
      return mCameraState;
    }
  }

  /**
   * notifyAll runs even when the state is unchanged, which wakes every waitForCameraState caller
   * to re-check.
   */
  void setCameraState(CameraEngine$CAMERA_STATE cameraState) {
    synchronized (mCameraStateLock) {
      if (mCameraState != cameraState) {
        Log.d(TAG, "Change camera state from " + mCameraState.name() + " to " + cameraState.name());
        mCameraState = cameraState;
      }
      mCameraStateLock.notifyAll();
    }
  }

  /**
   * Sets the parameters for video preview: the recording hint goes on, and flash "on" (or "auto"
   * when flash-auto is enabled) becomes torch when the device supports torch.
   */
  protected void setCamcorderPreviewParameterSync() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    if (mCameraParameter != null) {
      mCameraParameter.setRecordingHint(true);
    }

    if (mCameraSetting.isCurrentFlashMode("on") && mCameraSetting.getSupportedFlash().contains("torch")) {
      doChangeParameter("camera_flash_key", "torch");
    } else if (mIsFlashAutoEnabled && mCameraSetting.isCurrentFlashMode("auto") && mCameraSetting.getSupportedFlash().contains("torch")) {
      doChangeParameter("camera_flash_key", "torch");
    }
  }

  /**
   * Sets the parameters for still preview: the recording hint goes off, and the flash setting is
   * applied as is, undoing the torch mapping.
   */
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

  /**
   * Drops the call while the camera is closed, the engine is paused or the recorder holds the
   * camera. Because mCameraParameter is one shared object changed in place, dropped edits are
   * still sent with the next call that passes.
   */
  protected void setParameters(SecCamera.Parameters parameters) {
    if (isCurrentState(CameraEngine$CAMERA_STATE.IDLE) || mCamera == null || !mIsEngineStarted) {
      Log.secE(TAG, "camera is closed, so return");
      return;
    }
    if (!mIsCameraLocked) {
      Log.secE(TAG, "camera device is unlocked, so return");
      return;
    }

    mCamera.setParameters(parameters);
  }


  /**
   * Recorder reset, audio focus release and deletion of both the temporary and the final file;
   * also used when the recorder fails to start.
   */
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


  /**
   * The one path that turns a setting key into a device parameter; unknown keys are logged and
   * nothing is applied.
   */
  void doChangeParameter(String key, String value) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    switch (key) {
      case "camera_focus_key":
        mCameraSetting.setFocus(value);
        mCameraParameter.setFocusMode(value);
        break;
      case "camera_flash_key":
        mCameraParameter.setFlashMode(value);
        // The flash-auto callback is enabled only for "auto" and turned off for every other mode,
        // torch included.
        if ("auto".equals(value)) {
          mCamera.enableFlashAutoCallback(true);
        } else {
          mCamera.enableFlashAutoCallback(false);
        }
        break;
      case "camera_resolution_key":
        // Splits "WxH", for example "4000x3000" into 4000 and 3000.
        String[] dimension = TextUtils.split(value, "x");
        mCameraParameter.setPictureSize(Integer.valueOf(dimension[0]),
            Integer.valueOf(dimension[1]));
        break;
      default:
        Log.e(TAG, "Unknown key(" + key + ")/value(" + value + ")");
        return;
    }
    setParameters(mCameraParameter);
  }

  /**
   * Detaches the error and extra-info callbacks before release, so no event reaches the engine for
   * a released camera.
   */
  void doCloseCamera() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    if (mCamera != null) {
      mCamera.setErrorCallback(null);
      mCamera.setExtraInfoListener(null);
      mCamera.release();
      mCamera = null;
    }
    mCameraInfo = null;
    // IDLE makes later setParameters calls return early until a camera is opened again.
    setCameraState(CameraEngine$CAMERA_STATE.IDLE);
  }

  /**
   * Must follow doOpenCamera, which fills mCameraParameter; it applies the picture size, focus and
   * flash settings, then reads the zoom capabilities.
   */
  void doInitializeParameter() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    if (mCameraParameter == null) {
      Log.e(TAG, "Return. Camera parameter is null");
      return;
    }

    ProviderUtil.Size pictureSize = mCameraSetting.getCameraResolution();
    mCameraParameter.setPictureSize(pictureSize.width(), pictureSize.height());

    // Phase AF is switched off for the front camera and on for the back one, and only on devices
    // that report the key.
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

    // setFlashMode alone is not enough for auto flash; the device callback must also be enabled,
    // as in doChangeParameter.
    if (mCameraSetting.isCurrentFlashMode("auto")) {
      mCamera.enableFlashAutoCallback(true);
    }

    mIsConstantGrowthRateZoomSupported = getConstantGrowthRateZoomSupported(mCameraParameter);
    if (mIsConstantGrowthRateZoomSupported) {
      setMaxZoom();
    }
  }

  void doLockOrientationChange(boolean requestLock) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
        + ": " + requestLock);
    mProvider.lockOrientationChange(requestLock);
  }

  /**
   * Opens the configured camera and reads its info and parameters. It retries on too-many-users
   * failures and reports other failures as error code 0.
   */
  void doOpenCamera() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

    try {
      mCamera = SecCamera.open(mCameraSetting.getCameraId());
      mCamera.setShutterSoundEnable(true);

      mCameraInfo = new SecCamera.CameraInfo();
      SecCamera.getCameraInfo(mCameraSetting.getCameraId(), mCameraInfo);

      // Beauty setup failures are ignored so the camera still opens without it.
      if (mCameraInfo.facing == SecCamera.CameraInfo.CAMERA_FACING_FRONT &&
          mProvider.isFrontBeautyRequested()) {
        try {
          mCamera.setShootingMode(BEAUTY_MODE);
          mCamera.setBeautyLevel(true, DEFAULT_SELFIE_LEVEL);
        } catch (Exception e) {
        }
      }

      mCameraParameter = mCamera.getParameters();

      // A null parameter object is turned into an exception, so the general handler reports the
      // open as failed.
      if (mCameraParameter == null) {
        Log.e(TAG, "Parameter is null. Camera is opened, but released by evict.");
        throw new RuntimeException("Parameter is null.");
      }

      mCamera.setErrorCallback(mErrorCallback);
      mCamera.setExtraInfoListener(mProvider);

      // If the engine was paused during the open, the camera stays open but the state is not
      // advanced and the provider is not told.
      if (isEngineStarted()) {
        setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
        mProvider.onCameraOpened();
      }
    } catch (SecCamera.CameraMaxUsersRuntimeException e) {
      // Retries by recursion with a growing sleep: 100, 200, 300 and 400 ms before attempts two to
      // five, about one second in all; the fifth failure shows the error.
      mRetry += 1;
      Log.secV(TAG, "CameraMaxUsersRuntimeException occurred. Retry " + mRetry);
      if (mRetry < OPEN_RETRY_NUMBER) {
        // Stops retrying at once when the engine was paused meanwhile.
        if (!mIsEngineStarted) {
          Log.secV(TAG, "quit retry right now by pausing cross app");
          mRetry = 0;
          return;
        }
        try {
          Thread.sleep(100 * mRetry);
        } catch (InterruptedException ie) {
          ie.printStackTrace();
        }
        doOpenCamera();
        return;
      }
      if (mRetry >= OPEN_RETRY_NUMBER) {
        Log.e(TAG, "Retry to open camera failed", e);
        mProvider.showErrorMessage(RclCameraFragmentImpl.MSG_TYPE.MESSAGE_UNABLE_TO_USE);
        mProvider.onErrorOccurred(0);
      }
    } catch (Exception e) {
      Log.e(TAG, "Open camera failed", e);
      mProvider.showErrorMessage(RclCameraFragmentImpl.MSG_TYPE.MESSAGE_UNABLE_TO_USE);
      mProvider.onErrorOccurred(0);
    }
    // Also runs after each nested call returns, so the count never carries over to a later open.
    mRetry = 0;
  }

  /**
   * Turns the flash off unless the setting is already off, hands sound and audio focus back, then
   * pauses both camera and recorder.
   */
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
   * Releases any earlier recorder, resets the progress counters and prepares the new recorder on a
   * separate thread; nothing happens when no camera is open.
   */
  void doPrepareRecordingAsync() {
    if (mProvider.isMicrophonePlugged()) {
      Log.v(TAG, "Headset with microphone is plugged");
      Toast.makeText(mContext, R.string.__cp__recording_using_earphone_mic, Toast.LENGTH_SHORT).show();
    }
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

    // Java assertions are disabled unless switched on, so this check normally does not run.
    assert mContext.checkPermission(Manifest.permission.RECORD_AUDIO,
        Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;

    if (mMediaRecorder != null) {
      Log.d(TAG, "MediaRecording is already initialized. Release it first.");
      releaseMediaRecorder();
    }

    mVideoFileSizeInByte = 0;
    mRecordingTimeMilliSecond = 0;
    if (mCamera != null) {
      mPrepareRecordingThread = new Thread(new Runnable() {
        @Override
        public void run() {
          initializeRecord();
        }
      });
      mPrepareRecordingThread.start();
    }

  }

  /**
   * Mirrors doPauseVideoRecording: turns torch back on under the same rules as
   * setCamcorderPreviewParameterSync, mutes alert sounds and takes audio focus, then resumes
   * camera and recorder.
   */
  void doResumeVideoRecording() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    mProvider.keepDeviceOn(true);
    if (mCameraSetting.isCurrentFlashMode("on") && mCameraSetting.getSupportedFlash().contains("torch")) {
      doChangeParameter("camera_flash_key", "torch");
    } else if (mIsFlashAutoEnabled && mCameraSetting.isCurrentFlashMode("auto") && mCameraSetting.getSupportedFlash().contains("torch")) {
      doChangeParameter("camera_flash_key", "torch");
    }
    ProviderUtil.disableAlertSound(mContext);
    mProvider.requestAudioFocus();

    mCamera.resumeRecording();
    mMediaRecorder.resume();
  }

  /**
   * Configures the preview for pictures or video and starts it on a new thread. Each early exit
   * marks the queued command complete itself.
   */
  void doStartPreviewAsync(boolean isRecording) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
        + ": for_record=" + isRecording);

    // Holding the view lock keeps setTextureView from swapping the view between the checks and
    // setPreviewTexture.
    synchronized (mTextureViewLock) {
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

      // The preview size is matched to the video resolution when recording and to the picture
      // resolution otherwise, so the preview aspect follows the output.
      ProviderUtil.Size optimal = ProviderUtil.getOptimalPreviewSize(mContext,
          ProviderUtil.Size.buildListFromCameraSizes(mCameraParameter.getSupportedPreviewSizes()),
          isRecording ? mCameraSetting.getVideoResolution() : mCameraSetting.getCameraResolution());

      mPreviewSize = optimal;
      Log.d(TAG, "Picture/Video Size: " +
          (isRecording ? mCameraSetting.getVideoResolution() : mCameraSetting.getCameraResolution()) +
          " Preview Size: " + mPreviewSize.width() + "x" + mPreviewSize.height());

      mCameraParameter.setPreviewSize(mPreviewSize.width(), mPreviewSize.height());

      // Sets the recorder frame size separately from the preview size, when the device lists video
      // sizes.
      if (isRecording && mCameraParameter.getSupportedVideoSizes() != null) {
        MediaProfile recordProfile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
        mCameraParameter.set("video-size", recordProfile.videoWidth + "x" + recordProfile.videoHeight);
      }

      // A thumbnail matching the preview aspect is chosen only when the device offers more than
      // one size.
      List<SecCamera.Size> supportedThumbSizes = mCameraParameter.getSupportedJpegThumbnailSizes();
      if (supportedThumbSizes != null && supportedThumbSizes.size() > 1) {
        SecCamera.Size thumbSize = findThumbnailSize(supportedThumbSizes,
            mPreviewSize.width(), mPreviewSize.height());
        if (thumbSize != null) {
          Log.d(TAG, "Thumbnail size  width x height: " + thumbSize.width + "x" + thumbSize.height);
          mCameraParameter.setJpegThumbnailSize(thumbSize.width, thumbSize.height);
        }
      }

      // Recording asks for a fixed range at the target fps (30 fps gives 30000..30000); still
      // preview asks for 15000..30000.
      int[] bestRange = null;
      if (isRecording) {
        MediaProfile recordProfile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
        int recordingFps = (mCameraSetting.getVideoFrameRate() == -1) ? recordProfile.videoFps :
            mCameraSetting.getVideoFrameRate();
        bestRange = findBestFpsRange(mCameraParameter.getSupportedPreviewFpsRange(),
            recordingFps * 1000, (recordingFps * 1000));
      } else
      {
        bestRange = findBestFpsRange(mCameraParameter.getSupportedPreviewFpsRange(), 15 * 1000, (30 * 1000));
      }

      if (bestRange != null) {
        Log.d(TAG, "Setting fps range to " + bestRange[0] + ", " + bestRange[1]);
        mCameraParameter.setPreviewFpsRange(bestRange[0], bestRange[1]);
      }

      // Any failure while binding the surface or applying parameters reports error code 1 and
      // leaves the state unchanged.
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

      // startPreview runs off the command thread; onSurfaceTextureDestroyed joins this thread
      // before stopping.
      mStartPreviewThread = new Thread(new Runnable() {
        @Override
        public void run() {
          mCamera.startPreview();
          setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
        }
      });
      // PREVIEW_STARTING is set before start(), so the thread's PREVIEWING cannot be overwritten
      // by it.
      setCameraState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING);
      mStartPreviewThread.start();
    }
  }

  /**
   * The recorder must already be prepared by initializeRecord; start runs on its own thread, and a
   * failure cancels the recording and deletes its files.
   */
  void doStartVideoRecordingAsync() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    mProvider.keepDeviceOn(true);

    mStartRecordingThread = new Thread(new Runnable() {
      @Override
      public void run() {
        try{
          mMediaRecorder.start();
        }catch(RuntimeException e){
          Log.secE(TAG, "Fail to start recording. Maybe no enough storage space. Cancel recording");
          doCancelVideoRecording();
        }
      }
    });
    mStartRecordingThread.start();
  }

  /**
   * Drops any pending focus-reset message before stopping. INITIALIZED is the state that
   * onSurfaceTextureDestroyed waits for.
   */
  void doStopPreview() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

    if (mEngineHandler.hasMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE)) {
      mEngineHandler.removeMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE);
    }
    if (mCamera != null) {
      mCamera.stopPreview();
    }
    setCameraState(CameraEngine$CAMERA_STATE.INITIALIZED);
  }

  /**
   * Renames the temporary file to its final name, stops and releases the recorder, then registers
   * the final file. Any exception releases the recorder and reports error code 2.
   */
  void doStopVideoRecording() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    mProvider.keepDeviceOn(false);
    mProvider.playCameraSound(1, 0);
    Log.d(TAG, "PLAY RECORDING SOUND STOP");

    renameTempFile();
    try {
      if (mMediaRecorder != null) {
        mMediaRecorder.stop();

        // Releasing reconnects the camera to the engine before the shutter sound is re-enabled
        // below.
        releaseMediaRecorder();

        Uri videoUri = registerVideo();


        // A failed media registration reports error code 4; the file stays on disk.
        if (videoUri != null) {
          mProvider.onVideoStoringComplete(videoUri);
        } else {
          mProvider.onErrorOccurred(4);
        }
      }

      ProviderUtil.enableAlertSound(mContext);
      mProvider.abandonAudioFocus();
      mCamera.setShutterSoundEnable(true);
    } catch (Exception e) {
      Log.e(TAG, "Fail to stop video recorder.", e);
      releaseMediaRecorder();
      mProvider.onErrorOccurred(2);
    }
  }


  /**
   * Only advances the camera setting, notifies the provider and hides the view on the UI thread;
   * it does not close or open the device.
   */
  void doSwitchCamera() {
    mCameraSetting.setNextCamera();
    mProvider.onSwitchButtonClicked();

    mUIHandler.post(new Runnable() {
      @Override
      public void run() {
        mTextureView.setVisibility(View.INVISIBLE);
      }
    });
  }

  void doSwitchCamera(int cameraId) {
    mCameraSetting.setCameraFacing(cameraId);
    mProvider.onSwitchButtonClicked();

    mUIHandler.post(new Runnable() {
      @Override
      public void run() {
        mTextureView.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * Starts the black overlay when the next preview aspect differs from the current view aspect,
   * and blocks until the provider finishes the animation.
   */
  void doSwitchPreviewAspectForRecording(boolean isRecording) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + isRecording);
    final ProviderUtil.Size optimal = ProviderUtil.getOptimalPreviewSize(mContext,
        ProviderUtil.Size.buildListFromCameraSizes(mCameraParameter.getSupportedPreviewSizes()),
        isRecording ? mCameraSetting.getVideoResolution() : mCameraSetting.getCameraResolution());

    double previewAspectRatio = (double) optimal.width() / optimal.height();
    if (needToResizeForAspectRatio(previewAspectRatio)) {
      Log.d(TAG, "Start VI...");
      mProvider.showBlackOverlayWithAnimation(true);
      mProvider.waitForAspectVI();
      mNeedHideBlackRectVI = true;
    }
  }

  /**
   * Same check as for recording, but it predicts the preview size from the next camera's
   * resolutions, before that camera is open.
   */
  void doSwitchPreviewAspectForSwitchingCamera() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

    List<ProviderUtil.Size> nextCameraResolutions =
        mCameraSetting.getSupportedCameraResolution(mCameraSetting.getNextCameraFacing());

    // With no resolutions known for the next camera, no overlay is shown.
    if (nextCameraResolutions.size() > 0) {
      final ProviderUtil.Size optimal = ProviderUtil.getOptimalPreviewSize(mContext,
          nextCameraResolutions,
          mCameraSetting.getCameraResolutionForFacing(mCameraSetting.getNextCameraFacing()));

      double previewAspectRatio = (double) optimal.width() / optimal.height();
      if (needToResizeForAspectRatio(previewAspectRatio)) {
        Log.d(TAG, "Start VI...");
        mProvider.showBlackOverlayWithAnimation(true);
        mProvider.waitForAspectVI();
        mNeedHideBlackRectVI = true;
      }
    }
  }


  /**
   * Takes a picture only while PREVIEWING; any other state completes the command without shooting.
   */
  void doTakePictureAsync() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    if (!isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
      Log.e(TAG, "Take picture only can be performed under preview state.");
      mCommandQueue.completeCommand();
      return;
    }

    mProvider.onShutterButtonClicked();

    // Shutter sound is forced on when the setting demands it or when no call is off-hook; it is
    // silent only during an active call without forcing.
    if (mCameraSetting.getForcedShutterSound() == 1
        || mProvider.getCurrentCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
      mCamera.setShutterSoundEnable(true);
    } else {
      mCamera.setShutterSoundEnable(false);
    }

    // Sets the JPEG rotation from the last device orientation at the moment of the shot.
    mJpegOrientationOnTake = calculateOrientationForPicture(mLastOrientation);
    mCameraParameter.setRotation(mJpegOrientationOnTake);
    setParameters(mCameraParameter);
    mCamera.autoFocus(null);
    // No raw callback is passed; only the empty shutter callback and mJpegCallback are given.
    mCamera.takePicture(new SecCamera.ShutterCallback() {
      public void onShutter() {
      }
    }, null, mJpegCallback);
    // CAPTURING lasts until mJpegCallback restarts the preview and sets PREVIEWING.
    setCameraState(CameraEngine$CAMERA_STATE.CAPTURING);
  }

  /**
   * Waits until the state is in the given set, tracking a fixed deadline across wakeups; returns
   * false when it passes.
   */
  boolean waitForCameraState(EnumSet<CameraEngine$CAMERA_STATE> desireStates, long timeoutMillis) {
    long endMillis = SystemClock.uptimeMillis() + timeoutMillis;
    synchronized (mCameraStateLock) {
      while (!desireStates.contains(mCameraState)) {
        try {
          mCameraStateLock.wait(timeoutMillis);
        } catch (InterruptedException e) {
        }
        // Example: with a 5000 ms timeout, a wakeup at 1200 ms into a wrong state waits again for
        // the remaining 3800 ms.
        timeoutMillis = endMillis - SystemClock.uptimeMillis();
        if (timeoutMillis <= 0) {
          Log.w(TAG, "Timeout waiting.");
          return false;
        }
      }
    }
    Log.v(TAG, "Wait done.");
    return true;
  }

  /**
   * Returns 0 when orientation or camera info is unknown. Example: back sensor 90 with the device
   * at 90 gives 180; front sensor 270 with the device at 90 gives 180.
   */
  private int calculateOrientationForPicture(int deviceOrientation) {
    int captureOrientation = 0;

    if (mCameraInfo != null && deviceOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
      if (SecCamera.CameraInfo.CAMERA_FACING_FRONT == mCameraInfo.facing) {
        captureOrientation = (mCameraInfo.orientation - deviceOrientation + 360) % 360;
      } else { // back-facing
        captureOrientation = (mCameraInfo.orientation + deviceOrientation) % 360;
      }
    }

    return captureOrientation;
  }


  /**
   * Each name is cleared only when its delete succeeds, so a file that could not be deleted stays
   * tracked.
   */
  final void cleanupRecordingFile() {
    if (mCurrentVideoFileName != null && new File(mCurrentVideoFileName).delete()) {
      Log.v(TAG, "Intermediate video file deleted");
      mCurrentVideoFileName = null;
    }
    if (mTempVideoFileName != null && new File(mTempVideoFileName).delete()) {
      Log.v(TAG, "Intermediate video file deleted");
      mTempVideoFileName = null;
    }
  }


  /**
   * Makes a unique time-stamped path and, as a side effect, fills mImageFileContentValues, which
   * saveAndRegisterImage inserts afterwards.
   */
  private String createImageFileName() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    createSavingDirectory();
    long dateTaken = 0;
    String title = null;
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTimeZone(TimeZone.getDefault());
    dateTaken = calendar.getTimeInMillis();
    // In the Android DateFormat pattern, kk gives hours 1–24, so two shots in the same second
    // share a stamp.
    title = DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString();

    String imageFileName = title + ".jpg";
    File imageFile = new File(ProviderUtil.getImageSavingDir() + "/" + imageFileName);
    int count = 0;
    // Collisions try stamp(0).jpg, then stamp(1).jpg, and so on until a free name is found.
    while (imageFile.exists()) {
      Log.d(TAG, "Duplicated Image file name.");
      title = DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString() + "(" + count + ")";
      imageFileName = title + ".jpg";
      imageFile = new File(ProviderUtil.getImageSavingDir() + "/" + imageFileName);
      count++;
    }

    ContentValues fileContentValues = new ContentValues();
    fileContentValues.put(MediaStore.Images.ImageColumns.TITLE, title);
    fileContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFileName);
    fileContentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
    fileContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
    fileContentValues.put(MediaStore.Images.ImageColumns.DATA, imageFile.getPath());
    // −1 in either field selects the configured picture resolution; otherwise the size from the
    // last cropJpegData run is recorded.
    if (mCroppedWidth == -1 ||
    mCroppedHeight == -1) {
      fileContentValues.put(MediaStore.Images.ImageColumns.WIDTH, mCameraSetting.getCameraResolution().width());
      fileContentValues.put(MediaStore.Images.ImageColumns.HEIGHT, mCameraSetting.getCameraResolution().height());
    } else {
      fileContentValues.put(MediaStore.Images.ImageColumns.WIDTH, mCroppedWidth);
      fileContentValues.put(MediaStore.Images.ImageColumns.HEIGHT, mCroppedHeight);
    }
    fileContentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, mJpegOrientationOnTake);
    fileContentValues.put("langagecode", Locale.getDefault().toString());

    mImageFileContentValues = fileContentValues;

    return imageFile.getPath();
  }

  /**
   * mkdirs failure is only logged; the later file write then fails and the save returns null.
   */
  private void createSavingDirectory() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    File tempDirectory = new File(ProviderUtil.getImageSavingDir());
    if (!tempDirectory.exists()) {
      // create as middle folder if those folders are not exist
      if (!tempDirectory.mkdirs()) {
        Log.e(TAG, "Fail to Create Directory");
      }
    }
  }

  /**
   * Sets both recording paths: the fixed temporary file the recorder writes and the final unique
   * name, along with the media row values for registerVideo.
   */
  private void createVideoFileName(int outputFormat) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    createSavingDirectory();
    mTempVideoFileName = ProviderUtil.getImageSavingDir() + "/" + "temp_video";

    long dateTaken = 0;
    String title = null;
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTimeZone(TimeZone.getDefault());
    dateTaken = calendar.getTimeInMillis();

    String mime_type = "video/mp4";
    String extention = ".mp4";
    // THREE_GPP switches to .3gp and video/3gpp; every other format keeps the .mp4 defaults.
    switch (outputFormat) {
      case MediaRecorder.OutputFormat.MPEG_4:
        break;
      case MediaRecorder.OutputFormat.THREE_GPP:
        extention = ".3gp";
        mime_type = "video/3gpp";
        break;
    }

    title = DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString();

    String videoFileName = title + extention;
    File videoFile = new File(ProviderUtil.getImageSavingDir() + "/" + videoFileName);
    int count = 0;
    // Duplicate names are resolved with the same (n) suffix scheme as images.
    while (videoFile.exists()) {
      Log.d(TAG, "Duplicated Video file name.");
      title = DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString() + "(" + count + ")";
      videoFileName = title + extention;
      videoFile = new File(ProviderUtil.getImageSavingDir() + "/" + videoFileName);
      count++;
    }

    ContentValues contentValues = new ContentValues();
    contentValues.put(MediaStore.Video.VideoColumns.TITLE, title);
    contentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFileName);
    contentValues.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
    contentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, mime_type);
    contentValues.put(MediaStore.Video.VideoColumns.DATA, videoFile.getPath());
    contentValues.put("langagecode", Locale.getDefault().toString());

    mVideoFileContentValues = contentValues;

    mCurrentVideoFileName = videoFile.getPath();
  }

  /**
   * Crops the JPEG around its center by the given scale pair, shifted by the view's crop offset,
   * re-encodes it at the camera's JPEG quality, then tries to carry the original metadata over
   * with the new size.
   */
  final byte[] cropJpegData(byte[] data, Pair<Float, Float> scale) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
        + ", Start" + " [" + System.currentTimeMillis() + "]");

    Trace.beginSection(Thread.currentThread().getStackTrace()[2].getMethodName());

    int originImageWidth = mCameraSetting.getCameraResolution().width();
    int originImageHeight = mCameraSetting.getCameraResolution().height();
    // Starts at the full picture size, so an undecodable image leaves the full dimensions
    // recorded.
    mCroppedWidth = originImageWidth;
    mCroppedHeight = originImageHeight;
    RectF imageSize = new RectF(0, 0, originImageWidth, originImageHeight);

    Matrix scaleMatrix = new Matrix();
    scaleMatrix.reset();

    int imageOffsetX = 0;

    RectF cropSize = new RectF(0, 0, originImageWidth, originImageHeight);

    // In portrait (90/270) the pair's components are swapped and the second offset ratio is used;
    // for back cameras the offset is negated.
    synchronized (mTextureViewLock) {
      if (getCameraOrientation() == 90 || getCameraOrientation() == 270) {
        scaleMatrix.setScale(scale.second, scale.first);
        imageOffsetX = (int) (originImageWidth * mTextureView.getCropOffsetRatio().second);
        if (mCameraInfo.facing == SecCamera.CameraInfo.CAMERA_FACING_BACK) {
          imageOffsetX = -imageOffsetX;
        }
      } else {
        scaleMatrix.setScale(scale.first, scale.second);
        imageOffsetX = (int) (originImageWidth * mTextureView.getCropOffsetRatio().first);
        if (mCameraInfo.facing == SecCamera.CameraInfo.CAMERA_FACING_BACK) {
          imageOffsetX = -imageOffsetX;
        }
      }
    }
    // Example: a 4000x2250 image with scale (0.75, 1) moves to (−2000,−1125,2000,1125), scales to
    // (−1500,−1125,1500,1125), and shifts back to (500,0,3500,2250).
    cropSize.offsetTo(-cropSize.centerX(), -cropSize.centerY());
    scaleMatrix.mapRect(cropSize);
    cropSize.offset(imageSize.centerX(), imageSize.centerY());
    // Move left edge of preview to left edge of image then move it opposite way by offset
    cropSize.offset(-imageOffsetX / 2.0f, // Considering center of image
        0f);

    // Clipping to the image keeps the bitmap rectangle inside the source even after the offset
    // shift.
    imageSize.intersect(cropSize);

    Log.e(TAG, "cropSize: " + cropSize + " imageSize: " + imageSize);

    Bitmap bitmap = null;
    Bitmap cropped = null;
    if (data != null) {
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

      if (bitmap != null) {
        cropped = Bitmap.createBitmap(bitmap,
            (int) imageSize.left,
            (int) imageSize.top,
            (int) imageSize.width(),
            (int) imageSize.height());
        bitmap.recycle();
      }
    }

    // If the bitmap could not be decoded, this buffer stays empty.
    ByteArrayOutputStream outStream = new ByteArrayOutputStream(data.length);

    // The cropped size replaces the full size only after a successful crop.
    if (cropped != null && !cropped.isRecycled()) {
      cropped.compress(Bitmap.CompressFormat.JPEG, mCameraParameter.getJpegQuality(), outStream);
      mCroppedWidth = cropped.getWidth();
      mCroppedHeight = cropped.getHeight();
      cropped.recycle();
    }


    ByteArrayOutputStream finalOutStream = new ByteArrayOutputStream(outStream.size());
    try {
      h metadata = g.a(data);
      // If the parse result is not a b_2, or its a field is null, the plain re-encoded JPEG is
      // returned.
      b_2 d2MetaDir = (metadata instanceof b_2) ? (b_2) metadata : null;
      if (d2MetaDir != null && d2MetaDir.a != null) {
        n existingMetaDir = d2MetaDir.a.b();
        final n updatedExifDir =
            new n(existingMetaDir.a);
        for (b.a.a.a.b.l.d.h directory : existingMetaDir.a()) {
          if (r.n != r.a(directory.a)) {
            updatedExifDir.a(directory);
          }
        }
        if (updatedExifDir.b() != null) {
          updatedExifDir.b().a(f.aA);
          updatedExifDir.b().a(f.aA, (short) mCroppedWidth);
          updatedExifDir.a(f.aB);
          updatedExifDir.b().a(f.aB, (short) mCroppedHeight);
        }

        new a_2().a(outStream.toByteArray(), finalOutStream,
            updatedExifDir);
        finalOutStream.close();
        outStream = finalOutStream;
      }
    } catch (e | b.a.a.a.f | IOException ex) {
      Log.e(TAG, "Fail to copy exif.", ex);
      return outStream.toByteArray();
    }

    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
        + ", End" + " [" + System.currentTimeMillis() + "]");
    Trace.endSection();
    return outStream.toByteArray();
  }

  /**
   * Walks the ranges from last to first and returns a two-element array, never null; an empty list
   * gives {0,0}.
   */
  private int[] findBestFpsRange(List<int[]> supportedFpsRange, int requestedMin, int requestedMax) {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    Log.d(TAG, "Request fps range: " + requestedMin + ", " + requestedMax);
    Log.d(TAG, "Will be selected from: " + Arrays.deepToString(supportedFpsRange.toArray()));

    int[] bestRange = new int[2];

    // A range with max below requestedMax is returned at once; a range with max equal to it is
    // refined by its min.
    for (int i = supportedFpsRange.size() - 1; i >= 0; i--) {
      bestRange[0] = supportedFpsRange.get(i)[0];
      bestRange[1] = supportedFpsRange.get(i)[1];
      if (requestedMax == bestRange[1]) {
        if (requestedMin == bestRange[0]) {
          Log.d(TAG, "find best fps range : " + bestRange[0] + ", " + bestRange[1]);
          return bestRange;
        } else {
          // With a matching max, it looks back for a min equal to requestedMin or the first min
          // below it. Example: [15000,15000], [15000,30000], [30000,30000] with 15000..30000
          // yields [15000,30000].
          if (i != 0) {
            for (int j = i; j >= 0; j--) {
              bestRange[0] = supportedFpsRange.get(j)[0];
              bestRange[1] = supportedFpsRange.get(j)[1];
              if (requestedMin == bestRange[0]) {
                Log.d(TAG, "find best fps range : " + bestRange[0] + ", " + bestRange[1]);
                return bestRange;
              } else if (requestedMin > bestRange[0]) {
                Log.d(TAG, "find best fps range : " + bestRange[0] + ", " + bestRange[1]);
                return bestRange;
              }
            }
          }
          Log.d(TAG, "find best fps range : " + bestRange[0] + ", " + bestRange[1]);
        }
        return bestRange;
      } else if (requestedMax > bestRange[1]) {
        Log.d(TAG, "find best fps range : " + bestRange[0] + ", " + bestRange[1]);
        return bestRange;
      }
    }
    // When every max exceeds requestedMax, the first listed range is returned.
    Log.d(TAG, "find best fps range : " + bestRange[0] + ", " + bestRange[1]);
    return bestRange;
  }

  private boolean getConstantGrowthRateZoomSupported(SecCamera.Parameters params) {
    if ("true".equals(params.get("constant-growth-rate-zoom-supported"))) {
      return true;
    }
    return false;
  }

  /**
   * Runs on the preparation thread and builds the recorder; any failure cancels the pending start,
   * reports error code 2 and removes the files.
   */
  final void initializeRecord() {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    Trace.beginSection(Thread.currentThread().getStackTrace()[2].getMethodName());

    try {
      // create MediaRecorder
      mMediaRecorder = new SecMediaRecorder();

      // The flag is cleared before unlock, so parameter and zoom calls stop touching the device
      // while the recorder takes it over.
      mIsCameraLocked = false;
      mCamera.unlock();
      mMediaRecorder.setCamera(mCamera);

      mMediaRecorder.setOnErrorListener(this);
      mMediaRecorder.setOnInfoListener(this);

      mMediaRecorder.setAuthor(RECORD_AUTHOR_PARAM);
      setRecordingProfile();

      // The video gets the same rotation a picture would get at this moment.
      mMediaRecorder.setOrientationHint(calculateOrientationForPicture(mLastOrientation));

      Log.d(TAG, "MediaRecorder.prepare()");
      mMediaRecorder.prepare();
    } catch (Exception e) {
      Log.e(TAG, "Fail to initialize media recorder.", e);

      mCommandQueue.removeRequest(COMMAND_TYPE.START_RECORD);
      mProvider.handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_CANCEL);
      mProvider.onErrorOccurred(2);
      try {
        releaseMediaRecorder();
        cleanupRecordingFile();
      } catch (Exception e2) {
        // ignore.
      }
    }

    Trace.endSection();
  }

  /**
   * False when no view is set, when the view has no ratio yet (negative), or when the ratios are
   * exactly equal.
   */
  private boolean needToResizeForAspectRatio(double previewAspectRatio) {
    boolean retval = false;


    synchronized (mTextureViewLock) {
      if (mTextureView != null) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
            + "Current: " + mTextureView.getAspectRatio()
            + " Target: " + previewAspectRatio);
        if (mTextureView.getAspectRatio() < 0 ||
            Double.compare(previewAspectRatio, mTextureView.getAspectRatio()) == 0) {
          retval = false;
        } else {
          retval = true;
        }
      }
    }
    return retval;
  }

  /**
   * Completes the media row from createVideoFileName with size, resolution, codecs and duration,
   * then inserts it; returns null if the insert fails.
   */
  private Uri registerVideo() throws IOException {
    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    // Measures the final path, so renameTempFile has to run first.
    mVideoFileContentValues.put(MediaStore.Video.VideoColumns.SIZE, new File(mCurrentVideoFileName).length());
    mVideoFileContentValues.put(MediaStore.Video.VideoColumns.RESOLUTION, mCameraSetting.getVideoResolution().toString());

    // Codec labels come from the setting, or from the resolution's profile when it is −1; encoders
    // other than those listed add no label.
    if (mCameraSetting.getVideoEncoder() == -1) {
      MediaProfile recordProfile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());

      if (recordProfile.videoEncoder == MediaRecorder.VideoEncoder.H263) {
        mVideoFileContentValues.put("video_codec_info", "H.263");
      } else if (recordProfile.videoEncoder == MediaRecorder.VideoEncoder.H264) {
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
      MediaProfile recordProfile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());

      if (recordProfile.audioEncoder == MediaRecorder.AudioEncoder.AAC) {
        mVideoFileContentValues.put("audio_codec_info", "AAC");
      } else if (recordProfile.audioEncoder == MediaRecorder.AudioEncoder.AMR_NB) {
        mVideoFileContentValues.put("audio_codec_info", "AMR");
      }
    } else {
      if (mCameraSetting.getAudioEncoder() == MediaRecorder.AudioEncoder.AAC) {
        mVideoFileContentValues.put("audio_codec_info", "AAC");
      } else if (mCameraSetting.getAudioEncoder() == MediaRecorder.AudioEncoder.AMR_NB) {
        mVideoFileContentValues.put("audio_codec_info", "AMR");
      }
    }

    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    try {
      metadataRetriever.setDataSource(mCurrentVideoFileName);
      mVideoFileContentValues.put(MediaStore.Video.Media.DURATION, metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "setDataSource failed");
      // If the file cannot be read, the last duration reported to onInfo is used instead.
      mVideoFileContentValues.put(MediaStore.Video.Media.DURATION, mRecordingTimeMilliSecond);
    } finally {
      metadataRetriever.release();
    }
    Uri uri = null;

    try {
      Uri videoTable = Uri.parse("content://media/external/video/media");
      uri = mContentResolver.insert(videoTable, mVideoFileContentValues);
    } catch (SQLiteFullException ex) {
      Log.e(TAG, "Not enough space in database", ex);
    } catch (UnsupportedOperationException ex) {
      Log.e(TAG, "insert failed", ex);
    } catch (IllegalStateException ex) {
      Log.e(TAG, "insert failed", ex);

    } catch (SecurityException ex) {
      Log.e(TAG, "insert failed", ex);
    } catch (IllegalArgumentException ex) {
      Log.e(TAG, "ContentResolver insert failed", ex);
    }
    return uri;
  }

  /**
   * Clears the listeners before reset and release, so no late event reaches the engine, then
   * returns the camera to the engine.
   */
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
      //reconnect
      try{

        // The lock flag becomes true only after a successful reconnect; on failure, parameter and
        // zoom calls keep returning early.
        mCamera.reconnect();
        mIsCameraLocked = true;
      } catch (IOException ie) {
        Log.w(TAG, "Camera reconnect fail.", ie);
      }
    }
  }

  /**
   * Writes the bytes to a new unique file, then registers it using the values createImageFileName
   * stored. Returns null on write or insert failure, and the file stays if only the insert fails.
   */
  final Uri saveAndRegisterImage(final byte[] data) {
    Uri imageTable = null;
    String imageFilePath = createImageFileName();
    File imageFile = new File(imageFilePath);

    try (OutputStream out = new FileOutputStream(imageFile)) {
      out.write(data);
    } catch (FileNotFoundException e) {
      Log.e(TAG, "File not found.", e);
      return imageTable;
    } catch (IOException e) {
      Log.e(TAG, "IO Exception.", e);
      return imageTable;
    } catch (IllegalStateException ex) {
      Log.e(TAG, "IllegalStateException", ex);
      return imageTable;
    }

    try {
      imageTable = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          mImageFileContentValues);
    } catch (SQLiteFullException ex) {
      Log.e(TAG, "Not enough space in database", ex);
    } catch (IllegalArgumentException ex) {
      Log.e(TAG, "ContentResolver insert failed", ex);
    }
    return imageTable;
  }

  /**
   * The ratio of the highest level is read at index getMaxZoom from the zoom ratio list.
   */
  private void setMaxZoom() {
    mMaxZoomLevel = mCameraParameter.getMaxZoom();
    if (mCameraParameter.getZoomRatios() != null) {
      mMaxZoomRatio = mCameraParameter.getZoomRatios().get(mMaxZoomLevel);
    }
  }

  /**
   * Calls follow the platform MediaRecorder order: sources, output format, encoders and sizes,
   * then the output file. initializeRecord calls prepare right after.
   */
  private void setRecordingProfile() {
    mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
    mMediaRecorder.setDurationInterval(50);

    ProviderUtil.Size videoResolution = mCameraSetting.getVideoResolution();

    // The file-size interval grows with resolution, from 6144 at 176x144 to 716800 at 1920x1080;
    // other resolutions leave it unset.
    switch (videoResolution.toString()) {
      case "176x144":
        mMediaRecorder.setFileSizeInterval(6144);
        break;
      case "320x240":
        mMediaRecorder.setFileSizeInterval(30720);
        break;
      case "640x480":
        mMediaRecorder.setFileSizeInterval(102400);
        break;
      case "720x480":
        mMediaRecorder.setFileSizeInterval(122880);
        break;
      case "1280x720":
        mMediaRecorder.setFileSizeInterval(512000);
        break;
      case "1440x1080":
        mMediaRecorder.setFileSizeInterval(614400);
        break;
      case "1920x1080":
        mMediaRecorder.setFileSizeInterval(716800);
        break;
    }

    // Seconds are converted to milliseconds; −1 in either limit becomes 0.
    mMediaRecorder.setMaxDuration((mCameraSetting.getVideoMaxDuration() != -1)
        ? (mCameraSetting.getVideoMaxDuration() * 1000) : 0);

    mMediaRecorder.setMaxFileSize((mCameraSetting.getMaxVideoFileSize() == -1) ? 0
        : mCameraSetting.getMaxVideoFileSize());

    MediaProfile recordProfile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());

    // For each value here, −1 in the setting takes the MediaProfile value for the video
    // resolution.
    mMediaRecorder.setOutputFormat((mCameraSetting.getVideoOutputFormat() == -1) ?
        recordProfile.outputFormat : mCameraSetting.getVideoOutputFormat());

    mMediaRecorder.setVideoEncoder((mCameraSetting.getVideoEncoder() == -1) ?
        recordProfile.videoEncoder : mCameraSetting.getVideoEncoder());

    mMediaRecorder.setVideoSize(recordProfile.videoWidth, recordProfile.videoHeight);

    mMediaRecorder.setVideoEncodingBitRate((mCameraSetting.getVideoBitrate() == -1) ? recordProfile.videoBitrate :
        mCameraSetting.getVideoBitrate());

    mMediaRecorder.setVideoFrameRate((mCameraSetting.getVideoFrameRate() == -1) ? recordProfile.videoFps :
        mCameraSetting.getVideoFrameRate());

    mMediaRecorder.setAudioEncoder((mCameraSetting.getAudioEncoder() == -1) ? recordProfile.audioEncoder :
        mCameraSetting.getAudioEncoder());

    mMediaRecorder.setAudioChannels((mCameraSetting.getAudioChannels() == -1) ? recordProfile.audioChannel :
        mCameraSetting.getAudioChannels());

    mMediaRecorder.setAudioSamplingRate((mCameraSetting.getAudioSamplingRate() == -1) ? recordProfile.audioSamplingRate :
        mCameraSetting.getAudioSamplingRate());

    mMediaRecorder.setAudioEncodingBitRate((mCameraSetting.getAudioBitrate() == -1) ? recordProfile.audioBitrate :
        mCameraSetting.getAudioBitrate());

    // Must follow the format choice, because the final extension depends on it, and must precede
    // setOutputFile, which uses the temporary path it sets.
    createVideoFileName((mCameraSetting.getVideoOutputFormat() == -1) ? recordProfile.outputFormat :
        mCameraSetting.getVideoOutputFormat());
    mMediaRecorder.setOutputFile(mTempVideoFileName);
  }

  /**
   * On rename failure the error is only logged, and registerVideo then measures a path that may
   * not exist.
   */
  private void renameTempFile() {
    if (mTempVideoFileName != null && mCurrentVideoFileName != null) {
      File tempFile = new File(mTempVideoFileName);
      File outputFile = new File(mCurrentVideoFileName);
      if (!tempFile.renameTo(outputFile)) {
        Log.e(TAG, "Failed to rename temp file.");
      }
    }
  }

  private void startBackgroundThread() {
    if (mBackgroundThread == null) {
      mBackgroundThread = new HandlerThread("CommandThread");
      mBackgroundThread.start();
    }
  }

  /**
   * quitSafely lets messages already due run before the looper exits; the field is cleared only
   * when join completes.
   */
  private void stopBackgroundThread() {
    if (mBackgroundThread != null) {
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
