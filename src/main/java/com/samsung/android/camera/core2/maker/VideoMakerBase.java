/*
 * Opens a video capture session on a camera device, keeps the preview, picture and record request
 * builders in step, and turns streams of capture results into events for registered listeners.
 * Control flows from connectCamDevice, which validates the configuration and asks the device for a
 * session, to the session callback's onConfigured, which builds the request builders and sets the
 * CONNECTED state; the device-facing public operations check that state under the instance lock.
 * Preview or record repeating requests are started with on/off flags taken from
 * RepeatingModeManager bit sets, and a key change that flips a mode restarts whichever stream is
 * running. The preview and record result handlers share one set of last-seen values, so most
 * listeners are called only when a value differs from the one last sent. Still-capture entry
 * points and the precapture operations throw UnsupportedOperationException here.
 */
package com.samsung.android.camera.core2.maker;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.os.Handler;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPrivateCommand;
import com.samsung.android.camera.core2.MakerPrivateKey;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.camera.core2.callbackutil.BufferCallbackForwarder;
import com.samsung.android.camera.core2.callbackutil.BufferForwarder;
import com.samsung.android.camera.core2.callbackutil.CallbackForwarder;
import com.samsung.android.camera.core2.callbackutil.CallbackHelper;
import com.samsung.android.camera.core2.container.DeviceConfiguration;
import com.samsung.android.camera.core2.container.VideoConfiguration;
import com.samsung.android.camera.core2.device.CamDeviceImpl;
import com.samsung.android.camera.core2.device.CamDeviceImplException;
import com.samsung.android.camera.core2.device.CamDeviceImplSessionParam;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.local.parameter.SemCameraParameter;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureRequest;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureResult;
import com.samsung.android.camera.core2.util.BlockingReference;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.ImageUtils;
import com.samsung.android.camera.core2.util.NativeUtils;
import com.samsung.android.camera.core2.util.StringUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract base for video makers. It tags logs with getMakerTag and every request builder and
 * session with getMakerIndex. Subclasses may override the empty hooks onPreviewResult,
 * onRecordRequestApplied and onRecordRequestRemoved, and the private setting and command methods,
 * which throw here. The state-changing public methods are synchronized on this instance, and so
 * are the session state callbacks, so a connect, disconnect or setting change never interleaves
 * with a session state transition.
 */
public abstract class VideoMakerBase extends MakerBase implements MakerInterface {
    /**
     * Fixed parameters for the preview buffer forwarder. startPreviewRepeating,
     * startRecordRepeating and setPreviewCallbackInternal all pass these two values.
     * prepareBufferCallbackForwarder replaces an existing forwarder whose thread count or mode
     * differs from them, so changing either value also changes which forwarder counts as reusable.
     */
    protected static final int PREVIEW_BUFFER_FORWARDER_MAX_CONCURRENT = 2;
    protected static final int PREVIEW_BUFFER_FORWARDER_MODE = 0;

    /**
     * Records which repeating outputs are wanted. Its state persists between start calls and is
     * read each time a repeating request is started. Device close and disconnect reset it, keeping
     * only the plain preview-callback key.
     */
    protected final RepeatingModeManager mRepeatingModeManager = new RepeatingModeManager(getMakerTag());
    /**
     * Holds the latest full result from the preview or the record stream, whichever arrived last;
     * partial results never replace it. getLatestRepeatingCaptureResult and
     * dumpLatestRepeatingCaptureResult read it through getNow, and the dump does nothing while
     * that yields null.
     */
    protected final BlockingReference<CaptureResult> mLatestRepeatingCaptureResult = new BlockingReference<>();
    protected final Context mContext;
    protected BeautyEventCallback mBeautyEventCallback;
    protected BufferCallbackForwarder.PreviewBufferCallbackForwarder mPreviewCallback;
    protected SwFaceDetectionEventCallback mSwFaceDetectionEventCallback;
    protected GestureAttributeEventCallback mGestureAttributeEventCallback;
    /**
     * mPreviewSurfaceSize is fixed by connectCamDevice. Every surface given to addPreviewSurface
     * must match it, and it sizes the NV21 buffers for preview callbacks and snapshots.
     * mPictureCbImageSize, when set, chooses the JPEG thumbnail size in onConfigured.
     */
    protected Size mPreviewSurfaceSize, mPictureCbImageSize;
    protected CamDeviceImpl mCamDevice;
    protected PictureCallback mPictureCallback;

    /**
     * Surfaces from the last connect; addPreviewSurface can later replace mPreviewSurface. At
     * connect, whether each one is null decides whether the preview and record repeating keys are
     * enabled.
     */
    protected Surface mPreviewSurface, mRecorderSurface;
    private final CLog.Tag TAG = getMakerTag();

    /**
     * Last values sent to each change-filtered listener. The preview and record handlers, full and
     * partial, all read and write these same fields, so moving from preview to record does not
     * send an unchanged value again. Each listener setter clears one of these fields (the AE
     * setter clears only mAeState). A non-null value for that field in the next result then always
     * reaches the new listener.
     */
    private Integer mAeMode, mAeState;
    private Integer mAfMode, mAfState, mAfTrigger;
    private Integer mTouchAeState, mSensorSensitivity;
    private Integer mLensState, mBrightnessValue, mEvCompensationValue;
    private Integer mLightCondition, mBokehState;
    private Long mExposureTime;
    private Float mLensAperture, mLensFocusDistance;
    private Boolean mLensDirtyDetect;
    private MeteringRectangle[] mAeRegions, mAfRegions;
    /**
     * Set after a non-empty face list is sent and cleared after one empty list follows, so
     * listeners see one empty array when faces disappear, not one per frame. Example: results with
     * 2, 0, 0 and 3 faces give callbacks with 2, 0 and 3 faces.
     */
    private boolean mNeedNullFaceCb;

    /**
     * Device-level preview frame callback, registered in onConfigured. Each frame goes to whatever
     * mPreviewCallback holds at that moment. A forwarder replaced by setPreviewCallbackInternal
     * therefore receives the next frame without registering this callback again.
     */
    protected CamDeviceImpl.PreviewCallback mCamDevicePreviewCallback = new CamDeviceImpl.PreviewCallback() {

        @Override
        public void onPreviewFrame(final Image previewImage, CamCapability camCapability) {
            CallbackHelper.PreviewCallbackHelper.onPreviewFrame(TAG, mPreviewCallback, previewImage);
        }
    };

    /**
     * Device-level picture callback, registered in onConfigured. Each event is passed to the
     * current mPictureCallback through the helper. Errors pass on only the failure reason, and
     * finished pictures pass on only the image buffer; the capability and the thumbnail flag are
     * not forwarded.
     */
    protected CamDeviceImpl.PictureCallback mCamDevicePictureCallback = new CamDeviceImpl.PictureCallback() {

        @Override
        public void onError(CaptureFailure failure) {
            CallbackHelper.PictureCallbackHelper.onError(TAG, mPictureCallback, failure.getReason());
        }

        @Override
        public void onPictureTaken(ImageBuffer imageBuffer, CamCapability camCapability, boolean needThumbnailCb) {
            CallbackHelper.PictureCallbackHelper.onPictureTaken(TAG, mPictureCallback, imageBuffer);
        }

        @Override
        public void onShutter() {
            CallbackHelper.PictureCallbackHelper.onShutter(TAG, mPictureCallback);
        }
    };

    /**
     * Image format for picture callbacks, sent with the picture size in the session parameters. A
     * value of 0 makes checkAvailableDeviceConfiguration skip the picture-size check.
     */
    private int mPictureCbImageFormat = 0;

    /**
     * Request builders are cached by camera device id, with one map per kind of request. This
     * class only ever adds to the maps. Reconnecting to a device with the same id therefore reuses
     * its builders, along with any settings already written into them. The plain fields hold the
     * builders of the current session.
     */
    private final Map<String, CaptureRequest.Builder> mPreviewRequestBuilderMap = new ConcurrentHashMap<>();
    private CaptureRequest.Builder mPreviewRequestBuilder;

    private final Map<String, CaptureRequest.Builder> mPictureRequestBuilderMap = new ConcurrentHashMap<>();
    private CaptureRequest.Builder mPictureRequestBuilder;

    private final Map<String, CaptureRequest.Builder> mRecordRequestBuilderMap = new ConcurrentHashMap<>();
    private CaptureRequest.Builder mRecordRequestBuilder;

    /**
     * Session lifecycle callbacks. Each body locks this instance, the same lock the synchronized
     * public methods take, so the session state, mCamDevice and the builders change atomically
     * with respect to API calls. An IllegalStateException from a state change is logged and not
     * thrown back to the device layer.
     */
    private final CamDeviceImpl.SessionStateCallback mCamDeviceSessionStateCallback = new CamDeviceImpl.SessionStateCallback() {

        @Override
        public void onConfigureFailed(CameraCaptureSession camSession) {
            // onConfigureFailed clears mCamDevice. connectCamDevice tests the device object
            // against this field, so a later call with the same device then counts as a first
            // connect (CONNECTING), not a reconnect.
            synchronized (VideoMakerBase.this) {
                CLog.v(TAG, "onConfigureFailed S - " + camSession);

                try {
                    setCamDeviceSessionState(CamDeviceSessionState.CONNECT_FAILED);
                    mCamDevice = null;
                } catch (IllegalStateException sessionException) {
                    CLog.e(TAG, "onConfigureFailed - " + sessionException);
                }

                CLog.v(TAG, "onConfigureFailed E - " + camSession);
            }
        }

        @Override
        public void onConfigured(CameraCaptureSession camSession) {
            synchronized (VideoMakerBase.this) {
                Size thumbNailSize;
                CLog.v(TAG, "onConfigured S - " + camSession);

                try {
                    // Only the transition is checked here. The state itself becomes CONNECTED at
                    // the end, after the builders and callbacks exist, so any method that passes
                    // the CONNECTED check can use the builders. If any step throws, the exception
                    // is logged and the state never becomes CONNECTED.
                    getCamDeviceSessionState().checkTransitState(CamDeviceSessionState.CONNECTED);

                    // The builders come from the per-device cache, so reconnecting to the same
                    // device keeps earlier settings. A failure to create a builder comes out of
                    // createRequestBuilder as IllegalStateException and is caught below.
                    mPreviewRequestBuilder = createPreviewRequestBuilder();
                    mCamDevice.setPreviewRequestBuilder(mPreviewRequestBuilder);
                    mPictureRequestBuilder = createPictureRequestBuilder();
                    mCamDevice.setPictureRequestBuilder(mPictureRequestBuilder);
                    mRecordRequestBuilder = createRecordRequestBuilder();
                    mCamDevice.setRecordRequestBuilder(mRecordRequestBuilder);

                    mCamDevice.setPreviewCallback(mCamDevicePreviewCallback);
                    mCamDevice.setPictureCallback(mCamDevicePictureCallback);

                    // The thumbnail size is the supported thumbnail size nearest in aspect ratio
                    // to the picture-callback size, or 0x0 when none is found. Without a
                    // picture-callback size, the thumbnail key in the builder is left untouched.
                    if (null != mPictureCbImageSize) {
                        thumbNailSize =
                              ImageUtils.getNearestSizeInRatio(mPictureCbImageSize,
                                                               mCamDevice.getCamCapability()
                                                                     .getSamsungJpegAvailableThumbnailSizes());
                        SemCaptureRequest.set(mPictureRequestBuilder,
                                              CaptureRequest.JPEG_THUMBNAIL_SIZE,
                                              (thumbNailSize != null) ? thumbNailSize : new Size(0, 0));
                    }

                    setCamDeviceSessionState(CamDeviceSessionState.CONNECTED);
                } catch (IllegalStateException | CamAccessException | CamDeviceImplException sessionException) {
                    CLog.e(TAG, "onConfigured - " + sessionException);
                }

                CLog.v(TAG, "onConfigured E - " + camSession);
            }
        }

        @Override
        public void onDeviceClosed(CameraCaptureSession camSession) {
            synchronized (VideoMakerBase.this) {
                CLog.v(TAG, "onDeviceClosed S - %s", camSession);

                try {
                    // Clean-up on close releases the preview buffer forwarder, clears every
                    // repeating key except the plain preview-callback key, and drops mCamDevice,
                    // so the next connect counts as a first connect. Because that key is kept, a
                    // preview listener registered earlier is included at the next
                    // startPreviewRepeating without being set again.
                    setCamDeviceSessionState(CamDeviceSessionState.DEVICE_CLOSED);

                    releaseBufferCallbackForwarder(mPreviewCallback);
                    mRepeatingModeManager.reset();
                    mCamDevice = null;
                } catch (IllegalStateException sessionException) {
                    CLog.e(TAG, "onDeviceClosed - " + sessionException);
                }

                CLog.v(TAG, "onDeviceClosed E - %s", camSession);
            }
        }

        @Override
        public void onDisconnected(CameraCaptureSession camSession) {
            synchronized (VideoMakerBase.this) {
                CLog.v(TAG, "onDisconnected S - " + camSession);

                try {
                    // The clean-up also done in onDeviceClosed runs here only if the state read
                    // back after the set is DISCONNECTED. If the session did not reach that state,
                    // the device reference and the repeating keys stay as they are.
                    setCamDeviceSessionState(CamDeviceSessionState.DISCONNECTED);

                    if (getCamDeviceSessionState() == CamDeviceSessionState.DISCONNECTED) {
                        releaseBufferCallbackForwarder(mPreviewCallback);
                        mRepeatingModeManager.reset();
                        mCamDevice = null;
                    }
                } catch (IllegalStateException sessionException) {
                    CLog.e(TAG, "onDisconnected - " + sessionException);
                }

                CLog.v(TAG, "onDisconnected E - " + camSession);
            }
        }
    };

    /**
     * Result callbacks for the preview repeating request. A full result is stored as the latest
     * result, passed to the onPreviewResult hook and then sent to each listener that is set. The
     * AE, AF, touch-AE and DOF listeners are served here only when the device reports no partial
     * results; otherwise the partial handler serves them. The other listeners are always served
     * from full results.
     */
    private final CamDeviceImpl.PreviewStateCallback mCamDevicePreviewStateCallback =
          new CamDeviceImpl.PreviewStateCallback() {

              @Override
              public void onPreviewCaptureResult(TotalCaptureResult captureResult, CamCapability camCapability) {
                  // The result is stored before anything is dispatched, so the onPreviewResult
                  // hook called next can already read it through getLatestRepeatingCaptureResult.
                  mLatestRepeatingCaptureResult.set(captureResult);
                  onPreviewResult(captureResult);

                  // Every event from this result carries the sensor timestamp. It can be null if
                  // the result lacks that key, and it is passed on as it is.
                  Long timeStamp = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);

                  // When the device delivers partial results, these listeners are fed from
                  // onPreviewPartialCaptureResult instead, so each of them is driven by exactly
                  // one of the two paths.
                  if (!camCapability.getRequestPartialResultAvailable()) {
                      AeInfoCallback aeInfoCallback;
                      // Each listener field is read into a local once. The setters are not
                      // synchronized, so a setter on another thread may replace the field between
                      // the null check and the call without causing a null dereference.
                      if (null != (aeInfoCallback = mAeInfoCallback)) {
                          Integer aeMode = captureResult.get(CaptureResult.CONTROL_AE_MODE);
                          Integer aeState = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                          MeteringRectangle[] aeRegions = captureResult.get(CaptureResult.CONTROL_AE_REGIONS);

                          // The AE mode, state and regions are tested together, and a difference
                          // in any one of them sends all three. Regions are compared with
                          // deepEquals, so a new array holding equal rectangles is not a change.
                          // Example: cached (1, 2, R) and a result of (1, 3, R) fire once with
                          // state 3 and update all three cached values.
                          if (!Objects.equals(mAeMode, aeMode)
                                || !Objects.equals(mAeState, aeState)
                                || !Objects.deepEquals(mAeRegions, aeRegions)) {
                              mAeMode = aeMode;
                              mAeState = aeState;
                              mAeRegions = aeRegions;
                              aeInfoCallback.onAeInfoChanged(timeStamp,
                                                             new AeInfoCallback.AeInfo(aeMode, aeState, aeRegions));
                              CLog.v(TAG,
                                     "onPreviewCaptureResult - TimeStamp(%d) AeMode(%d), AeState(%d), AeRegions(%s)",
                                     timeStamp,
                                     aeMode,
                                     aeState,
                                     Arrays.deepToString(aeRegions));
                          }
                      }

                      AfInfoCallback afInfoCallback;
                      if (null != (afInfoCallback = mAfInfoCallback)) {
                          Integer afMode = captureResult.get(CaptureResult.CONTROL_AF_MODE);
                          Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                          Integer afTrigger = captureResult.get(CaptureResult.CONTROL_AF_TRIGGER);
                          MeteringRectangle[] afRegions = captureResult.get(CaptureResult.CONTROL_AF_REGIONS);

                          if (!Objects.equals(mAfMode, afMode)
                                || !Objects.equals(mAfState, afState)
                                || !Objects.equals(mAfTrigger, afTrigger)
                                || !Objects.deepEquals(mAfRegions, afRegions)) {
                              mAfMode = afMode;
                              mAfState = afState;
                              mAfTrigger = afTrigger;
                              mAfRegions = afRegions;
                              afInfoCallback.onAfInfoChanged(timeStamp,
                                                             new AfInfoCallback.AfInfo(afMode, afState, afTrigger, afRegions));
                              CLog.v(TAG,
                                     "onPreviewCaptureResult - TimeStamp(%d) AfMode(%d), AfState(%d), AfTrigger(%d)"
                                           + ", AfRegions(%s)",
                                     timeStamp,
                                     afMode,
                                     afState,
                                     afTrigger,
                                     StringUtils.deepToString(afRegions));
                          }
                      }

                      TouchAeStateCallback touchAeStateCallback;
                      if (null != (touchAeStateCallback = mTouchAeStateCallback)) {
                          Integer touchAeState = SemCaptureResult.get(captureResult,
                                                                      SemCaptureResult.CONTROL_TOUCH_AE_STATE);

                          if (!Objects.equals(mTouchAeState, touchAeState)) {
                              mTouchAeState = touchAeState;
                              touchAeStateCallback.onTouchAeStateChanged(timeStamp, touchAeState);
                              CLog.v(TAG,
                                     "onPreviewCaptureResult - TimeStamp(%d) TouchAeState(%d)",
                                     timeStamp,
                                     touchAeState);
                          }
                      }

                      DofSingleInfoCallback dofSingleInfoCallback;
                      if (null != (dofSingleInfoCallback = mDofSingleInfoCallback)) {
                          // DOF single info needs the PAF capability and a mode/state pair
                          // accepted by IsDofSingleInfoCallbackRequired. It is sent only when both
                          // vendor arrays are present. It is not change-filtered, so it can fire
                          // on every qualifying frame. Here it reads the AF mode and state
                          // directly from this result.
                          if (camCapability.getSamsungControlPafAvailable()) {
                              Integer afMode = captureResult.get(CaptureResult.CONTROL_AF_MODE);
                              Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                              if (DofSingleInfoCallback.DofSingleInfo.IsDofSingleInfoCallbackRequired(afMode,
                                                                                                      afState)) {
                                  int[] earlyCurrentInfo = SemCaptureResult.get(captureResult,
                                                                                SemCaptureResult.LENS_INFO_CURRENT_INFO);
                                  int[] earlyCurrentData = SemCaptureResult.get(captureResult,
                                                                                SemCaptureResult.CONTROL_DOF_SINGLE_DATA);
                                  if ((null != earlyCurrentInfo) && (null != earlyCurrentData)) {
                                      dofSingleInfoCallback.onDofSingleInfoChanged(timeStamp,
                                                                                   new DofSingleInfoCallback.DofSingleInfo(
                                                                                         afMode,
                                                                                         afState,
                                                                                         earlyCurrentInfo,
                                                                                         earlyCurrentData));
                                  }
                              }
                          }
                      }

                      DofMultiInfoCallback dofMultiInfoCallback;
                      if (null != (dofMultiInfoCallback = mDofMultiInfoCallback)) {
                          if (camCapability.getSamsungControlPafAvailable()) {
                              int[] multiCurrentInfo = SemCaptureResult.get(captureResult,
                                                                            SemCaptureResult.CONTROL_DOF_MULTI_INFO);
                              // Multi info is gated first by its info array and the AF mode, and
                              // then by the presence of the data array. It is not change-filtered
                              // either. The listener receives the AF state but not the AF mode.
                              if ((null != multiCurrentInfo) && DofMultiInfoCallback.DofMultiInfo.isDofMultiInfoCallbackRequired(
                                    captureResult.get(CaptureResult.CONTROL_AF_MODE),
                                    multiCurrentInfo)) {
                                  int[] multiCurrentData = SemCaptureResult.get(captureResult,
                                                                                SemCaptureResult.CONTROL_DOF_MULTI_DATA);
                                  if (null != multiCurrentData) {
                                      dofMultiInfoCallback.onDofMultiInfoChanged(timeStamp,
                                                                                 new DofMultiInfoCallback.DofMultiInfo(
                                                                                       captureResult.get(CaptureResult.CONTROL_AF_STATE),
                                                                                       multiCurrentInfo,
                                                                                       multiCurrentData));
                                  }
                              }
                          }
                      }
                  }

                  // From here on, listeners are served from every full result, whether or not the
                  // device reports partial results. Each one compares the new value with its
                  // cached value and fires only on a change, including a change to or from null.
                  ExposureTimeCallback exposureTimeCallback;
                  if (null != (exposureTimeCallback = mExposureTimeCallback)) {
                      Long exposureTime = captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);

                      if (!Objects.equals(mExposureTime, exposureTime)) {
                          mExposureTime = exposureTime;
                          exposureTimeCallback.onExposureTimeChanged(timeStamp, mExposureTime);
                          CLog.v(TAG,
                                 "onPreviewCaptureResult - TimeStamp(%d) ExposureTime(%d)",
                                 timeStamp,
                                 mExposureTime);
                      }
                  }

                  SensorSensitivityCallback sensorSensitivityCallback;
                  if (null != (sensorSensitivityCallback = mSensorSensitivityCallback)) {
                      Integer sensorSensitivity = captureResult.get(CaptureResult.SENSOR_SENSITIVITY);

                      if (!Objects.equals(mSensorSensitivity, sensorSensitivity)) {
                          mSensorSensitivity = sensorSensitivity;
                          sensorSensitivityCallback.onSensorSensitivityChanged(timeStamp, mSensorSensitivity);
                          CLog.v(TAG,
                                 "onPreviewCaptureResult - TimeStamp(%d) SensorSensitivity(%d)",
                                 timeStamp,
                                 mSensorSensitivity);
                      }
                  }

                  LensInfoCallback lensInfoCallback;
                  if (null != (lensInfoCallback = mLensInfoCallback)) {
                      Integer lensState = captureResult.get(CaptureResult.LENS_STATE);
                      Float lensAperture = captureResult.get(CaptureResult.LENS_APERTURE);
                      Float lensFocusDistance = captureResult.get(CaptureResult.LENS_FOCUS_DISTANCE);

                      if (!Objects.equals(mLensState, lensState)
                            || !Objects.equals(mLensAperture, lensAperture)
                            || !Objects.equals(mLensFocusDistance, lensFocusDistance)) {
                          mLensState = lensState;
                          mLensAperture = lensAperture;
                          mLensFocusDistance = lensFocusDistance;
                          lensInfoCallback.onLensInfoChanged(timeStamp,
                                                             new LensInfoCallback.LensInfo(lensState,
                                                                                           lensAperture,
                                                                                           lensFocusDistance));
                          CLog.v(TAG,
                                 "onPreviewCaptureResult - TimeStamp(%d) LensState(%d) LensAperture(%f) "
                                       + "LensFocusDistance(%f)",
                                 timeStamp,
                                 lensState,
                                 lensAperture,
                                 lensFocusDistance);
                      }
                  }

                  LensDirtyDetectCallback lensDirtyDetectCallback;
                  if (null != (lensDirtyDetectCallback = mLensDirtyDetectCallback)) {
                      Boolean lensDirtyDetect = SemCaptureResult.get(captureResult,
                                                                     SemCaptureResult.CONTROL_LENS_DIRTY_DETECT);

                      if (!Objects.equals(mLensDirtyDetect, lensDirtyDetect)) {
                          mLensDirtyDetect = lensDirtyDetect;
                          lensDirtyDetectCallback.onLensDirtyDetectChanged(timeStamp, lensDirtyDetect);
                          CLog.v(TAG,
                                 "onPreviewCaptureResult - TimeStamp(%d) LensDirtyDetect(%b)",
                                 timeStamp,
                                 lensDirtyDetect);
                      }
                  }

                  BrightnessValueCallback brightnessValueCallback;
                  if (null != (brightnessValueCallback = mBrightnessValueCallback)) {
                      Integer brightnessValue = SemCaptureResult.get(captureResult,
                                                                     SemCaptureResult.CONTROL_BRIGHTNESS_VALUE);

                      if (!Objects.equals(mBrightnessValue, brightnessValue)) {
                          mBrightnessValue = brightnessValue;
                          brightnessValueCallback.onBrightnessValueChanged(timeStamp, mBrightnessValue);
                      }
                  }

                  EvCompensationValueCallback evCompensationValueCallback;
                  if (null != (evCompensationValueCallback = mEvCompensationValueCallback)) {
                      Integer evCompensationValue = SemCaptureResult.get(captureResult,
                                                                         SemCaptureResult.CONTROL_EV_COMPENSATION_VALUE);

                      if (!Objects.equals(mEvCompensationValue, evCompensationValue)) {
                          mEvCompensationValue = evCompensationValue;
                          evCompensationValueCallback.onEvCompensationValueChanged(timeStamp, evCompensationValue);
                          CLog.v(TAG,
                                 "onPreviewCaptureResult - TimeStamp(%d) evCompensationValue(%d)",
                                 timeStamp,
                                 evCompensationValue);
                      }
                  }

                  FaceDetectionCallback faceDetectionCallback;
                  // Face events need a listener and a face-detect mode that is present and not
                  // OFF. In OFF mode nothing is sent, not even the closing empty array, and
                  // mNeedNullFaceCb keeps its value until detection resumes.
                  Integer statisticsFaceDetectMode = captureResult.get(CaptureResult.STATISTICS_FACE_DETECT_MODE);

                  if ((null != (faceDetectionCallback = mFaceDetectionCallback))
                        && (null != statisticsFaceDetectMode)
                        && (statisticsFaceDetectMode != CaptureResult.STATISTICS_FACE_DETECT_MODE_OFF)) {
                      Face[] faces = captureResult.get(CaptureResult.STATISTICS_FACES);
                      if (faces != null) {
                          // A non-empty list is sent on every frame without comparison to the
                          // previous one. An empty list is sent only once after faces were seen.
                          if (faces.length > 0) {
                              faceDetectionCallback.onFaceDetection(timeStamp, faces);
                              mNeedNullFaceCb = true; /* need null face cb */
                              CLog.v(TAG,
                                     "onPreviewCaptureResult - TimeStamp(%d) Faces Length(%d)",
                                     timeStamp,
                                     faces.length);
                          } else if (mNeedNullFaceCb) {
                              faceDetectionCallback.onFaceDetection(timeStamp, faces);
                              mNeedNullFaceCb = false;
                              CLog.v(TAG,
                                     "onPreviewCaptureResult - TimeStamp(%d) Faces Length(%d)",
                                     timeStamp,
                                     faces.length);
                          }
                      } else {
                          /* Sometimes null-faces can be occurred...*/
                          CLog.e(TAG, "onPreviewCaptureResult - Faces(null)");
                      }
                  }

                  LightConditionCallback lightConditionCallback;
                  if (null != (lightConditionCallback = mLightConditionCallback)) {
                      Integer lightCondition = SemCaptureResult.get(captureResult,
                                                                    SemCaptureResult.CONTROL_LIGHT_CONDITION);

                      if (!Objects.equals(mLightCondition, lightCondition)) {
                          mLightCondition = lightCondition;
                          lightConditionCallback.onLightConditionChanged(timeStamp, mLightCondition);
                          CLog.v(TAG,
                                 "onPreviewCaptureResult - TimeStamp(%d) LightCondition(%d)",
                                 timeStamp,
                                 lightCondition);
                      }
                  }

                  BokehStateCallback bokehStateCallback;
                  // Bokeh state is read only when the capability reports the bokeh feature.
                  // Otherwise the listener gets nothing and mBokehState is not updated.
                  if ((null != (bokehStateCallback = mBokehStateCallback))
                        && camCapability.getSamsungFeatureBokehAvailable()) {
                      Integer bokehState = SemCaptureResult.get(captureResult, SemCaptureResult.CONTROL_BOKEH_STATE);

                      if (!Objects.equals(mBokehState, bokehState)) {
                          mBokehState = bokehState;
                          bokehStateCallback.onBokehStateChanged(timeStamp, mBokehState);
                          CLog.v(TAG, "onPreviewCaptureResult - TimeStamp(%d) BokehState(%d)", timeStamp, bokehState);
                      }
                  }
              }

              // Partial results drive the AE, AF, touch-AE and DOF listeners. This handler does
              // not check the partial-result capability and runs for every partial result the
              // device delivers. It does not touch the latest-result holder or the onPreviewResult
              // hook, so those see only full results.
              @Override
              public void onPreviewPartialCaptureResult(CaptureResult captureResult, CamCapability camCapability) {
                  Long timeStamp = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);

                  AeInfoCallback aeInfoCallback;
                  if (null != (aeInfoCallback = mAeInfoCallback)) {
                      Integer aeMode = captureResult.get(CaptureResult.CONTROL_AE_MODE);
                      Integer aeState = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                      MeteringRectangle[] aeRegions = captureResult.get(CaptureResult.CONTROL_AE_REGIONS);

                      if (!Objects.equals(mAeMode, aeMode)
                            || !Objects.equals(mAeState, aeState)
                            || !Objects.deepEquals(mAeRegions, aeRegions)) {
                          mAeMode = aeMode;
                          mAeState = aeState;
                          mAeRegions = aeRegions;
                          aeInfoCallback.onAeInfoChanged(timeStamp,
                                                         new AeInfoCallback.AeInfo(aeMode, aeState, aeRegions));
                          CLog.v(TAG,
                                 "onPreviewPartialCaptureResult - TimeStamp(%d) AeMode(%d), AeState(%d), AeRegions"
                                 + "(%s)",
                                 timeStamp,
                                 aeMode,
                                 aeState,
                                 Arrays.deepToString(aeRegions));
                      }
                  }

                  AfInfoCallback afInfoCallback;
                  if (null != (afInfoCallback = mAfInfoCallback)) {
                      Integer afMode = captureResult.get(CaptureResult.CONTROL_AF_MODE);
                      Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                      Integer afTrigger = captureResult.get(CaptureResult.CONTROL_AF_TRIGGER);
                      MeteringRectangle[] afRegions = captureResult.get(CaptureResult.CONTROL_AF_REGIONS);

                      if (!Objects.equals(mAfMode, afMode) |
                            !Objects.equals(mAfState, afState)
                            || !Objects.equals(mAfTrigger, afTrigger)
                            || !Objects.deepEquals(mAfRegions, afRegions)) {
                          mAfMode = afMode;
                          mAfState = afState;
                          mAfTrigger = afTrigger;
                          mAfRegions = afRegions;
                          afInfoCallback.onAfInfoChanged(timeStamp,
                                                         new AfInfoCallback.AfInfo(afMode, afState, afTrigger, afRegions));
                          CLog.v(TAG,
                                 "onPreviewPartialCaptureResult - TimeStamp(%d) AfMode(%d), AfState(%d), AfTrigger"
                                       + "(%d), AfRegions(%s)",
                                 timeStamp,
                                 afMode,
                                 afState,
                                 afTrigger,
                                 StringUtils.deepToString(afRegions));
                      }
                  }

                  TouchAeStateCallback touchAeStateCallback;
                  if (null != (touchAeStateCallback = mTouchAeStateCallback)) {
                      Integer touchAeState = SemCaptureResult.get(captureResult,
                                                                  SemCaptureResult.CONTROL_TOUCH_AE_STATE);

                      if (!Objects.equals(mTouchAeState, touchAeState)) {
                          mTouchAeState = touchAeState;
                          touchAeStateCallback.onTouchAeStateChanged(timeStamp, touchAeState);
                          CLog.v(TAG,
                                 "onPreviewPartialCaptureResult - TimeStamp(%d) TouchAeState(%d)",
                                 timeStamp,
                                 touchAeState);
                      }
                  }

                  DofSingleInfoCallback dofSingleInfoCallback;
                  if (null != (dofSingleInfoCallback = mDofSingleInfoCallback)) {
                      if (camCapability.getSamsungControlPafAvailable()) {
                          // DOF gating here uses the cached mAfMode and mAfState, not values read
                          // from this partial result. Only the AF block above refreshes those
                          // fields, and it runs only while an AF listener is set.
                          if (DofSingleInfoCallback.DofSingleInfo.IsDofSingleInfoCallbackRequired(mAfMode, mAfState)) {
                              int[] earlyCurrentInfo = SemCaptureResult.get(captureResult,
                                                                            SemCaptureResult.LENS_INFO_CURRENT_INFO);
                              int[] earlyCurrentData = SemCaptureResult.get(captureResult,
                                                                            SemCaptureResult.CONTROL_DOF_SINGLE_DATA);
                              if ((null != earlyCurrentInfo) && (null != earlyCurrentData)) {
                                  dofSingleInfoCallback.onDofSingleInfoChanged(timeStamp,
                                                                               new DofSingleInfoCallback.DofSingleInfo(
                                                                                     mAfMode,
                                                                                     mAfState,
                                                                                     earlyCurrentInfo,
                                                                                     earlyCurrentData));
                              }
                          }
                      }
                  }

                  DofMultiInfoCallback dofMultiInfoCallback;
                  if (null != (dofMultiInfoCallback = mDofMultiInfoCallback)) {
                      if (camCapability.getSamsungControlPafAvailable()) {
                          int[] multiCurrentInfo = SemCaptureResult.get(captureResult,
                                                                        SemCaptureResult.CONTROL_DOF_MULTI_INFO);
                          if (null != multiCurrentInfo
                                && DofMultiInfoCallback.DofMultiInfo.isDofMultiInfoCallbackRequired(mAfMode,
                                                                                                    multiCurrentInfo)) {
                              int[] multiCurrentData = captureResult.get(SemCaptureResult.CONTROL_DOF_MULTI_DATA);
                              if (null != multiCurrentData) {
                                  dofMultiInfoCallback.onDofMultiInfoChanged(timeStamp,
                                                                             new DofMultiInfoCallback.DofMultiInfo(
                                                                                   mAfState,
                                                                                   multiCurrentInfo,
                                                                                   multiCurrentData));
                              }
                          }
                      }
                  }
              }

              // Request lifecycle events are logged and passed unchanged to the current preview
              // state listener, if there is one.
              @Override
              public void onPreviewRequestApplied(int sequenceId) {
                  CLog.v(TAG, "onPreviewRequestApplied - sequenceId " + sequenceId);

                  PreviewStateCallback previewStateCallback;
                  if (null != (previewStateCallback = mPreviewStateCallback)) {
                      previewStateCallback.onPreviewRequestApplied(sequenceId);
                  }
              }

              @Override
              public void onPreviewRequestError(int sequenceId) {
                  CLog.e(TAG, "onPreviewRequestError - sequenceId " + sequenceId);

                  PreviewStateCallback previewStateCallback;
                  if (null != (previewStateCallback = mPreviewStateCallback)) {
                      previewStateCallback.onPreviewRequestError(sequenceId);
                  }
              }

              @Override
              public void onPreviewRequestRemoved(int sequenceId) {
                  CLog.v(TAG, "onPreviewRequestRemoved - sequenceId " + sequenceId);

                  PreviewStateCallback previewStateCallback;
                  if (null != (previewStateCallback = mPreviewStateCallback)) {
                      previewStateCallback.onPreviewRequestRemoved(sequenceId);
                  }
              }
          };

    /**
     * Result callbacks for the record repeating request. They follow the preview handler and share
     * its cached values and listeners, but call no onPreviewResult hook. Full record results still
     * overwrite the latest-result holder, so while recording, getLatestRepeatingCaptureResult
     * returns record results.
     */
    private final CamDeviceImpl.RecordStateCallback mCamDeviceRecordStateCallback =
          new CamDeviceImpl.RecordStateCallback() {

              @Override
              public void onRecordCaptureResult(TotalCaptureResult captureResult, CamCapability camCapability) {
                  mLatestRepeatingCaptureResult.set(captureResult);

                  Long timeStamp = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);

                  if (!camCapability.getRequestPartialResultAvailable()) {
                      AeInfoCallback aeInfoCallback;
                      if (null != (aeInfoCallback = mAeInfoCallback)) {
                          Integer aeMode = captureResult.get(CaptureResult.CONTROL_AE_MODE);
                          Integer aeState = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                          MeteringRectangle[] aeRegions = captureResult.get(CaptureResult.CONTROL_AE_REGIONS);

                          if (!Objects.equals(mAeMode, aeMode)
                                || !Objects.equals(mAeState, aeState)
                                || !Objects.deepEquals(mAeRegions, aeRegions)) {
                              mAeMode = aeMode;
                              mAeState = aeState;
                              mAeRegions = aeRegions;
                              aeInfoCallback.onAeInfoChanged(timeStamp,
                                                             new AeInfoCallback.AeInfo(aeMode, aeState, aeRegions));
                              CLog.v(TAG,
                                     "onRecordCaptureResult - TimeStamp(%d) AeMode(%d), AeState(%d), AeRegions"
                                     + "(%s)",
                                     timeStamp,
                                     aeMode,
                                     aeState,
                                     Arrays.deepToString(aeRegions));
                          }
                      }

                      AfInfoCallback afInfoCallback;
                      if (null != (afInfoCallback = mAfInfoCallback)) {
                          Integer afMode = captureResult.get(CaptureResult.CONTROL_AF_MODE);
                          Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                          Integer afTrigger = captureResult.get(CaptureResult.CONTROL_AF_TRIGGER);
                          MeteringRectangle[] afRegions = captureResult.get(CaptureResult.CONTROL_AF_REGIONS);

                          if (!Objects.equals(mAfMode, afMode)
                                || !Objects.equals(mAfState, afState)
                                || !Objects.equals(mAfTrigger, afTrigger)
                                || !Objects.deepEquals(mAfRegions, afRegions)) {
                              mAfMode = afMode;
                              mAfState = afState;
                              mAfTrigger = afTrigger;
                              mAfRegions = afRegions;
                              afInfoCallback.onAfInfoChanged(timeStamp,
                                                             new AfInfoCallback.AfInfo(afMode, afState, afTrigger, afRegions));
                              CLog.v(TAG,
                                     "onRecordCaptureResult - TimeStamp(%d) AfMode(%d), AfState(%d), AfTrigger"
                                     + "(%d), AfRegions(%s)",
                                     timeStamp,
                                     afMode,
                                     afState,
                                     afTrigger,
                                     StringUtils.deepToString(afRegions));
                          }
                      }

                      TouchAeStateCallback touchAeStateCallback;
                      if (null != (touchAeStateCallback = mTouchAeStateCallback)) {
                          Integer touchAeState = SemCaptureResult.get(captureResult,
                                                                      SemCaptureResult.CONTROL_TOUCH_AE_STATE);

                          if (!Objects.equals(mTouchAeState, touchAeState)) {
                              mTouchAeState = touchAeState;
                              touchAeStateCallback.onTouchAeStateChanged(timeStamp, mTouchAeState);
                              CLog.v(TAG,
                                     "onRecordCaptureResult - TimeStamp(%d) TouchAeState(%d)",
                                     timeStamp,
                                     touchAeState);
                          }
                      }

                      DofSingleInfoCallback dofSingleInfoCallback;
                      if (null != (dofSingleInfoCallback = mDofSingleInfoCallback)) {
                          if (camCapability.getSamsungControlPafAvailable()) {
                              Integer afMode = captureResult.get(CaptureResult.CONTROL_AF_MODE);
                              Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                              if (DofSingleInfoCallback.DofSingleInfo.IsDofSingleInfoCallbackRequired(afMode,
                                                                                                      afState)) {
                                  int[] earlyCurrentInfo = SemCaptureResult.get(captureResult,
                                                                                SemCaptureResult.LENS_INFO_CURRENT_INFO);
                                  int[] earlyCurrentData = SemCaptureResult.get(captureResult,
                                                                                SemCaptureResult.CONTROL_DOF_SINGLE_DATA);
                                  if ((null != earlyCurrentInfo) && (null != earlyCurrentData)) {
                                      dofSingleInfoCallback.onDofSingleInfoChanged(timeStamp,
                                                                                   new DofSingleInfoCallback.DofSingleInfo(
                                                                                         afMode,
                                                                                         afState,
                                                                                         earlyCurrentInfo,
                                                                                         earlyCurrentData));
                                  }
                              }
                          }
                      }

                      DofMultiInfoCallback dofMultiInfoCallback;
                      if (null != (dofMultiInfoCallback = mDofMultiInfoCallback)) {
                          if (camCapability.getSamsungControlPafAvailable()) {
                              int[] multiCurrentInfo = SemCaptureResult.get(captureResult,
                                                                            SemCaptureResult.CONTROL_DOF_MULTI_INFO);
                              if ((null != multiCurrentInfo) && DofMultiInfoCallback.DofMultiInfo.isDofMultiInfoCallbackRequired(
                                    captureResult.get(CaptureResult.CONTROL_AF_MODE),
                                    multiCurrentInfo)) {
                                  int[] multiCurrentData = SemCaptureResult.get(captureResult,
                                                                                SemCaptureResult.CONTROL_DOF_MULTI_DATA);
                                  if (null != multiCurrentData) {
                                      dofMultiInfoCallback.onDofMultiInfoChanged(timeStamp,
                                                                                 new DofMultiInfoCallback.DofMultiInfo(
                                                                                       captureResult.get(CaptureResult.CONTROL_AF_STATE),
                                                                                       multiCurrentInfo,
                                                                                       multiCurrentData));
                                  }
                              }
                          }
                      }
                  }

                  ExposureTimeCallback exposureTimeCallback;
                  if (null != (exposureTimeCallback = mExposureTimeCallback)) {
                      Long exposureTime = captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);

                      if (!Objects.equals(mExposureTime, exposureTime)) {
                          mExposureTime = exposureTime;
                          exposureTimeCallback.onExposureTimeChanged(timeStamp, mExposureTime);
                          CLog.v(TAG,
                                 "onRecordCaptureResult - TimeStamp(%d) ExposureTime(%d)",
                                 timeStamp,
                                 mExposureTime);
                      }
                  }

                  SensorSensitivityCallback sensorSensitivityCallback;
                  if (null != (sensorSensitivityCallback = mSensorSensitivityCallback)) {
                      Integer sensorSensitivity = captureResult.get(CaptureResult.SENSOR_SENSITIVITY);

                      if (!Objects.equals(mSensorSensitivity, sensorSensitivity)) {
                          mSensorSensitivity = sensorSensitivity;
                          sensorSensitivityCallback.onSensorSensitivityChanged(timeStamp, mSensorSensitivity);
                          CLog.v(TAG,
                                 "onRecordCaptureResult - TimeStamp(%d) SensorSensitivity(%d)",
                                 timeStamp,
                                 mSensorSensitivity);
                      }
                  }

                  LensInfoCallback lensInfoCallback;
                  if (null != (lensInfoCallback = mLensInfoCallback)) {
                      Integer lensState = captureResult.get(CaptureResult.LENS_STATE);
                      Float lensAperture = captureResult.get(CaptureResult.LENS_APERTURE);
                      Float lensFocusDistance = captureResult.get(CaptureResult.LENS_FOCUS_DISTANCE);

                      if (!Objects.equals(mLensState, lensState) | !Objects.equals(mLensAperture, lensAperture) | !Objects.equals(
                            mLensFocusDistance,
                            lensFocusDistance)) {
                          mLensState = lensState;
                          mLensAperture = lensAperture;
                          mLensFocusDistance = lensFocusDistance;
                          lensInfoCallback.onLensInfoChanged(timeStamp,
                                                             new LensInfoCallback.LensInfo(lensState,
                                                                                           lensAperture,
                                                                                           lensFocusDistance));
                          CLog.v(TAG,
                                 "onRecordCaptureResult - TimeStamp(%d) LensState(%d) LensAperture(%f) "
                                       + "LensFocusDistance(%f)",
                                 timeStamp,
                                 lensState,
                                 lensAperture,
                                 lensFocusDistance);
                      }
                  }

                  LensDirtyDetectCallback lensDirtyDetectCallback;
                  if (null != (lensDirtyDetectCallback = mLensDirtyDetectCallback)) {
                      Boolean lensDirtyDetect = SemCaptureResult.get(captureResult,
                                                                     SemCaptureResult.CONTROL_LENS_DIRTY_DETECT);

                      if (!Objects.equals(mLensDirtyDetect, lensDirtyDetect)) {
                          mLensDirtyDetect = lensDirtyDetect;
                          lensDirtyDetectCallback.onLensDirtyDetectChanged(timeStamp, lensDirtyDetect);
                          CLog.v(TAG,
                                 "onRecordCaptureResult - TimeStamp(%d) LensDirtyDetect(%b)",
                                 timeStamp,
                                 lensDirtyDetect);
                      }
                  }

                  BrightnessValueCallback brightnessValueCallback;
                  if (null != (brightnessValueCallback = mBrightnessValueCallback)) {
                      Integer brightnessValue = SemCaptureResult.get(captureResult,
                                                                     SemCaptureResult.CONTROL_BRIGHTNESS_VALUE);

                      if (!Objects.equals(mBrightnessValue, brightnessValue)) {
                          mBrightnessValue = brightnessValue;
                          brightnessValueCallback.onBrightnessValueChanged(timeStamp, mBrightnessValue);
                      }
                  }

                  EvCompensationValueCallback evCompensationValueCallback;
                  if (null != (evCompensationValueCallback = mEvCompensationValueCallback)) {
                      Integer evCompensationValue = SemCaptureResult.get(captureResult,
                                                                         SemCaptureResult.CONTROL_EV_COMPENSATION_VALUE);

                      if (!Objects.equals(mEvCompensationValue, evCompensationValue)) {
                          mEvCompensationValue = evCompensationValue;
                          evCompensationValueCallback.onEvCompensationValueChanged(timeStamp, evCompensationValue);
                          CLog.v(TAG,
                                 "onRecordCaptureResult - TimeStamp(%d) evCompensationValue(%d)",
                                 timeStamp,
                                 evCompensationValue);
                      }
                  }

                  FaceDetectionCallback faceDetectionCallback;
                  Integer statisticsFaceDetectMode = captureResult.get(CaptureResult.STATISTICS_FACE_DETECT_MODE);

                  if ((null != (faceDetectionCallback = mFaceDetectionCallback))
                        && (null != statisticsFaceDetectMode)
                        && (statisticsFaceDetectMode != CaptureResult.STATISTICS_FACE_DETECT_MODE_OFF)) {
                      Face[] faces = captureResult.get(CaptureResult.STATISTICS_FACES);
                      if (faces != null) {
                          if (faces.length > 0) {
                              faceDetectionCallback.onFaceDetection(timeStamp, faces);
                              mNeedNullFaceCb = true; /* need null face cb */
                              CLog.v(TAG,
                                     "onRecordCaptureResult - TimeStamp(%d) Faces Length(%d)",
                                     timeStamp,
                                     faces.length);
                          } else if (mNeedNullFaceCb) {
                              faceDetectionCallback.onFaceDetection(timeStamp, faces);
                              mNeedNullFaceCb = false;
                              CLog.v(TAG,
                                     "onRecordCaptureResult - TimeStamp(%d) Faces Length(%d)",
                                     timeStamp,
                                     faces.length);
                          }
                      } else {
                          /* Sometimes null-faces can be occurred...*/
                          CLog.e(TAG, "onRecordCaptureResult - Faces(null)");
                      }
                  }

                  LightConditionCallback lightConditionCallback;
                  if (null != (lightConditionCallback = mLightConditionCallback)) {
                      Integer lightCondition = SemCaptureResult.get(captureResult,
                                                                    SemCaptureResult.CONTROL_LIGHT_CONDITION);

                      if (!Objects.equals(mLightCondition, lightCondition)) {
                          mLightCondition = lightCondition;
                          lightConditionCallback.onLightConditionChanged(timeStamp, mLightCondition);
                          CLog.v(TAG,
                                 "onRecordCaptureResult - TimeStamp(%d) LightCondition(%d)",
                                 timeStamp,
                                 lightCondition);
                      }
                  }

                  BokehStateCallback bokehStateCallback;
                  if ((null != (bokehStateCallback = mBokehStateCallback))
                        && camCapability.getSamsungFeatureBokehAvailable()) {
                      Integer bokehState = SemCaptureResult.get(captureResult, SemCaptureResult.CONTROL_BOKEH_STATE);

                      if (!Objects.equals(mBokehState, bokehState)) {
                          mBokehState = bokehState;
                          bokehStateCallback.onBokehStateChanged(timeStamp, mBokehState);
                          CLog.v(TAG, "onRecordCaptureResult - TimeStamp(%d) BokehState(%d)", timeStamp, bokehState);
                      }
                  }
              }

              @Override
              public void onRecordPartialCaptureResult(CaptureResult captureResult, CamCapability camCapability) {
                  Long timeStamp = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);

                  AeInfoCallback aeInfoCallback;
                  if (null != (aeInfoCallback = mAeInfoCallback)) {
                      Integer aeMode = captureResult.get(CaptureResult.CONTROL_AE_MODE);
                      Integer aeState = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                      MeteringRectangle[] aeRegions = captureResult.get(CaptureResult.CONTROL_AE_REGIONS);

                      if (!Objects.equals(mAeMode, aeMode)
                            || !Objects.equals(mAeState, aeState)
                            || !Objects.deepEquals(mAeRegions, aeRegions)) {
                          mAeMode = aeMode;
                          mAeState = aeState;
                          mAeRegions = aeRegions;
                          aeInfoCallback.onAeInfoChanged(timeStamp,
                                                         new AeInfoCallback.AeInfo(aeMode, aeState, aeRegions));
                          CLog.v(TAG,
                                 "onRecordPartialCaptureResult - TimeStamp(%d) AeMode(%d), AeState(%d), AeRegions"
                                 + "(%s)",
                                 timeStamp,
                                 aeMode,
                                 aeState,
                                 Arrays.deepToString(aeRegions));
                      }
                  }

                  AfInfoCallback afInfoCallback;
                  if (null != (afInfoCallback = mAfInfoCallback)) {
                      Integer afMode = captureResult.get(CaptureResult.CONTROL_AF_MODE);
                      Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                      Integer afTrigger = captureResult.get(CaptureResult.CONTROL_AF_TRIGGER);
                      MeteringRectangle[] afRegions = captureResult.get(CaptureResult.CONTROL_AF_REGIONS);

                      if (!Objects.equals(mAfMode, afMode)
                            || !Objects.equals(mAfState, afState)
                            || !Objects.equals(mAfTrigger, afTrigger)
                            || !Objects.deepEquals(mAfRegions, afRegions)) {
                          mAfMode = afMode;
                          mAfState = afState;
                          mAfTrigger = afTrigger;
                          mAfRegions = afRegions;
                          afInfoCallback.onAfInfoChanged(timeStamp,
                                                         new AfInfoCallback.AfInfo(afMode, afState, afTrigger, afRegions));
                          CLog.v(TAG,
                                 "onRecordPartialCaptureResult - TimeStamp(%d) AfMode(%d), AfState(%d), AfTrigger"
                                 + "(%d), AfRegions(%s)",
                                 timeStamp,
                                 afMode,
                                 afState,
                                 afTrigger,
                                 StringUtils.deepToString(afRegions));
                      }
                  }

                  TouchAeStateCallback touchAeStateCallback;
                  if (null != (touchAeStateCallback = mTouchAeStateCallback)) {
                      Integer touchAeState = SemCaptureResult.get(captureResult,
                                                                  SemCaptureResult.CONTROL_TOUCH_AE_STATE);

                      if (!Objects.equals(mTouchAeState, touchAeState)) {
                          mTouchAeState = touchAeState;
                          touchAeStateCallback.onTouchAeStateChanged(timeStamp, touchAeState);
                          CLog.v(TAG,
                                 "onRecordPartialCaptureResult - TimeStamp(%d) TouchAeState(%d)",
                                 timeStamp,
                                 touchAeState);
                      }
                  }

                  DofSingleInfoCallback dofSingleInfoCallback;
                  if (null != (dofSingleInfoCallback = mDofSingleInfoCallback)) {
                      if (camCapability.getSamsungControlPafAvailable()) {
                          if (DofSingleInfoCallback.DofSingleInfo.IsDofSingleInfoCallbackRequired(mAfMode, mAfState)) {
                              int[] earlyCurrentInfo = SemCaptureResult.get(captureResult,
                                                                            SemCaptureResult.LENS_INFO_CURRENT_INFO);
                              int[] earlyCurrentData = SemCaptureResult.get(captureResult,
                                                                            SemCaptureResult.CONTROL_DOF_SINGLE_DATA);
                              if ((null != earlyCurrentInfo) && (null != earlyCurrentData)) {
                                  dofSingleInfoCallback.onDofSingleInfoChanged(timeStamp,
                                                                               new DofSingleInfoCallback.DofSingleInfo(
                                                                                     mAfMode,
                                                                                     mAfState,
                                                                                     earlyCurrentInfo,
                                                                                     earlyCurrentData));
                              }
                          }
                      }
                  }

                  DofMultiInfoCallback dofMultiInfoCallback;
                  if (null != (dofMultiInfoCallback = mDofMultiInfoCallback)) {
                      if (camCapability.getSamsungControlPafAvailable()) {
                          int[] multiCurrentInfo = SemCaptureResult.get(captureResult,
                                                                        SemCaptureResult.CONTROL_DOF_MULTI_INFO);
                          if ((null != multiCurrentInfo) && DofMultiInfoCallback.DofMultiInfo.isDofMultiInfoCallbackRequired(
                                mAfMode,
                                multiCurrentInfo)) {
                              int[] multiCurrentData = captureResult.get(SemCaptureResult.CONTROL_DOF_MULTI_DATA);
                              if (null != multiCurrentData) {
                                  dofMultiInfoCallback.onDofMultiInfoChanged(timeStamp,
                                                                             new DofMultiInfoCallback.DofMultiInfo(
                                                                                   mAfState,
                                                                                   multiCurrentInfo,
                                                                                   multiCurrentData));
                              }
                          }
                      }
                  }
              }

              @Override
              public void onRecordRequestApplied(int sequenceId) {
                  CLog.v(TAG, "onRecordRequestApplied - sequenceId " + sequenceId);

                  // The subclass hook runs before the external record listener is invoked, so
                  // subclass state for this sequence is updated first.
                  VideoMakerBase.this.onRecordRequestApplied(sequenceId);

                  RecordStateCallback recordStateCallback;
                  if (null != (recordStateCallback = mRecordStateCallback)) {
                      recordStateCallback.onRecordRequestApplied(sequenceId);
                  }
              }

              @Override
              public void onRecordRequestError(int sequenceId) {
                  // Errors reach only the listener; no subclass hook runs for them.
                  CLog.e(TAG, "onRecordRequestError - sequenceId " + sequenceId);

                  RecordStateCallback recordStateCallback;
                  if (null != (recordStateCallback = mRecordStateCallback)) {
                      recordStateCallback.onRecordRequestError(sequenceId);
                  }
              }

              @Override
              public void onRecordRequestRemoved(int sequenceId) {
                  CLog.v(TAG, "onRecordRequestRemoved - sequenceId " + sequenceId);

                  // As with applied events, the removal hook runs first and the listener second.
                  VideoMakerBase.this.onRecordRequestRemoved(sequenceId);

                  RecordStateCallback recordStateCallback;
                  if (null != (recordStateCallback = mRecordStateCallback)) {
                      recordStateCallback.onRecordRequestRemoved(sequenceId);
                  }
              }
          };

    /**
     * Listener fields. Each holds a forwarder built by its setter and bound to the handler given
     * there, or to mEventHandler. The result handlers read them without locking.
     */
    private AeInfoCallback mAeInfoCallback;
    private AfInfoCallback mAfInfoCallback;
    private BokehStateCallback mBokehStateCallback;
    private BrightnessValueCallback mBrightnessValueCallback;
    private DofMultiInfoCallback mDofMultiInfoCallback;
    private DofSingleInfoCallback mDofSingleInfoCallback;
    private EvCompensationValueCallback mEvCompensationValueCallback;
    private ExposureTimeCallback mExposureTimeCallback;
    private FaceDetectionCallback mFaceDetectionCallback;
    private LensDirtyDetectCallback mLensDirtyDetectCallback;
    private LensInfoCallback mLensInfoCallback;
    private LightConditionCallback mLightConditionCallback;
    private PreviewSnapShotCallback mPreviewSnapShotCallback;
    private PreviewStateCallback mPreviewStateCallback;
    private RecordStateCallback mRecordStateCallback;
    private SensorSensitivityCallback mSensorSensitivityCallback;
    private TouchAeStateCallback mTouchAeStateCallback;

    /**
     * The picture-callback format is fixed for the life of the maker. It goes into the session
     * parameters and decides whether picture sizes are validated. The context is kept in mContext
     * and is not used elsewhere in this class.
     */
    protected VideoMakerBase(int pictureCbImageFormat, Handler eventHandler, Context context) {
        super(eventHandler);
        CLog.v(TAG, "VideoMakerBase - pictureCbImageFormat(%d)", pictureCbImageFormat);
        mContext = context;
        mPictureCbImageFormat = pictureCbImageFormat;
    }

    /**
     * Attaches a preview surface to a CONNECTED session. The surface must have exactly the size
     * recorded by connectCamDevice, because preview-callback and snapshot buffers are sized from
     * that value. A mismatch throws IllegalArgumentException before the device is touched.
     */
    @Override
    public synchronized void addPreviewSurface(Surface previewSurface) throws CamAccessException {
        CLog.v(TAG, "addPreviewSurface - %s", previewSurface);

        ConditionChecker.checkNotNull(previewSurface, "previewSurface");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        Size previewSurfaceSize;
        try {
            previewSurfaceSize = NativeUtils.getSurfaceSize(previewSurface);
        } catch (NativeUtils.BufferQueueAbandonedException bufferQueueException) {
            throw new InvalidOperationException("getSurfaceSize for previewSurface fail", bufferQueueException);
        }

        // Example: connecting with a 1920x1080 preview and then adding a 1280x720 surface throws.
        // If connect recorded no preview size, any surface whose size is returned fails this
        // comparison.
        if (!Objects.equals(mPreviewSurfaceSize, previewSurfaceSize)) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                                                             "previewSurfaceSize %s is not equal"
                                                             + " with previous size %s getting in connectCamDevice",
                                                             previewSurfaceSize,
                                                             mPreviewSurfaceSize));
        }

        try {
            mCamDevice.addPreviewSurface(previewSurface);
        } catch (CamDeviceImplException camDeviceException) {
            // One device reason code is reported as an invalid surface through
            // IllegalArgumentException, and every other device failure becomes
            // InvalidOperationException. On either path the surface is not stored and the preview
            // key is unchanged.
            if (camDeviceException.getReason() == 41) {
                throw new IllegalArgumentException("previewSurface is invalid - " + camDeviceException);
            }

            throw new InvalidOperationException("addPreviewSurface fail", camDeviceException);
        }

        // Enabling the preview key here only records it. The running repeating request is not
        // restarted; the next startPreviewRepeating or startRecordRepeating reads the key.
        mPreviewSurface = previewSurface;
        mRepeatingModeManager.enableRepeatingKey(RepeatingModeManager.REPEATING_KEY_PREVIEW, true);
    }

    /**
     * Asks the device to apply the current settings and returns the value it reports. Like the
     * other device-facing calls, it requires the CONNECTED state and wraps device failures in
     * InvalidOperationException.
     */
    @Override
    public synchronized int applySettings() throws CamAccessException {
        CLog.v(TAG, "applySettings");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        try {
            return mCamDevice.applySettings();
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("applySettings fail", camDeviceException);
        }
    }

    /**
     * Of the focus operations, only plain start and cancel of auto focus reach the device; the
     * combined and precapture variants below throw.
     */
    @Override
    public synchronized void cancelAutoFocus() throws CamAccessException {
        CLog.v(TAG, "cancelAutoFocus");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        try {
            mCamDevice.cancelAutoFocus();
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("cancelAutoFocus fail", camDeviceException);
        }
    }

    /**
     * The precapture-related entry points are final, so no subclass can enable them. The
     * picture-related ones further down are not final and only throw by default.
     */
    @Override
    public final void cancelAutoFocusAndPrecapture() {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support cancelAutoFocusAndPrecapture");
    }

    @Override
    public final void cancelPrecapture() {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support cancelPrecapture");
    }

    @Override
    public void cancelTakePicture() {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support cancelTakePicture");
    }

    /**
     * Starts an asynchronous connect. It validates the arguments and configuration, checks the
     * state transition, asks the device to create a capture session, records the surfaces, and
     * then sets CONNECTING or RECONNECTING. The session becomes usable only when onConfigured
     * later sets CONNECTED. All validation runs before any state is changed.
     */
    @Override
    public synchronized void connectCamDevice(CamDevice camDevice,
                                              DeviceConfiguration deviceConfiguration,
                                              StateCallback makerCallback,
                                              Handler makerEventHandler) throws CamAccessException {
        CLog.v(TAG, "connectCamDevice - %s, %s, %s", camDevice, deviceConfiguration, makerCallback);

        ConditionChecker.checkNotNull(camDevice, "camDevice");
        ConditionChecker.checkNotNull(deviceConfiguration, "deviceConfiguration");
        ConditionChecker.checkNotNull(deviceConfiguration.getParameters(), "parameters in deviceConfiguration");
        ConditionChecker.checkNotNull(makerCallback, "callback");
        checkAvailableDeviceConfiguration(camDevice, deviceConfiguration);

        Size previewSurfaceSize = null;
        // A reconnect is detected by comparing with the device object kept from the previous
        // session. After a close or a configure failure that field is null, so the same device
        // then counts as a new connect.
        boolean isReconnecting = camDevice.equals(mCamDevice);
        getCamDeviceSessionState().checkTransitState(isReconnecting ?
                                                           CamDeviceSessionState.RECONNECTING :
                                                           CamDeviceSessionState.CONNECTING);

        // The state listener is wrapped and stored before the session is requested. A null handler
        // falls back to mEventHandler, the same rule every listener setter here follows.
        mMakerStateCallback = CallbackForwarder.StateCallbackForwarder.newInstance(makerCallback,
                                                                                   (makerEventHandler != null) ?
                                                                                         makerEventHandler :
                                                                                         mEventHandler);

        // An explicit preview size takes priority over the size read from the preview surface.
        // With neither, the session is created without a preview size, and addPreviewSurface then
        // compares against null.
        if (null != deviceConfiguration.getPreviewSurfaceSize()) {
            previewSurfaceSize = deviceConfiguration.getPreviewSurfaceSize();
        } else if (null != deviceConfiguration.getPreviewSurface()) {
            try {
                previewSurfaceSize = NativeUtils.getSurfaceSize(deviceConfiguration.getPreviewSurface());
            } catch (NativeUtils.BufferQueueAbandonedException bufferQueueException) {
                throw new InvalidOperationException("getSurfaceSize for previewSurface fail ",
                                                    bufferQueueException);
            }
        }

        // The session parameters carry the preview surface, its size and source, the recorder
        // surface, the picture-callback format and size, the camera parameters built from the
        // configuration, and the session callback that reports the outcome. If the device fails
        // here, the method throws before any field below is updated, so the previous surfaces stay
        // in place.
        try {
            ((CamDeviceImpl) camDevice).createCaptureSession(new CamDeviceImplSessionParam(deviceConfiguration
                                                                                                 .getPreviewSurface(),
                                                                                           previewSurfaceSize,
                                                                                           deviceConfiguration
                                                                                                 .getPreviewSurfaceSource(),
                                                                                           deviceConfiguration
                                                                                                 .getRecorderSurface(),
                                                                                           null,
                                                                                           new Pair<>(mPictureCbImageFormat,
                                                                                                      deviceConfiguration
                                                                                                            .getPictureCbImageSize()),
                                                                                           null,
                                                                                           buildCameraParameter(
                                                                                                 deviceConfiguration
                                                                                                       .getParameters()),
                                                                                           mCamDeviceSessionStateCallback));
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("createCaptureSession fail", camDeviceException);
        }

        // Fields are assigned only after the session request succeeded. The session callbacks take
        // the same lock, so onConfigured cannot run until this method returns and always sees
        // mCamDevice and these surfaces assigned.
        mCamDevice = (CamDeviceImpl) camDevice;
        mPreviewSurface = deviceConfiguration.getPreviewSurface();
        mPreviewSurfaceSize = previewSurfaceSize;
        mRecorderSurface = deviceConfiguration.getRecorderSurface();
        mPictureCbImageSize = deviceConfiguration.getPictureCbImageSize();

        // The preview and record keys follow the configured surfaces.
        // checkAvailableDeviceConfiguration rejects a null recorder surface, so the record key is
        // enabled after every successful connect.
        mRepeatingModeManager.enableRepeatingKey(RepeatingModeManager.REPEATING_KEY_PREVIEW, (mPreviewSurface != null));
        mRepeatingModeManager.enableRepeatingKey(RepeatingModeManager.REPEATING_KEY_RECORD,
                                                 (mRecorderSurface != null));
        // The state is set last, so a failure earlier in the method leaves the previous state; the
        // checkTransitState call above only validated the move.
        setCamDeviceSessionState(isReconnecting ?
                                       CamDeviceSessionState.RECONNECTING :
                                       CamDeviceSessionState.CONNECTING);
    }

    /**
     * Closes the capture session and sets DISCONNECTING. Releasing buffers and clearing the device
     * reference happen later, in onDeviceClosed or onDisconnected. If closing fails, the method
     * throws and the state is unchanged.
     */
    @Override
    public synchronized void disconnectCamDevice() {
        CLog.v(TAG, "disconnectCamDevice");
        getCamDeviceSessionState().checkTransitState(CamDeviceSessionState.DISCONNECTING);

        try {
            mCamDevice.closeCaptureSession();
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("closeCaptureSession fail", camDeviceException);
        }

        setCamDeviceSessionState(CamDeviceSessionState.DISCONNECTING);
    }

    /**
     * Logs each key from KeysToRepeatingCaptureResultDump with its value in the latest full
     * result. A key the result rejects with IllegalArgumentException is logged as a failure, and
     * the loop continues with the next key.
     */
    @Override
    public void dumpLatestRepeatingCaptureResult() {
        CaptureResult latestRepeatingCaptureResult;
        if (null != (latestRepeatingCaptureResult = mLatestRepeatingCaptureResult.getNow())) {
            for (Iterator<CaptureResult.Key<?>> iterator = KeysToRepeatingCaptureResultDump.iterator();
                 iterator.hasNext(); ) {
                CaptureResult.Key repeatingCaptureResultKey = iterator.next();

                try {
                    CLog.v(TAG,
                           "dumpLatestRepeatingCaptureResult - %s : %s",
                           repeatingCaptureResultKey.getName(),
                           StringUtils.deepToString(latestRepeatingCaptureResult.get((CaptureResult.Key<?>)
                                                                                           repeatingCaptureResultKey)));
                } catch (IllegalArgumentException illegalArgumentException) {
                    CLog.e(TAG, "dumpLatestRepeatingCaptureResult fail - " + illegalArgumentException);
                }
            }
        }
    }

    /**
     * No private commands or keys are listed by this class. This matches the private setting
     * methods, which throw unless a subclass overrides them.
     */
    @Override
    public List<MakerPrivateCommand> getAvailableMakerPrivateCommands() {
        return Collections.emptyList();
    }

    @Override
    public List<MakerPrivateKey> getAvailableMakerPrivateKeys() {
        return Collections.emptyList();
    }

    /**
     * Returns the stored latest full result, which may come from either the preview or the record
     * stream. This method is not synchronized on this instance.
     */
    @Override
    public CaptureResult getLatestRepeatingCaptureResult() {
        return mLatestRepeatingCaptureResult.getNow();
    }

    @Override
    public Size getPictureCbImageSize() {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support getPictureCbImageSize");
    }

    @Override
    public synchronized Surface getPreviewSurface() {
        return mPreviewSurface;
    }

    /**
     * Checks the key and the CONNECTED state under the lock, then delegates to
     * getPrivateSettingInternal, which throws UnsupportedOperationException unless a subclass
     * overrides it.
     */
    @Override
    public synchronized <T> T getPrivateSetting(MakerPrivateKey<T> privateKey) {
        ConditionChecker.checkNotNull(privateKey, "privateKey");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        return getPrivateSettingInternal(privateKey);
    }

    /**
     * Reads from the record builder only. setPublicSetting writes each accepted key to all three
     * builders, so for those keys the record builder holds the same value as the others.
     */
    @Override
    public synchronized <T> T getPublicSetting(CaptureRequest.Key<T> key) {
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        return SemCaptureRequest.get(mRecordRequestBuilder, key);
    }

    /**
     * Asks the device to restart its current preview repeating request and returns what it
     * reports. Unlike startPreviewRepeating, it neither prepares the preview buffer forwarder nor
     * passes repeating flags.
     */
    @Override
    public synchronized int restartPreviewRepeating() throws CamAccessException {
        CLog.v(TAG, "restartPreviewRepeating");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        try {
            return mCamDevice.restartPreviewRepeating();
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("restartPreviewRepeating fail", camDeviceException);
        }
    }

    /**
     * Only mAeState is cleared, not the mode or regions. Because the comparison covers all three
     * together, the next result with a non-null AE state still reaches the new listener.
     */
    @Override
    public void setAeInfoCallback(AeInfoCallback aeInfoCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setAeInfoCallback - " + aeInfoCallback);
        mAeState = null;
        mAeInfoCallback = CallbackForwarder.AeInfoCallbackForwarder.newInstance(aeInfoCallback,
                                                                                (makerEventHandler != null) ?
                                                                                      makerEventHandler :
                                                                                      mEventHandler);
    }

    /**
     * Like every listener setter here, this one wraps the listener in a forwarder bound to the
     * given handler or to mEventHandler. It is not synchronized and takes effect from the next
     * result callback.
     */
    @Override
    public void setAfInfoCallback(AfInfoCallback afInfoCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setAfInfoCallback - " + afInfoCallback);
        mAfState = null; /* First value has to be set */
        mAfInfoCallback = CallbackForwarder.AfInfoCallbackForwarder.newInstance(afInfoCallback,
                                                                                (makerEventHandler != null) ?
                                                                                      makerEventHandler :
                                                                                      mEventHandler);
    }

    @Override
    public void setBeautyEventCallback(BeautyEventCallback beautyEventCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setBeautyEventCallback - " + beautyEventCallback);
        mBeautyEventCallback = CallbackForwarder.BeautyEventCallbackForwarder.newInstance(beautyEventCallback,
                                                                                          (makerEventHandler != null) ?
                                                                                                makerEventHandler :
                                                                                                mEventHandler);
    }

    @Override
    public void setBokehStateCallback(BokehStateCallback bokehStateCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setBokehStateCallback - " + bokehStateCallback);
        mBokehState = null; /* First value has to be set */
        mBokehStateCallback = CallbackForwarder.BokehStateCallbackForwarder.newInstance(bokehStateCallback,
                                                                                        (makerEventHandler != null) ?
                                                                                              makerEventHandler :
                                                                                              mEventHandler);
    }

    @Override
    public void setBrightnessValueCallback(BrightnessValueCallback brightnessValueCallback,
                                           Handler makerEventHandler) {
        CLog.v(TAG, "setBrightnessValueCallback - " + brightnessValueCallback);
        mBrightnessValue = null; /* First value has to be set */
        mBrightnessValueCallback =
              CallbackForwarder.BrightnessValueCallbackForwarder.newInstance(brightnessValueCallback,
                                                                             (makerEventHandler != null) ?
                                                                                   makerEventHandler :
                                                                                   mEventHandler);
    }

    /**
     * No cached value is cleared, because DOF events are not change-filtered and are sent on every
     * qualifying result.
     */
    @Override
    public void setDofMultiInfoCallback(DofMultiInfoCallback dofMultiInfoCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setDofMultiInfoCallback - " + dofMultiInfoCallback);
        mDofMultiInfoCallback = CallbackForwarder.DofMultiInfoCallbackForwarder.newInstance(dofMultiInfoCallback,
                                                                                            (makerEventHandler != null) ?
                                                                                                  makerEventHandler :
                                                                                                  mEventHandler);
    }

    @Override
    public void setDofSingleInfoCallback(DofSingleInfoCallback dofSingleInfoCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setDofSingleInfoCallback - " + dofSingleInfoCallback);
        mDofSingleInfoCallback = CallbackForwarder.DofSingleInfoCallbackForwarder.newInstance(dofSingleInfoCallback,
                                                                                              (makerEventHandler !=
                                                                                               null) ?
                                                                                                    makerEventHandler :
                                                                                                    mEventHandler);
    }

    @Override
    public void setEvCompensationValueCallback(EvCompensationValueCallback evCompensationValueCallback,
                                               Handler makerEventHandler) {
        CLog.v(TAG, "setEvCompensationValueCallback - " + evCompensationValueCallback);
        mEvCompensationValue = null; /* First value has to be set */
        mEvCompensationValueCallback =
              CallbackForwarder.EvCompensationValueCallbackForwarder.newInstance(evCompensationValueCallback,
                                                                                 (makerEventHandler != null) ?
                                                                                       makerEventHandler :
                                                                                       mEventHandler);
    }

    @Override
    public void setExposureTimeCallback(ExposureTimeCallback exposureTimeCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setExposureTimeCallback - " + exposureTimeCallback);
        mExposureTime = null; /* First value has to be set */
        mExposureTimeCallback = CallbackForwarder.ExposureTimeCallbackForwarder.newInstance(exposureTimeCallback,
                                                                                            (makerEventHandler != null) ?
                                                                                                  makerEventHandler :
                                                                                                  mEventHandler);
    }

    /**
     * Face detection has no cached value to clear. mNeedNullFaceCb keeps its value, so a new
     * listener may first receive one empty array if the previous listener last saw faces.
     */
    @Override
    public void setFaceDetectionCallback(FaceDetectionCallback faceDetectionCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setFaceDetectionCallback - " + faceDetectionCallback);

        mFaceDetectionCallback = CallbackForwarder.FaceDetectionCallbackForwarder.newInstance(faceDetectionCallback,
                                                                                              (makerEventHandler !=
                                                                                               null) ?
                                                                                                    makerEventHandler :
                                                                                                    mEventHandler);
    }

    @Override
    public void setGestureAttributeEventCallback(GestureAttributeEventCallback gestureAttributeEventCallback,
                                                 Handler makerEventHandler) {
        CLog.v(TAG, "setGestureAttributeEventCallback - " + gestureAttributeEventCallback);

        mGestureAttributeEventCallback =
              CallbackForwarder.GestureAttributeEventCallbackForwarder.newInstance(gestureAttributeEventCallback,
                                                                                   (makerEventHandler != null) ?
                                                                                         makerEventHandler :
                                                                                         mEventHandler);
    }

    @Override
    public void setLensDirtyDetectCallback(LensDirtyDetectCallback lensDirtyDetectCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setLensDirtyDetectCallback - " + lensDirtyDetectCallback);
        mLensDirtyDetect = null; /* First value has to be set */
        mLensDirtyDetectCallback =
              CallbackForwarder.LensDirtyDetectCallbackForwarder.newInstance(lensDirtyDetectCallback,
                                                                             (makerEventHandler != null) ?
                                                                                   makerEventHandler :
                                                                                   mEventHandler);
    }

    @Override
    public void setLensInfoCallback(LensInfoCallback lensInfoCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setLensInfoCallback - " + lensInfoCallback);
        mLensState = null; /* First value has to be set */
        mLensInfoCallback = CallbackForwarder.LensInfoCallbackForwarder.newInstance(lensInfoCallback,
                                                                                    (makerEventHandler != null) ?
                                                                                          makerEventHandler :
                                                                                          mEventHandler);
    }

    @Override
    public void setLightConditionCallback(LightConditionCallback lightConditionCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setLightConditionCallback - " + lightConditionCallback);
        mLightCondition = null; /* First value has to be set */
        mLightConditionCallback = CallbackForwarder.LightConditionCallbackForwarder.newInstance(lightConditionCallback,
                                                                                                (makerEventHandler !=
                                                                                                 null) ?
                                                                                                      makerEventHandler :
                                                                                                      mEventHandler);
    }

    @Override
    public void setPictureCallback(PictureCallback pictureCallback, Handler eventHandler) {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support setPictureCallback");
    }

    /**
     * The public preview-callback setter throws here. The working logic is in the protected
     * setPreviewCallbackInternal.
     */
    @Override
    public int setPreviewCallback(PreviewCallback previewCallback, Handler makerEventHandler)
          throws CamAccessException {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support setPreviewCallback");
    }

    @Override
    public void setPreviewSnapShotCallback(PreviewSnapShotCallback previewSnapShotCallback,
                                           Handler makerEventHandler) {
        CLog.v(TAG, "setPreviewSnapShotCallback - " + previewSnapShotCallback);

        mPreviewSnapShotCallback =
              CallbackForwarder.PreviewSnapShotCallbackForwarder.newInstance(previewSnapShotCallback,
                                                                             (makerEventHandler != null) ?
                                                                                   makerEventHandler :
                                                                                   mEventHandler);
    }

    @Override
    public void setPreviewStateCallback(PreviewStateCallback previewStateCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setPreviewStateCallback - " + previewStateCallback);
        mPreviewStateCallback = CallbackForwarder.PreviewStateCallbackForwarder.newInstance(previewStateCallback,
                                                                                            (makerEventHandler != null) ?
                                                                                                  makerEventHandler :
                                                                                                  mEventHandler);
    }

    /**
     * Validates under the lock and delegates to setPrivateCommandInternal, which throws unless it
     * is overridden; the return value is whatever the override reports.
     */
    @Override
    public synchronized int setPrivateCommand(MakerPrivateCommand privateCommand) {
        CLog.v(TAG, "setPrivateCommand - %s", privateCommand);
        ConditionChecker.checkNotNull(privateCommand, "privateCommand");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        return setPrivateCommandInternal(privateCommand);
    }

    /**
     * Both the key and the value must be non-null, and the value is logged in full before
     * validation. The work is done by setPrivateSettingInternal, which throws unless it is
     * overridden.
     */
    @Override
    public synchronized <T> int setPrivateSetting(MakerPrivateKey<T> privateKey, T value) {
        CLog.v(TAG, "setPrivateSetting - %s : %s", privateKey, StringUtils.deepToString(value));
        ConditionChecker.checkNotNull(privateKey, "privateKey");
        ConditionChecker.checkNotNull(value, "value");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);
        return setPrivateSettingInternal(privateKey, value);
    }

    /**
     * Writes one public request key into the preview, picture and record builders together, so
     * whichever request uses them next carries the same value. It changes only the builders and
     * submits nothing to the device.
     */
    @Override
    public synchronized <T> void setPublicSetting(CaptureRequest.Key<T> key, T value) {
        ConditionChecker.checkNotNull(key, "CaptureRequest key");
        // Keys listed in SECURE_MAKER_PUBLIC_REQUEST_KEY are still applied, but their values are
        // kept out of the log.
        if (!MakerPublicKey.SECURE_MAKER_PUBLIC_REQUEST_KEY.contains(key)) CLog.v(TAG,
                                                                                  "setPublicSetting - %s : %s",
                                                                                  key,
                                                                                  StringUtils.deepToString(value));

        // Keys on the inherited ignore list are only logged. They skip even the CONNECTED check,
        // so setting one while disconnected does not throw.
        if (!mIgonoredPublicSettingList.contains(key)) {
            getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

            SemCaptureRequest.set(mPreviewRequestBuilder, key, value);
            SemCaptureRequest.set(mPictureRequestBuilder, key, value);
            SemCaptureRequest.set(mRecordRequestBuilder, key, value);
        } else {
            CLog.v(TAG, "setPublicSetting %s is ignored", key);
        }
    }

    @Override
    public void setRecordStateCallback(RecordStateCallback recordStateCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setRecordStateCallback - " + recordStateCallback);

        mRecordStateCallback = CallbackForwarder.RecordStateCallbackForwarder.newInstance(recordStateCallback,
                                                                                          (makerEventHandler != null) ?
                                                                                                makerEventHandler :
                                                                                                mEventHandler);
    }

    @Override
    public void setSensorSensitivityCallback(SensorSensitivityCallback sensorSensitivityCallback,
                                             Handler makerEventHandler) {
        CLog.v(TAG, "setSensorSensitivityCallback - " + sensorSensitivityCallback);
        mSensorSensitivity = null; /* First value has to be set */
        mSensorSensitivityCallback =
              CallbackForwarder.SensorSensitivityCallbackForwarder.newInstance(sensorSensitivityCallback,
                                                                               (makerEventHandler != null) ?
                                                                                     makerEventHandler :
                                                                                     mEventHandler);
    }

    @Override
    public void setSwFaceDetectionEventCallback(SwFaceDetectionEventCallback swFaceDetectionEventCallback,
                                                Handler makerEventHandler) {
        CLog.v(TAG, "setSwFaceDetectionEventCallback - " + swFaceDetectionEventCallback);

        mSwFaceDetectionEventCallback =
              CallbackForwarder.SwFaceDetectionEventCallbackForwarder.newInstance(swFaceDetectionEventCallback,
                                                                                  (makerEventHandler != null) ?
                                                                                        makerEventHandler :
                                                                                        mEventHandler);
    }

    @Override
    public void setThumbnailCallback(ThumbnailCallback thumbnailCallback, Handler eventHandler) {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support setThumbnailCallback");
    }

    @Override
    public void setTouchAeStateCallback(TouchAeStateCallback touchAeStateCallback, Handler makerEventHandler) {
        CLog.v(TAG, "setTouchAeStateCallback - " + touchAeStateCallback);
        mTouchAeState = null; /* First value has to be set */
        mTouchAeStateCallback = CallbackForwarder.TouchAeStateCallbackForwarder.newInstance(touchAeStateCallback,
                                                                                            (makerEventHandler != null) ?
                                                                                                  makerEventHandler :
                                                                                                  mEventHandler);
    }

    /**
     * Starts auto focus on the device while CONNECTED. Its progress reaches the AF listener
     * through the repeating result handlers, not through this call.
     */
    @Override
    public synchronized void startAutoFocus() throws CamAccessException {
        CLog.v(TAG, "startAutoFocus");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        try {
            mCamDevice.startAutoFocus();
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("startAutoFocus fail", camDeviceException);
        }
    }

    @Override
    public final void startAutoFocusAndPrecapture() {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support startAutoFocusAndPrecapture");
    }

    @Override
    public final void startPrecapture() {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support startPrecapture");
    }

    /**
     * Starts or replaces the preview repeating request. The preview buffer forwarder is prepared
     * first, so frames from the new request have buffers. The device receives 1 or 0 for the
     * preview-callback mode and the preview mode from RepeatingModeManager, a fixed 0, and the
     * preview result handler.
     */
    @Override
    public synchronized int startPreviewRepeating() throws CamAccessException {
        CLog.v(TAG, "startPreviewRepeating");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        // The buffer is sized from the preview surface size in NV21. NV21 holds 12 bits per pixel,
        // so a 1920x1080 frame takes 3,110,400 bytes. The forwarder uses two concurrent threads
        // and mode 0.
        prepareBufferCallbackForwarder(mPreviewCallback,
                                       ImageUtils.getNV21BufferSize(mPreviewSurfaceSize),
                                       PREVIEW_BUFFER_FORWARDER_MAX_CONCURRENT,
                                       PREVIEW_BUFFER_FORWARDER_MODE);

        try {
            // Example: with only the preview key set the call gets (0, 1, 0, handler); after a
            // preview callback is registered it gets (1, 1, 0, handler).
            return mCamDevice.startPreviewRepeating((mRepeatingModeManager
                                                           .isRepeatingModeEnabled(RepeatingModeManager.RepeatingMode.PREVIEW_CALLBACK) ?
                                                           1 : 0),
                                                    (mRepeatingModeManager
                                                           .isRepeatingModeEnabled(RepeatingModeManager.RepeatingMode.PREVIEW) ?
                                                           1 : 0),
                                                    0,
                                                    mCamDevicePreviewStateCallback);
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("startPreviewRepeating fail", camDeviceException);
        }
    }

    /**
     * Starts or replaces the record repeating request with the same buffer preparation. It passes
     * the record, preview-callback and preview mode flags in that order, with the record result
     * handler, so results now arrive through that handler.
     */
    @Override
    public synchronized int startRecordRepeating() throws CamAccessException {
        CLog.v(TAG, "startRecordRepeating");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        prepareBufferCallbackForwarder(mPreviewCallback,
                                       ImageUtils.getNV21BufferSize(mPreviewSurfaceSize),
                                       PREVIEW_BUFFER_FORWARDER_MAX_CONCURRENT,
                                       PREVIEW_BUFFER_FORWARDER_MODE);

        try {
            // Example: after connecting with both surfaces, the flags are (1, 0, 1); registering a
            // preview callback makes them (1, 1, 1).
            return mCamDevice.startRecordRepeating((mRepeatingModeManager
                                                          .isRepeatingModeEnabled(RepeatingModeManager.RepeatingMode.RECORD) ?
                                                          1 : 0),
                                                  (mRepeatingModeManager
                                                         .isRepeatingModeEnabled(RepeatingModeManager.RepeatingMode.PREVIEW_CALLBACK) ?
                                                         1 : 0),
                                                  (mRepeatingModeManager
                                                         .isRepeatingModeEnabled(RepeatingModeManager.RepeatingMode.PREVIEW) ?
                                                         1 : 0),
                                                  mCamDeviceRecordStateCallback);
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("startRecordRepeating fail", camDeviceException);
        }
    }

    /**
     * Stops whatever repeating request the device is running. The repeating keys are left as they
     * are, so a later start uses the same flags.
     */
    @Override
    public synchronized void stopRepeating() throws CamAccessException {
        CLog.v(TAG, "stopRepeating");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        try {
            mCamDevice.stopRepeating();
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("stopRepeating fail", camDeviceException);
        }
    }

    @Override
    public void stopTakePicture() {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support stopTakePicture");
    }

    @Override
    public void takePicture() throws CamAccessException {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support takePicture");
    }

    @Override
    public void takePicture(final File resultFile) {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support takePicture with resultFile");
    }

    /**
     * Copies the current preview surface contents into a new direct buffer and hands it, with the
     * preview size, to the snapshot listener. It requires CONNECTED, a preview surface and size,
     * and a device in the preview repeating state; in the record repeating state it throws
     * InvalidOperationException.
     */
    @Override
    public synchronized void takePreviewSnapShot() {
        CLog.v(TAG, "takePreviewSnapShot");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        // The catch turns the IllegalArgumentException from these null checks into
        // InvalidOperationException, so a missing preview surface is reported as an operation that
        // cannot run, not as a bad argument.
        try {
            ConditionChecker.checkNotNull(mPreviewSurface, "previewSurface");
            ConditionChecker.checkNotNull(mPreviewSurfaceSize, "previewSurfaceSize");
        } catch (IllegalArgumentException illegalArgumentException) {
            throw new InvalidOperationException(illegalArgumentException);
        }

        // repeating state id 1 is preview repeating
        if (1 != mCamDevice.getRepeatingState().getId()) {
            throw new InvalidOperationException("RepeatingState is not REPEATING_PREVIEW");
        }

        // Without a snapshot listener, the method returns after the checks and copies nothing. A
        // new buffer is allocated for each call, so no later snapshot overwrites one already
        // handed out.
        PreviewSnapShotCallback previewSnapShotCallback;
        if (null != (previewSnapShotCallback = mPreviewSnapShotCallback)) {
            ByteBuffer previewImageBuffer =
                  ByteBuffer.allocateDirect(ImageUtils.getNV21BufferSize(mPreviewSurfaceSize));
            try {
                NativeUtils.putByteBufferFromSurface(mPreviewSurface, previewImageBuffer);
                previewSnapShotCallback.onPreviewSnapShotTaken(previewImageBuffer, mPreviewSurfaceSize);
            } catch (RuntimeException runtimeException) {
                // A runtime failure during the copy or the hand-off is reported through onError
                // and is not thrown to the caller.
                previewSnapShotCallback.onError();
            }
        }
    }

    /**
     * Applies several key changes and restarts the running repeating request at most once. It
     * returns the restart result, or -1 when no mode was switched on or off or the device is in
     * neither preview nor record repeating.
     */
    @SafeVarargs
    protected final int applyMultiRepeatingKey(Pair<RepeatingModeManager.RepeatingKey, Boolean>...
                                               keyEnablePairs) throws CamAccessException {
        CLog.v(TAG, "applyMultiRepeatingKey");

        boolean isAnyRepeatingKeyChanged = false;
        for (Pair<RepeatingModeManager.RepeatingKey, Boolean> keyEnablePair : keyEnablePairs) {
            CLog.v(TAG,
                   "applyMultiRepeatingKey - %s, enable %b",
                   keyEnablePair.first,
                   keyEnablePair.second);
            // The compound OR still applies every pair while collecting whether any mode switched.
            // Example: enabling LIVE_BEAUTY and SW_FACE_DETECTION with both bits clear switches
            // PREVIEW_CALLBACK on for the first pair only; the total is still true, so one restart
            // follows.
            isAnyRepeatingKeyChanged |= mRepeatingModeManager.enableRepeatingKey(keyEnablePair.first,
                                                                                 keyEnablePair.second);
        }

        if (isAnyRepeatingKeyChanged) {
            // 1: preview repeating, 2: record repeating
            switch (mCamDevice.getRepeatingState().getId()) {
                case 1:
                    return startPreviewRepeating();

                case 2:
                    return startRecordRepeating();
            }
        }

        return -1;
    }

    /**
     * Single-key form. It restarts the current repeating request only when this key switches its
     * mode on or off, and returns -1 otherwise. Adding a second key to a mode that is already
     * enabled leaves the device untouched.
     */
    protected final int applyRepeatingKey(RepeatingModeManager.RepeatingKey repeatingKey,
                                          boolean enableRepeating) throws CamAccessException {
        CLog.v(TAG, "applyRepeatingKey - %s, enable %b", repeatingKey, enableRepeating);

        if (mRepeatingModeManager.enableRepeatingKey(repeatingKey, enableRepeating)) {
            // 1: preview repeating, 2: record repeating
            switch (mCamDevice.getRepeatingState().getId()) {
                case 1:
                    return startPreviewRepeating();

                case 2:
                    return startRecordRepeating();
            }
        }

        return -1;
    }

    /**
     * Throws IllegalArgumentException for any part of the configuration the device cannot deliver.
     * That covers a preview surface or explicit preview size outside the scaler preview sizes, a
     * recorder surface whose size matches no scaler video configuration, and an unsupported
     * picture-callback size. A recorder surface is required; a preview surface is not.
     */
    protected final void checkAvailableDeviceConfiguration(CamDevice camDevice,
                                                           DeviceConfiguration deviceConfiguration) {
        CLog.v(TAG, "checkAvailableDeviceConfiguration");

        CamCapability camCapability = camDevice.getCamCapability();

        // The surface size is queried natively, and an abandoned buffer queue is reported as a bad
        // argument. When both a surface and an explicit size are given, each is checked on its
        // own, although connect then uses the explicit size.
        if (null != deviceConfiguration.getPreviewSurface()) {
            Size previewSize;
            try {
                previewSize = NativeUtils.getSurfaceSize(deviceConfiguration.getPreviewSurface());
            } catch (NativeUtils.BufferQueueAbandonedException bufferQueueException) {
                throw new IllegalArgumentException("getSurfaceSize for previewSurface fail - " +
                                                         bufferQueueException);
            }

            if (!camCapability.getSamsungScalerAvailablePreviewSizes().contains(previewSize)) {
                throw new IllegalArgumentException(String.format(Locale.UK,
                                                                 "previewSize(%s) is not available",
                                                                 previewSize));
            }
        }

        if (null != deviceConfiguration.getPreviewSurfaceSize()) {
            if (!camCapability.getSamsungScalerAvailablePreviewSizes()
                  .contains(deviceConfiguration.getPreviewSurfaceSize())) {
                throw new IllegalArgumentException(String.format(Locale.UK,
                                                                 "previewSize(%s) is not available",
                                                                 deviceConfiguration.getPreviewSurfaceSize()));
            }
        }

        if (null != deviceConfiguration.getRecorderSurface()) {
            Size recorderSurfaceSize;

            try {
                recorderSurfaceSize = NativeUtils.getSurfaceSize(deviceConfiguration.getRecorderSurface());
            } catch (NativeUtils.BufferQueueAbandonedException bufferQueueException) {
                throw new IllegalArgumentException("getSurfaceSize for recorderSurface fail - " +
                                                         bufferQueueException);
            }

            // Only the size of each video configuration is compared, so any configuration with the
            // same size accepts the surface, whatever its other fields hold.
            boolean isAvailableVideoSize = false;
            for (VideoConfiguration videoConfiguration : camCapability.getSamsungScalerAvailableVideoConfigurations()) {
                if (Objects.equals(videoConfiguration.getSize(), recorderSurfaceSize)) {
                    isAvailableVideoSize = true;
                    break;
                }
            }

            if (!isAvailableVideoSize) {
                throw new IllegalArgumentException(String.format(Locale.UK,
                                                                 "recorderSurfaceSize(%s) is not available",
                                                                 recorderSurfaceSize));
            }
        } else {
            throw new IllegalArgumentException("recorderSurface must not be null");
        }

        // Picture sizes are checked only when a picture-callback size is given and the maker was
        // built with a non-zero picture format.
        if (null != deviceConfiguration.getPictureCbImageSize()) {
            if (mPictureCbImageFormat != 0) {
                if (!camCapability.getSamsungScalerAvailablePictureSizes()
                      .contains(deviceConfiguration.getPictureCbImageSize())) {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                                                                     "pictureSize(%s) is not available",
                                                                     deviceConfiguration.getPictureCbImageSize()));
                }
            }
        }
    }

    /**
     * Accessors for subclasses: the result callbacks they need to start repeating requests
     * themselves, and the current builders, which stay null until onConfigured first runs.
     */
    protected CamDeviceImpl.PreviewStateCallback getCamDevicePreviewStateCallback() {
        return mCamDevicePreviewStateCallback;
    }

    protected CamDeviceImpl.RecordStateCallback getCamDeviceRecordStateCallback() {
        return mCamDeviceRecordStateCallback;
    }

    protected int getPictureCbImageFormat() {
        return mPictureCbImageFormat;
    }

    protected CaptureRequest.Builder getPictureRequestBuilder() {
        return mPictureRequestBuilder;
    }

    protected CaptureRequest.Builder getPreviewRequestBuilder() {
        return mPreviewRequestBuilder;
    }

    /**
     * By default private keys are unsupported. getPrivateSetting calls this only after its own
     * checks, so an override needs no state check of its own.
     */
    protected <T> T getPrivateSettingInternal(MakerPrivateKey<T> privateKey) {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support getPrivateSettingInternal");
    }

    protected CaptureRequest.Builder getRecordRequestBuilder() {
        return mRecordRequestBuilder;
    }

    /**
     * Empty hooks. onRecordRequestApplied and onRecordRequestRemoved run from the record state
     * handler before the external listener, and onPreviewResult runs for each full preview result
     * right after it is stored. None of them is called under the instance lock.
     */
    protected void onRecordRequestApplied(int sequenceId) {}

    protected void onPreviewResult(CaptureResult result) {}

    protected void onRecordRequestRemoved(int sequenceId) {}

    /**
     * Makes sure the callback forwarder has a suitable buffer forwarder. The existing one is kept
     * when it is not released, is at least as large as needed, and has the same thread count and
     * mode; otherwise a new one is attached. Example: a 4,000,000-byte forwarder is kept for a
     * 3,110,400-byte request, while a 2,000,000-byte one is released and replaced.
     */
    protected final void prepareBufferCallbackForwarder(BufferCallbackForwarder bufferCallbackForwarder,
                                                        int requiredBufferSize,
                                                        int requiredConcurrentThreadCount,
                                                        int requiredForwardMode) {
        CLog.v(TAG,
               "prepareBufferCallbackForwarder - %s, bufferSize %d ," +
               " maxConcurrentThread %d, forwardMode %d",
               bufferCallbackForwarder,
               requiredBufferSize,
               requiredConcurrentThreadCount,
               requiredForwardMode);

        // Without a forwarder, or without a listener behind it, no buffer is allocated. A later
        // call made after a listener is set prepares the buffer then.
        if ((bufferCallbackForwarder != null) && (bufferCallbackForwarder.getTarget() != null)) {
            boolean isBufferForwarderInvalid = true;
            BufferForwarder bufferForwarder = bufferCallbackForwarder.getBufferForwarder();
            if (bufferForwarder != null) {
                // A released forwarder is never reused and is not released a second time; it is
                // simply replaced below.
                if (!bufferForwarder.isReleased()) {
                    if ((bufferForwarder.getBufferSize() >= requiredBufferSize)
                          && (bufferForwarder.getMaxConcurrentThread() == requiredConcurrentThreadCount)
                          && (bufferForwarder.getForwardMode() == requiredForwardMode)) {
                        isBufferForwarderInvalid = false;
                    } else {
                        bufferForwarder.release();
                    }
                }
            }

            if (isBufferForwarderInvalid) {
                bufferCallbackForwarder.setBufferForwarder(new BufferForwarder(requiredBufferSize,
                                                                               requiredConcurrentThreadCount,
                                                                               requiredForwardMode));
            }
        } else {
            CLog.w(TAG, "prepareBufferCallbackForwarder - skip preparing, bufferCallbackForwarder or target is null");
        }
    }

    /**
     * Builds the session parameters: three fixed entries, including the maker index as shooting
     * mode, then max FPS, software VDIS, video beauty face and device switching info, each only
     * when present. A null parameters object gives only the fixed entries.
     */
    protected final SemCameraParameter buildCameraParameter(DeviceConfiguration.Parameters parameters) {
        CLog.v(TAG, "buildCameraParameter - %s", parameters);

        SemCameraParameter.Builder cameraParameterBuilder = SemCameraParameter.createBuilder();

        cameraParameterBuilder.setParameter(SemCameraParameter.INFO_SAMSUNG_CAMERA, false);
        cameraParameterBuilder.setParameter(SemCameraParameter.CONTROL_OPERATION_MODE, "crossapp");
        cameraParameterBuilder.setParameter(SemCameraParameter.CONTROL_SHOOTING_MODE, getMakerIndex());

        if (null != parameters) {
            if (null != parameters.getMaxFps()) {
                cameraParameterBuilder.setParameter(SemCameraParameter.CONTROL_RECORDING_MAX_FPS, parameters.getMaxFps());
            }

            if (null != parameters.getSwVdis()) {
                cameraParameterBuilder.setParameter(SemCameraParameter.CONTROL_SW_VDIS, parameters.getSwVdis());
            }

            if (null != parameters.getVideoBeautyFace()) {
                cameraParameterBuilder.setParameter(SemCameraParameter.CONTROL_VIDEO_BEAUTY_FACE,
                                                    parameters.getVideoBeautyFace());
            }

            if (null != parameters.getDeviceSwitchingInfo()) {
                cameraParameterBuilder.setParameter(SemCameraParameter.CONTROL_DEVICE_SWITCHING,
                                                    parameters.getDeviceSwitchingInfo());
            }
        }

        return cameraParameterBuilder.build();
    }

    /**
     * Replaces the preview listener but keeps the previous buffer forwarder, so buffers survive a
     * listener swap. When CONNECTED, it prepares buffers and applies the preview-callback key,
     * restarting repeating if the mode switches; otherwise it only records the key for the next
     * start. A null listener clears the key. It returns the restart result or -1.
     */
    protected int setPreviewCallbackInternal(PreviewCallback previewCallback, Handler makerEventHandler)
          throws CamAccessException {
        int sequenceId = -1;
        CLog.v(TAG, "setPreviewCallback - " + previewCallback);

        // The inner forwarder binds the listener to a handler, and the outer one adds buffer
        // handling. Passing in the old buffer forwarder avoids a new allocation when only the
        // listener changes.
        mPreviewCallback = BufferCallbackForwarder.PreviewBufferCallbackForwarder.newInstance(CallbackForwarder.PreviewCallbackForwarder.newInstance(previewCallback,
                                                                                                                                                     (makerEventHandler != null) ?
                                                                                                                                                           makerEventHandler :
                                                                                                                                                           mEventHandler),
                                                                                              (mPreviewCallback != null) ?
                                                                                                    mPreviewCallback.getBufferForwarder() :
                                                                                                    null);

        if (getCamDeviceSessionState().compareState(CamDeviceSessionState.CONNECTED)) {
            prepareBufferCallbackForwarder(mPreviewCallback,
                                           ImageUtils.getNV21BufferSize(mPreviewSurfaceSize),
                                           PREVIEW_BUFFER_FORWARDER_MAX_CONCURRENT,
                                           PREVIEW_BUFFER_FORWARDER_MODE);
            sequenceId = applyRepeatingKey(RepeatingModeManager.REPEATING_KEY_PREVIEW_CALLBACK,
                                           (previewCallback != null));
        } else {
            // While not connected the key is only recorded. Reset on close keeps this particular
            // key, so a preview callback set before or between sessions is used at the next
            // startPreviewRepeating.
            mRepeatingModeManager.enableRepeatingKey(RepeatingModeManager.REPEATING_KEY_PREVIEW_CALLBACK,
                                                     (previewCallback != null));
        }

        return sequenceId;
    }

    protected int setPrivateCommandInternal(MakerPrivateCommand privateCommand) {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support setPrivateCommandInternal");
    }

    protected <T> int setPrivateSettingInternal(MakerPrivateKey<T> privateKey, T value) {
        throw new UnsupportedOperationException("VideoMakerBase variants cannot support setPrivateSettingInternal");
    }

    /**
     * Issues a still capture on the current device with fixed flags. It does no state check, so
     * callers must already be in the CONNECTED state. Results arrive through the device picture
     * callback registered in onConfigured.
     */
    protected final void takePictureInternal() throws CamAccessException {
        CLog.v(TAG, "takePictureInternal");

        try {
            mCamDevice.takePicture(true, false, false, false);
        } catch (CamDeviceImplException camDeviceException) {
            throw new InvalidOperationException("takePicture fail", camDeviceException);
        }
    }

    /**
     * Package-private access to the session callback, the same object connectCamDevice places in
     * the session parameters.
     */
    CamDeviceImpl.SessionStateCallback getCamDeviceSessionStateCallback() {
        return mCamDeviceSessionStateCallback;
    }

    /**
     * Template helpers. Each kind of builder has its own cache map, and the no-argument forms used
     * by onConfigured pick template 4 for picture and template 3 for both preview and record, so
     * preview and record start from the same template.
     */
    private CaptureRequest.Builder createPictureRequestBuilder(int templateType) throws CamAccessException {
        return createRequestBuilder(mCamDevice, mPictureRequestBuilderMap, templateType);
    }

    private CaptureRequest.Builder createPictureRequestBuilder() throws CamAccessException {
        return createPictureRequestBuilder(4);
    }

    private CaptureRequest.Builder createPreviewRequestBuilder(int templateType) throws CamAccessException {
        return createRequestBuilder(mCamDevice, mPreviewRequestBuilderMap, templateType);
    }

    private CaptureRequest.Builder createPreviewRequestBuilder() throws CamAccessException {
        return createPreviewRequestBuilder(3);
    }

    private CaptureRequest.Builder createRecordRequestBuilder(int templateType) throws CamAccessException {
        return createRequestBuilder(mCamDevice, mRecordRequestBuilderMap, templateType);
    }

    private CaptureRequest.Builder createRecordRequestBuilder() throws CamAccessException {
        return createRecordRequestBuilder(3);
    }

    /**
     * Returns the cached builder for this device id, or creates one from the template, stamps it
     * with the maker index as shooting mode and caches it. Locking the map makes check-then-create
     * atomic, so concurrent callers for one device get the same builder. The template argument and
     * the stamp apply only when a builder is first created.
     */
    private CaptureRequest.Builder createRequestBuilder(CamDeviceImpl camDevice,
                                                        Map<String, CaptureRequest.Builder> requestBuilderMap,
                                                        int templateType) throws CamAccessException {
        synchronized (requestBuilderMap) {
            String camDeviceId = camDevice.getId();
            CaptureRequest.Builder requestBuilder = requestBuilderMap.get(camDeviceId);

            if (requestBuilder != null) {
                return requestBuilder;
            }

            try {
                requestBuilder = camDevice.createRequestBuilder(templateType);

                SemCaptureRequest.set(requestBuilder, SemCaptureRequest.CONTROL_SHOOTING_MODE, getMakerIndex());
                requestBuilderMap.put(camDeviceId, requestBuilder);
            } catch (CamDeviceImplException camDeviceException) {
                CLog.e(TAG,
                       "camDevice createRequestBuilder fail(%d) by template(%d)",
                       camDeviceException.getReason(),
                       templateType);

                // A failed creation is not cached, so the next call tries again. The caller
                // receives an IllegalStateException.
                throw new IllegalStateException("createRequestBuilder fail", camDeviceException);
            }

            return requestBuilder;
        }
    }

    /**
     * Detaches the buffer forwarder before releasing it, so the callback forwarder never holds a
     * released one. The next prepare call then finds null and allocates a new forwarder.
     */
    private void releaseBufferCallbackForwarder(BufferCallbackForwarder bufferCallbackForwarder) {
        CLog.v(TAG, "releaseBufferCallbackForwarder - %s", bufferCallbackForwarder);

        if (null != bufferCallbackForwarder) {
            BufferForwarder bufferForwarder = bufferCallbackForwarder.getBufferForwarder();
            if (null != bufferForwarder) {
                bufferCallbackForwarder.setBufferForwarder(null);
                bufferForwarder.release();
            }
        }
    }

    /**
     * Keeps one bit set per repeating mode, with one bit per key id. A mode counts as enabled
     * while any of its bits is set, so several features can share the preview-callback stream, and
     * it stays on until the last of them is turned off. Every method synchronizes on the manager.
     */
    protected static class RepeatingModeManager {
        /**
         * Keys 10 to 14 all belong to PREVIEW_CALLBACK with distinct ids, so they are counted
         * separately within that mode; PREVIEW and RECORD each have a single key.
         */
        public static final RepeatingKey REPEATING_KEY_PREVIEW = new RepeatingKey(0, "PREVIEW", RepeatingMode.PREVIEW);
        public static final RepeatingKey REPEATING_KEY_PREVIEW_CALLBACK =
              new RepeatingKey(10, "PREVIEW_CALLBACK", RepeatingMode.PREVIEW_CALLBACK);
        public static final RepeatingKey REPEATING_KEY_EVENT_DRIVEN =
              new RepeatingKey(11, "EVENT_DRIVEN", RepeatingMode.PREVIEW_CALLBACK);
        public static final RepeatingKey REPEATING_KEY_RECORD = new RepeatingKey(40, "RECORD", RepeatingMode.RECORD);
        public static final RepeatingKey REPEATING_KEY_LIVE_BEAUTY =
              new RepeatingKey(12, "LIVE_BEAUTY", RepeatingMode.PREVIEW_CALLBACK);
        public static final RepeatingKey REPEATING_KEY_SW_FACE_DETECTION =
              new RepeatingKey(13, "SW_FACE_DETECTION", RepeatingMode.PREVIEW_CALLBACK);
        public static final RepeatingKey REPEATING_KEY_RELIGHT_BEAUTY =
              new RepeatingKey(14, "RELIGHT_BEAUTY", RepeatingMode.PREVIEW_CALLBACK);

        /**
         * Initial bit capacity for each mode. Every id used here (0 to 40) fits below it, and a
         * BitSet grows on its own for larger ids.
         */
        private static final int MAX_KEY_COUNT = 64;

        private final Map<RepeatingMode, BitSet> mRepeatingModeMap = new EnumMap<>(RepeatingMode.class);
        private final CLog.Tag TAG;

        /**
         * Fills the map with an empty set for every mode, so later lookups never return null.
         */
        public RepeatingModeManager(CLog.Tag tag) {
            this.TAG = tag;

            for (RepeatingMode repeatingMode : RepeatingMode.values()) {
                mRepeatingModeMap.put(repeatingMode, new BitSet(MAX_KEY_COUNT));
            }
        }

        /**
         * Sets or clears one key's bit and returns true only when its mode as a whole switches
         * between enabled and disabled. Example: PREVIEW_CALLBACK empty, enable key 10 gives {10}
         * and true; enable 12 gives {10, 12} and false; disable 10 gives {12} and false; disable
         * 12 gives an empty set and true. Asking for the state a bit already has returns false and
         * changes nothing.
         */
        public synchronized boolean enableRepeatingKey(RepeatingKey repeatingKey, boolean enable) {
            CLog.v(TAG, "enableRepeating - %s, enable %b", repeatingKey, enable);

            boolean isChanged = false;
            BitSet repeatingModeFlag = mRepeatingModeMap.get(repeatingKey.mMode);

            if (repeatingModeFlag.get(repeatingKey.mId) != enable) {
                // The local holds whether the mode's set was empty before the flip, and comparing
                // it with emptiness after the flip gives the mode-level change.
                boolean previewEnabled = repeatingModeFlag.isEmpty();
                repeatingModeFlag.flip(repeatingKey.mId);
                isChanged = (previewEnabled != repeatingModeFlag.isEmpty());
            }

            return isChanged;
        }

        public synchronized boolean isRepeatingModeEnabled(RepeatingMode repeatingMode) {
            return !mRepeatingModeMap.get(repeatingMode).isEmpty();
        }

        /**
         * Clears every mode, then sets the plain preview-callback bit again if it was set. A
         * registered preview listener thus keeps its key across a close or disconnect, while the
         * other preview-callback keys and the surface-driven keys start empty; the next connect
         * sets the surface-driven keys again.
         */
        public synchronized void reset() {
            BitSet previewCallbackRepeatingFlag = mRepeatingModeMap.get(RepeatingMode.PREVIEW_CALLBACK);
            boolean isPreviewCallbackEnabled = previewCallbackRepeatingFlag.get(REPEATING_KEY_PREVIEW_CALLBACK.mId);

            for (RepeatingMode repeatingMode : RepeatingMode.values()) {
                mRepeatingModeMap.get(repeatingMode).clear();
            }

            if (isPreviewCallbackEnabled) {
                previewCallbackRepeatingFlag.set(REPEATING_KEY_PREVIEW_CALLBACK.mId);
            }
        }

        /**
         * Immutable identity of one repeating feature: an id used as the bit index, a name for
         * logs, and the mode whose bit set holds that bit. The constructor is private, so keys are
         * created only inside VideoMakerBase.
         */
        public static class RepeatingKey {
            private final int mId;
            private final String mName;
            private final RepeatingMode mMode;

            private RepeatingKey(int id, String name, RepeatingMode mode) {
                mId = id;
                mName = name;
                mMode = mode;
            }

            /**
             * Two keys are equal when they are the same object or when all three fields match.
             */
            @Override
            public boolean equals(Object obj) {
                return super.equals(obj) || (
                      (obj instanceof RepeatingKey) &&
                      (this.mId == ((RepeatingKey) obj).mId) &&
                      Objects.equals(this.mName, ((RepeatingKey) obj).mName) &&
                      Objects.equals(this.mMode, ((RepeatingKey) obj).mMode));
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            /**
             * Log form, for example "RepeatingKey - id 10, name PREVIEW_CALLBACK, repeatingMode
             * PREVIEW_CALLBACK".
             */
            @Override
            public String toString() {
                return String.format(Locale.UK,
                                     "%s - id %d, name %s, repeatingMode %s",
                                     getClass().getSimpleName(),
                                     mId,
                                     mName,
                                     mMode);
            }
        }

        /**
         * The three repeating outputs. Each one maps to one flag in the start-repeating calls, and
         * the manager's constructor creates one bit set per value.
         */
        public enum RepeatingMode {
            PREVIEW, PREVIEW_CALLBACK, RECORD
        }
    }
}
